/*
 * Wraps a blocking authorization-code request in an Observable that runs when subscribed. It emits
 * the code once and completes, or it signals AuthorizationFailedException instead.
 */
package co.selrania.android.proximus.auth.implicit

import co.selrania.android.proximus.auth.api.ApiManager
import co.selrania.android.proximus.auth.core.model.ImplicitAuthenticationConfiguration
import io.reactivex.Observable

class ImplicitProvider constructor(private val apiManager: ApiManager) {
 fun authorize(config: ImplicitAuthenticationConfiguration) : Observable<String>{
     return Observable.create {
         //get authorization code
         val authorizationCode = apiManager.getAuthorizationCode(config)
         // A code made only of whitespace counts as a failure, the same as null.
         if(!authorizationCode.isNullOrBlank()) {
           it.onNext(authorizationCode)
             it.onComplete()
         }else{
             it.onError(AuthorizationFailedException)
         }
     }
 }
}

/*
 * Produces one registration result for the explicit client. It reuses stored client info when
 * present, and otherwise runs a challenge-response exchange and stores the client info that comes
 * back. Every branch emits exactly one RegistrationResult and then completes. The two handled
 * failures arrive as result values, not through onError, so subscribers must check the variant.
 */
package co.selrania.android.proximus.auth.registration

import co.selrania.android.proximus.auth.api.ApiManager
import co.selrania.android.proximus.auth.datastore.IAuthenticationDataStore
import io.reactivex.Observable

class RegistrationProvider(private val apiManager: ApiManager, private val dataStore: IAuthenticationDataStore) {
    fun register(): Observable<RegistrationResult> {
        return Observable.create {
            //check if exists in store
            val clientInfo = dataStore.getExplicitClientInfo()
            // Stored info that has no client_id is treated as missing and triggers a new
            // registration.
            if (clientInfo?.client_id != null) {
                it.onNext(RegistrationResult.Success(clientInfo))
                it.onComplete()
            } else {
                //make challenge request
                val challenge = apiManager.getChallenge()
                if (challenge == null) {
                    it.onNext(RegistrationResult.InvalidChallengeOrIdentifier)
                    it.onComplete()
                } else {
                    //post challenge response
                    val registeredClientInfo = apiManager.postOcraResponse(challenge)
                    if (registeredClientInfo == null) {
                        it.onNext(RegistrationResult.InvalidClientIdAndSecret)
                        it.onComplete()
                    } else {
                        //store client info
                        dataStore.storeExplicitClientInfo(registeredClientInfo)
                        it.onNext(RegistrationResult.Success(registeredClientInfo))
                        it.onComplete()
                    }
                }
            }
        }
    }
}

/*
 * Registration outcome: two data-less failure cases, or success carrying the resulting client
 * info.
 */
package co.selrania.android.proximus.auth.registration

import co.selrania.android.proximus.auth.core.model.ClientInfo

sealed class RegistrationResult {
    object InvalidChallengeOrIdentifier: RegistrationResult()
    object InvalidClientIdAndSecret: RegistrationResult()
    data class Success(val clientInfo: ClientInfo): RegistrationResult()
}

/*
 * Shared error instance for a failed dynamic client registration.
 */
package co.selrania.android.proximus.auth.registration

object ClientRegistrationFailedException : Exception("Client registration (DCR) failed")

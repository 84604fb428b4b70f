package co.selrania.android.proximus.auth.explicit

/**
 * The possible outcomes of the explicit authentication process.
 */
sealed class AuthenticationFragmentResult {

    /**
     * The authentication process was canceled with the back button.
     */
    object Cancel : AuthenticationFragmentResult()

    /**
     * The authentication process encountered an error.
     *
     * @param description A description of the error or null if unknown.
     */
    data class Error(val description: String? = null) : AuthenticationFragmentResult()

    /**
     * The authentication process timed out.
     */
    object TimeOut : AuthenticationFragmentResult()

    /**
     * A PDF link could not be opened because no app to view PDF files was found.
     */
    object ErrorPdf : AuthenticationFragmentResult()

    /**
     * Receive the authorization code from the component after successful authentication and
     * authorization.
     */
    data class Success(val authorizationCode: String) : AuthenticationFragmentResult()
}

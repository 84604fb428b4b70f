package co.selrania.proximusevms.core.authentication

/**
 * User id given to AuthenticationValues created when none are active.
 */
internal const val USER_ID = "0"

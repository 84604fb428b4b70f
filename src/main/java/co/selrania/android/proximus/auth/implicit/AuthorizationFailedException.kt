/*
 * Shared error instance for an implicit authorization that returns no usable code.
 */
package co.selrania.android.proximus.auth.implicit

object AuthorizationFailedException: Exception("Authorization failed")

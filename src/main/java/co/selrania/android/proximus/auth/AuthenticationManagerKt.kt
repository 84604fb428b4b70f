package co.selrania.android.proximus.auth

/**
 * Log tag; private, so visible only within this file.
 */
private const val TAG = "AuthenticationManager"

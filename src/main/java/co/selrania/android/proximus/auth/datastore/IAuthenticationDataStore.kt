/*
 * Combines the external and internal store contracts into one interface.
 */
package co.selrania.android.proximus.auth.datastore

interface IAuthenticationDataStore : AuthenticationDataStoreExternal, AuthenticationDataStoreInternal

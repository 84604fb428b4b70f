/*
 * Fills the two injectable fields of a MainActivity from Dagger providers. The create factory or
 * the constructor stores one provider per field. injectMembers then calls get on each provider,
 * the authentication manager first and the shared-preferences helper second, and passes each
 * result to a static setter that writes the field directly. The static setters can also be called
 * on their own to assign a single field without a provider.
 */
package co.selrania.proximusevms.main.view;

import co.selrania.android.proximus.auth.AuthenticationManager;
import co.selrania.proximusevms.core.SharedPrefsUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AuthenticationManager> mAuthenticationManagerProvider;
  private final Provider<SharedPrefsUtil> sharedPrefsUtilProvider;

  public MainActivity_MembersInjector(
      Provider<AuthenticationManager> mAuthenticationManagerProvider,
      Provider<SharedPrefsUtil> sharedPrefsUtilProvider) {
    this.mAuthenticationManagerProvider = mAuthenticationManagerProvider;
    this.sharedPrefsUtilProvider = sharedPrefsUtilProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<AuthenticationManager> mAuthenticationManagerProvider,
      Provider<SharedPrefsUtil> sharedPrefsUtilProvider) {
    return new MainActivity_MembersInjector(
        mAuthenticationManagerProvider, sharedPrefsUtilProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // get runs on every injectMembers call, so the binding in the graph decides whether two
    // activities receive the same instance or separate ones.
    injectMAuthenticationManager(instance, mAuthenticationManagerProvider.get());
    injectSharedPrefsUtil(instance, sharedPrefsUtilProvider.get());
  }

  public static void injectMAuthenticationManager(
      MainActivity instance, AuthenticationManager mAuthenticationManager) {
    // This assigns the field from another class, so the field must stay non-private in
    // MainActivity.
    instance.mAuthenticationManager = mAuthenticationManager;
  }

  public static void injectSharedPrefsUtil(
      MainActivity instance, SharedPrefsUtil sharedPrefsUtil) {
    instance.sharedPrefsUtil = sharedPrefsUtil;
  }
}

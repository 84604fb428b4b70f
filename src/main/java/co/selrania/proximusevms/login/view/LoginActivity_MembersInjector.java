/*
 * Fills LoginActivity's two injected fields from dagger Providers. The constructor or create keeps
 * the providers. injectMembers asks each provider for a value and passes it to the matching static
 * inject method, which assigns the public field directly.
 */
package co.selrania.proximusevms.login.view;

import co.selrania.proximusevms.core.SharedPrefsUtil;
import co.selrania.proximusevms.core.authentication.AuthenticationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<AuthenticationService> mAuthenticationServiceProvider;
  private final Provider<SharedPrefsUtil> mSharedPrefsUtilProvider;

  public LoginActivity_MembersInjector(
      Provider<AuthenticationService> mAuthenticationServiceProvider,
      Provider<SharedPrefsUtil> mSharedPrefsUtilProvider) {
    this.mAuthenticationServiceProvider = mAuthenticationServiceProvider;
    this.mSharedPrefsUtilProvider = mSharedPrefsUtilProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<AuthenticationService> mAuthenticationServiceProvider,
      Provider<SharedPrefsUtil> mSharedPrefsUtilProvider) {
    return new LoginActivity_MembersInjector(
        mAuthenticationServiceProvider, mSharedPrefsUtilProvider);
  }

  /**
   * get() is called on both providers on every call, so whether the same instance is reused is
   * decided by the providers, not here.
   */
  @Override
  public void injectMembers(LoginActivity instance) {
    injectMAuthenticationService(instance, mAuthenticationServiceProvider.get());
    injectMSharedPrefsUtil(instance, mSharedPrefsUtilProvider.get());
  }

  /**
   * Static, so a single field can be set without building an injector.
   */
  public static void injectMAuthenticationService(LoginActivity instance,
      AuthenticationService mAuthenticationService) {
    instance.mAuthenticationService = mAuthenticationService;
  }

  public static void injectMSharedPrefsUtil(LoginActivity instance,
      SharedPrefsUtil mSharedPrefsUtil) {
    instance.mSharedPrefsUtil = mSharedPrefsUtil;
  }
}

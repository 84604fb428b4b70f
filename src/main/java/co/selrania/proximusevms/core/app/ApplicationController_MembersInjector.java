/*
 * Fills the mAuthenticationManager field of an ApplicationController with a value taken from an
 * AuthenticationManager provider. create builds the injector around the provider. injectMembers
 * asks the provider for a value on each call and hands it to the static
 * injectMAuthenticationManager, which does the plain field assignment.
 */
package co.selrania.proximusevms.core.app;

import co.selrania.android.proximus.auth.AuthenticationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplicationController_MembersInjector
    implements MembersInjector<ApplicationController> {
  private final Provider<AuthenticationManager> mAuthenticationManagerProvider;

  public ApplicationController_MembersInjector(
      Provider<AuthenticationManager> mAuthenticationManagerProvider) {
    this.mAuthenticationManagerProvider = mAuthenticationManagerProvider;
  }

  public static MembersInjector<ApplicationController> create(
      Provider<AuthenticationManager> mAuthenticationManagerProvider) {
    return new ApplicationController_MembersInjector(mAuthenticationManagerProvider);
  }

  @Override
  public void injectMembers(ApplicationController instance) {
    injectMAuthenticationManager(instance, mAuthenticationManagerProvider.get());
  }

  public static void injectMAuthenticationManager(
      ApplicationController instance, AuthenticationManager mAuthenticationManager) {
    // Writes the package-private field directly, which works because this class shares
    // ApplicationController's package.
    instance.mAuthenticationManager = mAuthenticationManager;
  }
}

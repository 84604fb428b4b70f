/*
 * Dagger members injector for WebFragment that holds a provider for the AuthenticationManager. On
 * each injectMembers call, it fetches an instance and writes it into the fragment's
 * package-private field. create and the constructor only wrap the provider, while the static
 * injectAuthenticationManager does the field assignment.
 */
package co.selrania.proximusevms.core.view;

import co.selrania.android.proximus.auth.AuthenticationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFragment_MembersInjector implements MembersInjector<WebFragment> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public WebFragment_MembersInjector(Provider<AuthenticationManager> authenticationManagerProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  public static MembersInjector<WebFragment> create(
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new WebFragment_MembersInjector(authenticationManagerProvider);
  }

  @Override
  public void injectMembers(WebFragment instance) {
    injectAuthenticationManager(instance, authenticationManagerProvider.get());
  }

  public static void injectAuthenticationManager(
      WebFragment instance, AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }
}

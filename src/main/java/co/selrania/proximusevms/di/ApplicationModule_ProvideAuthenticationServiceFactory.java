/*
 * Adapts ApplicationModule.provideAuthenticationService to a Factory that takes three Providers:
 * the manager, the configuration and the 'AuthOkHttp' client. Each get() resolves all three, in
 * the order shown, before calling the module, so creating the service can also trigger creating
 * the manager and client.
 */
package co.selrania.proximusevms.di;

import co.selrania.android.proximus.auth.AuthenticationManager;
import co.selrania.android.proximus.auth.core.model.AuthenticationConfiguration;
import co.selrania.proximusevms.core.authentication.AuthenticationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideAuthenticationServiceFactory
    implements Factory<AuthenticationService> {
  private final ApplicationModule module;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  /**
   * In the component this is the unscoped configuration provider, so the service gets its own
   * configuration object, separate from the manager's.
   */
  private final Provider<AuthenticationConfiguration> authenticationConfigurationProvider;

  /**
   * Must be the 'AuthOkHttp' client, the same one the manager is built on; the component passes
   * that provider in create.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApplicationModule_ProvideAuthenticationServiceFactory(
      ApplicationModule module,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<AuthenticationConfiguration> authenticationConfigurationProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.authenticationConfigurationProvider = authenticationConfigurationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public AuthenticationService get() {
    // The manager is resolved before the configuration and client. Any side effects of building
    // the manager therefore happen first.
    return proxyProvideAuthenticationService(module, authenticationManagerProvider.get(), authenticationConfigurationProvider.get(), okHttpClientProvider.get());
  }

  public static ApplicationModule_ProvideAuthenticationServiceFactory create(
      ApplicationModule module,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<AuthenticationConfiguration> authenticationConfigurationProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ApplicationModule_ProvideAuthenticationServiceFactory(module, authenticationManagerProvider, authenticationConfigurationProvider, okHttpClientProvider);
  }

  /**
   * A null service from the module throws NullPointerException instead of being returned.
   */
  public static AuthenticationService proxyProvideAuthenticationService(ApplicationModule instance,
      AuthenticationManager authenticationManager,
      AuthenticationConfiguration authenticationConfiguration, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.provideAuthenticationService(authenticationManager, authenticationConfiguration, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}

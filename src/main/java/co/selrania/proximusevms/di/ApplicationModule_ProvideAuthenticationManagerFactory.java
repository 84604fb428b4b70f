/*
 * Adapts ApplicationModule.provideAuthenticationManager to a Factory. The Factory holds Providers
 * for its two inputs and resolves them only when get() is called. This lets the component wire it
 * up before any client or configuration exists, which keeps construction lazy.
 */
package co.selrania.proximusevms.di;

import co.selrania.android.proximus.auth.AuthenticationManager;
import co.selrania.android.proximus.auth.core.model.AuthenticationConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideAuthenticationManagerFactory
    implements Factory<AuthenticationManager> {
  private final ApplicationModule module;

  /**
   * This Provider is expected to supply the 'AuthOkHttp' client. The field name does not carry the
   * qualifier, which is chosen where the component calls create.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<AuthenticationConfiguration> configProvider;

  public ApplicationModule_ProvideAuthenticationManagerFactory(
      ApplicationModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthenticationConfiguration> configProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.configProvider = configProvider;
  }

  /**
   * Both dependencies are fetched on every get(); any caching is left to the Provider that wraps
   * this factory.
   */
  @Override
  public AuthenticationManager get() {
    return proxyProvideAuthenticationManager(module, okHttpClientProvider.get(), configProvider.get());
  }

  public static ApplicationModule_ProvideAuthenticationManagerFactory create(
      ApplicationModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthenticationConfiguration> configProvider) {
    return new ApplicationModule_ProvideAuthenticationManagerFactory(module, okHttpClientProvider, configProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException with the given message.
   */
  public static AuthenticationManager proxyProvideAuthenticationManager(ApplicationModule instance,
      OkHttpClient okHttpClient, AuthenticationConfiguration authenticationConfiguration) {
    return Preconditions.checkNotNull(
        instance.provideAuthenticationManager(okHttpClient, authenticationConfiguration), "Cannot return null from a non-@Nullable @Provides method");
  }
}

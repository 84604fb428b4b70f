/*
 * Adapts ApplicationModule.provideOkHttpClient to a Factory. The AuthenticationManager is held as
 * a Provider and resolved on each get(), so the manager, and through it the 'AuthOkHttp' client,
 * are created only when this client is first requested.
 */
package co.selrania.proximusevms.di;

import co.selrania.android.proximus.auth.AuthenticationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  /**
   * Resolved lazily in get(), not in the constructor. This allows the factory to be created before
   * the manager exists.
   */
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public ApplicationModule_ProvideOkHttpClientFactory(
      ApplicationModule module,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    this.module = module;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Every call builds a new client and reruns the Dexter configuration in the module unless a
    // caching Provider wraps this factory.
    return proxyProvideOkHttpClient(module, authenticationManagerProvider.get());
  }

  public static ApplicationModule_ProvideOkHttpClientFactory create(
      ApplicationModule module,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new ApplicationModule_ProvideOkHttpClientFactory(module, authenticationManagerProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(ApplicationModule instance,
      AuthenticationManager authenticationManager) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(authenticationManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}

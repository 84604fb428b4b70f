/*
 * Adapts ApplicationModule.provideAuthOkHttpClient to a Factory, so the component can obtain the
 * 'AuthOkHttp' client through a Provider. Each get() calls the module again.
 */
package co.selrania.proximusevms.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideAuthOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAuthOkHttpClientFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return proxyProvideAuthOkHttpClient(module);
  }

  public static ApplicationModule_ProvideAuthOkHttpClientFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAuthOkHttpClientFactory(module);
  }

  /**
   * A null client from the module throws NullPointerException here rather than reaching a
   * consumer.
   */
  public static OkHttpClient proxyProvideAuthOkHttpClient(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAuthOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

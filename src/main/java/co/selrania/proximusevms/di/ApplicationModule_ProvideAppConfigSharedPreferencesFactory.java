/*
 * Adapts ApplicationModule.provideAppConfigSharedPreferences to a Factory so the component can ask
 * for the 'appConfig' preferences through a Provider. Each get() calls the module method again,
 * and the component adds caching around it.
 */
package co.selrania.proximusevms.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAppConfigSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAppConfigSharedPreferencesFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return proxyProvideAppConfigSharedPreferences(module);
  }

  public static ApplicationModule_ProvideAppConfigSharedPreferencesFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideAppConfigSharedPreferencesFactory(module);
  }

  /**
   * This is static so it can be called with just a module. A null result throws
   * NullPointerException with the given message and is never handed on.
   */
  public static SharedPreferences proxyProvideAppConfigSharedPreferences(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAppConfigSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

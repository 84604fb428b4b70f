/*
 * Adapts ApplicationModule.provideDefaultSharedPreferences to a Factory, so the component can
 * request the default preferences file through a Provider. Each get() calls the module again.
 */
package co.selrania.proximusevms.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDefaultSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDefaultSharedPreferencesFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return proxyProvideDefaultSharedPreferences(module);
  }

  public static ApplicationModule_ProvideDefaultSharedPreferencesFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideDefaultSharedPreferencesFactory(module);
  }

  /**
   * This is static so it can be called with only a module; a null result throws
   * NullPointerException with the given message.
   */
  public static SharedPreferences proxyProvideDefaultSharedPreferences(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideDefaultSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds SharedPrefsUtil instances for Dagger from three providers: two SharedPreferences sources
 * and a Gson. create wraps the providers in a factory. get pulls one value from each provider on
 * every call and passes them to the constructor. newSharedPrefsUtil does the same with values the
 * caller already holds.
 */
package co.selrania.proximusevms.core;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPrefsUtil_Factory implements Factory<SharedPrefsUtil> {
  private final Provider<SharedPreferences> defaultSharedPrefsProvider;

  private final Provider<SharedPreferences> appConfigSharedPrefsProvider;

  private final Provider<Gson> gsonProvider;

  public SharedPrefsUtil_Factory(
      Provider<SharedPreferences> defaultSharedPrefsProvider,
      Provider<SharedPreferences> appConfigSharedPrefsProvider,
      Provider<Gson> gsonProvider) {
    this.defaultSharedPrefsProvider = defaultSharedPrefsProvider;
    this.appConfigSharedPrefsProvider = appConfigSharedPrefsProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SharedPrefsUtil get() {
    // Both preference providers share the type SharedPreferences, so only argument position keeps
    // the default store first and the app config store second; swapping them would still compile.
    return new SharedPrefsUtil(
        defaultSharedPrefsProvider.get(), appConfigSharedPrefsProvider.get(), gsonProvider.get());
  }

  public static SharedPrefsUtil_Factory create(
      Provider<SharedPreferences> defaultSharedPrefsProvider,
      Provider<SharedPreferences> appConfigSharedPrefsProvider,
      Provider<Gson> gsonProvider) {
    return new SharedPrefsUtil_Factory(
        defaultSharedPrefsProvider, appConfigSharedPrefsProvider, gsonProvider);
  }

  /** Proxies {@link SharedPrefsUtil#SharedPrefsUtil(SharedPreferences, SharedPreferences, Gson)}. */
  public static SharedPrefsUtil newSharedPrefsUtil(
      SharedPreferences defaultSharedPrefs,
      SharedPreferences appConfigSharedPrefs,
      Gson gson) {
    return new SharedPrefsUtil(defaultSharedPrefs, appConfigSharedPrefs, gson);
  }
}

/*
 * Adapts ApplicationModule.provideAuthenticationConfiguration to a Factory so dependents can
 * receive the configuration through a Provider.
 */
package co.selrania.proximusevms.di;

import co.selrania.android.proximus.auth.core.model.AuthenticationConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAuthenticationConfigurationFactory
    implements Factory<AuthenticationConfiguration> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAuthenticationConfigurationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AuthenticationConfiguration get() {
    return proxyProvideAuthenticationConfiguration(module);
  }

  public static ApplicationModule_ProvideAuthenticationConfigurationFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideAuthenticationConfigurationFactory(module);
  }

  /**
   * Each call runs the module method again. Because the component does not cache this provider,
   * every get() builds a new AuthenticationConfiguration, and a null result throws
   * NullPointerException.
   */
  public static AuthenticationConfiguration proxyProvideAuthenticationConfiguration(
      ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAuthenticationConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Implements ApplicationComponent by wiring the module's factories into a graph of Providers once,
 * at construction, then setting fields on each object passed to inject. Every provider except the
 * authentication configuration is wrapped in DoubleCheck, so it creates its object on the first
 * get() and returns that same object for the component's lifetime. Callers go through builder(),
 * must supply an ApplicationModule, then call build(). Each inject overload delegates to a private
 * method that fetches the needed objects and passes them to the matching MembersInjector setters.
 */
package co.selrania.proximusevms.di;

import android.content.SharedPreferences;

import co.selrania.android.proximus.auth.AuthenticationManager;
import co.selrania.android.proximus.auth.core.model.AuthenticationConfiguration;
import co.selrania.proximusevms.core.SharedPrefsUtil;
import co.selrania.proximusevms.core.SharedPrefsUtil_Factory;
import co.selrania.proximusevms.core.app.ApplicationController;
import co.selrania.proximusevms.core.app.ApplicationController_MembersInjector;
import co.selrania.proximusevms.core.authentication.AuthenticationService;
import co.selrania.proximusevms.core.view.WebActivity;
import co.selrania.proximusevms.core.view.WebFragment;
import co.selrania.proximusevms.core.view.WebFragment_MembersInjector;
import co.selrania.proximusevms.login.view.LoginActivity;
import co.selrania.proximusevms.login.view.LoginActivity_MembersInjector;
import co.selrania.proximusevms.main.view.MainActivity;
import co.selrania.proximusevms.main.view.MainActivity_MembersInjector;
import co.selrania.proximusevms.profile.view.ProfileFragment;
import co.selrania.proximusevms.profile.view.ProfileFragment_MembersInjector;
import co.selrania.proximusevms.tutorial.view.TutorialActivity;
import co.selrania.proximusevms.tutorial.view.TutorialActivity_MembersInjector;
import co.selrania.proximusevms.welcome.view.WelcomeActivity;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<OkHttpClient> provideAuthOkHttpClientProvider;

  private Provider<AuthenticationConfiguration> provideAuthenticationConfigurationProvider;

  private Provider<AuthenticationManager> provideAuthenticationManagerProvider;

  private Provider<AuthenticationService> provideAuthenticationServiceProvider;

  private Provider<SharedPreferences> provideDefaultSharedPreferencesProvider;

  private Provider<SharedPreferences> provideAppConfigSharedPreferencesProvider;

  private Provider<Gson> providesGsonProvider;

  private Provider<SharedPrefsUtil> sharedPrefsUtilProvider;

  /**
   * The constructor is private, so instances come only from Builder.build(), which has already
   * checked that the module is set.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is assigned before any provider that receives it. For example,
   * the manager factory takes the auth client and configuration providers, so those are assigned
   * first. Reordering would pass still-null fields into create.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideAuthOkHttpClientProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAuthOkHttpClientFactory.create(builder.applicationModule));
    // Left unwrapped, so the manager and the service each call the module and receive their own
    // configuration when they are first built.
    this.provideAuthenticationConfigurationProvider =
        ApplicationModule_ProvideAuthenticationConfigurationFactory.create(
            builder.applicationModule);
    // The manager is built on the 'AuthOkHttp' client provider and the configuration provider;
    // DoubleCheck ensures the module method runs only once.
    this.provideAuthenticationManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAuthenticationManagerFactory.create(
                builder.applicationModule,
                provideAuthOkHttpClientProvider,
                provideAuthenticationConfigurationProvider));
    // The service receives the same cached manager and auth client as every other consumer, so
    // screens injected with either the service or the manager work against one
    // AuthenticationManager.
    this.provideAuthenticationServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAuthenticationServiceFactory.create(
                builder.applicationModule,
                provideAuthenticationManagerProvider,
                provideAuthenticationConfigurationProvider,
                provideAuthOkHttpClientProvider));
    this
            .provideDefaultSharedPreferencesProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDefaultSharedPreferencesFactory.create(
                builder.applicationModule));
    this.provideAppConfigSharedPreferencesProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAppConfigSharedPreferencesFactory.create(
                builder.applicationModule));
    this.providesGsonProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
    // SharedPrefsUtil is given both preference files and Gson. Being cached, one instance is
    // shared by the login, main, tutorial and profile screens.
    this.sharedPrefsUtilProvider =
        DoubleCheck.provider(
            SharedPrefsUtil_Factory.create(
                provideDefaultSharedPreferencesProvider,
                provideAppConfigSharedPreferencesProvider,
                providesGsonProvider));
  }

  @Override
  public void inject(ApplicationController applicationController) {
    injectApplicationController(applicationController);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(TutorialActivity tutorialActivity) {
    injectTutorialActivity(tutorialActivity);
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);
  }

  @Override
  public void inject(WebFragment webFragment) {
    injectWebFragment(webFragment);
  }

  @Override
  public void inject(WebActivity webActivity) {
    // This component is lacking a member (or method) injection or provision need for the signature: inject(WebActivity)
  }

  @Override
  public void inject(WelcomeActivity welcomeActivity) {
    // This component is lacking a member (or method) injection or provision need for the signature: inject(WelcomeActivity)
  }

  /**
   * The first call to get() on the manager, from whichever injection runs first, also builds the
   * auth client and a configuration; later injections reuse the same manager.
   */
  private ApplicationController injectApplicationController(ApplicationController instance) {
    ApplicationController_MembersInjector.injectMAuthenticationManager(
        instance, provideAuthenticationManagerProvider.get());
    return instance;
  }

  /**
   * Fetching the service first builds the manager if no earlier injection has. The shared
   * preferences helper is then set as a second field.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectMAuthenticationService(
        instance, provideAuthenticationServiceProvider.get());
    LoginActivity_MembersInjector.injectMSharedPrefsUtil(instance, sharedPrefsUtilProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectMAuthenticationManager(
        instance, provideAuthenticationManagerProvider.get());
    MainActivity_MembersInjector.injectSharedPrefsUtil(instance, sharedPrefsUtilProvider.get());
    return instance;
  }

  private TutorialActivity injectTutorialActivity(TutorialActivity instance) {
    TutorialActivity_MembersInjector.injectSharedPrefsUtil(
        instance, sharedPrefsUtilProvider.get());
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectMAuthenticationManager(
        instance, provideAuthenticationManagerProvider.get());
    ProfileFragment_MembersInjector.injectSharedPrefsUtil(
        instance, sharedPrefsUtilProvider.get());
    return instance;
  }

  /**
   * Only the manager is set; the fragment receives the same cached instance as the activities.
   */
  private WebFragment injectWebFragment(WebFragment instance) {
    WebFragment_MembersInjector.injectAuthenticationManager(
        instance, provideAuthenticationManagerProvider.get());
    return instance;
  }

  /**
   * Collects the one required module before the component is built.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Null is rejected at once with NullPointerException, so build() sees either a set module or
     * none.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Fails with an exception if applicationModule() was never called, so initialize never sees a
     * null module.
     */
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(this);
    }
  }
}

/*
 * Sets up process-wide services when the app starts and then owns the Dagger graph used by
 * screens. onCreate registers crash reporting and a composite analytics service in
 * ServiceProvider, builds the ApplicationComponent and injects itself. If stored credentials
 * exist, it re-authenticates in the background and saves the returned credentials on success.
 * Activities and fragments reach the component through from(context).inject(this), which depends
 * on onCreate having already built it.
 */
package co.selrania.proximusevms.core.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import co.selrania.android.proximus.auth.AuthenticationManager;
import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod;
import co.selrania.android.proximus.auth.core.enums.AuthenticationResult;
import co.selrania.android.proximus.auth.core.model.AuthenticationValues;
import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.analytics.AnalyticsService;
import co.selrania.android.serviceprovider.core.analytics.DummyAnalyticsService;
import co.selrania.android.serviceprovider.core.analytics.ListAnalyticsService;
import co.selrania.android.serviceprovider.core.crashlogging.CrashLoggingService;
import co.selrania.android.serviceprovider.core.logging.DefaultLoggingService;
import co.selrania.android.serviceprovider.core.logging.ListLoggingService;
import co.selrania.android.serviceprovider.core.logging.LoggingService;
import co.selrania.android.serviceprovider.crashlytics.CrashlyticsAnalyticsService;
import co.selrania.android.serviceprovider.crashlytics.CrashlyticsService;
import co.selrania.proximusevms.core.services.tracking.TlsService;
import co.selrania.proximusevms.core.view.WebActivity;
import co.selrania.proximusevms.core.view.WebFragment;
import co.selrania.proximusevms.di.ApplicationComponent;
import co.selrania.proximusevms.di.ApplicationModule;
import co.selrania.proximusevms.di.DaggerApplicationComponent;
import co.selrania.proximusevms.login.view.LoginActivity;
import co.selrania.proximusevms.main.view.MainActivity;
import co.selrania.proximusevms.profile.view.ProfileFragment;
import co.selrania.proximusevms.tutorial.view.TutorialActivity;
import co.selrania.proximusevms.welcome.view.WelcomeActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import kotlin.Pair;

public class ApplicationController extends Application {

  // region .: MEMBER VARIABLES :.
  private ApplicationComponent component;

  /**
   * Filled by component.inject(this) in onCreate; it is null until then, so nothing may use it
   * earlier.
   */
  @Inject
  AuthenticationManager mAuthenticationManager;
  // endregion

  // region .: LIFECYCLE :.
  @Override
  public void onCreate() {
    super.onCreate();

    // Collects several analytics back ends behind one AnalyticsService, so callers reach all of
    // them through a single registered object.
    ListAnalyticsService listAnalyticsService = new ListAnalyticsService();
    if (!TextUtils.equals("debug", "release")) {
      CrashlyticsService crashlyticsService = new CrashlyticsService(this, "release");
      ServiceProvider.register(CrashLoggingService.class, crashlyticsService);
      crashlyticsService.start();
    }
    if (TextUtils.equals("debug", "release")) {
      ListLoggingService listLoggingService = new ListLoggingService();
      listLoggingService.add(new DefaultLoggingService(false));
      ServiceProvider.register(LoggingService.class, listLoggingService);
    }

    if (TextUtils.equals("release", "release")) {
      listAnalyticsService.add(new CrashlyticsAnalyticsService());
      listAnalyticsService.add(new TlsService("belgacom", "app-hello-android", "prod"));
    } else {
      listAnalyticsService.add(new DummyAnalyticsService());
      listAnalyticsService.add(new TlsService("belgacom", "app-hello-android", "qa"));
    }

    // Registration has to come before the lookup on the next line, which fetches the service by
    // its interface class and calls init with the application context.
    ServiceProvider.register(AnalyticsService.class, listAnalyticsService);

    ServiceProvider.get(AnalyticsService.class).init(this);

    ApplicationExtensions.apply(this);

    // Built after the services above are registered; it must exist before inject(this) below and
    // before any screen calls inject(Object).
    component = DaggerApplicationComponent
        .builder()
        .applicationModule(new ApplicationModule(this))
        .build();

    component.inject(this);

    final AuthenticationValues activeAuthenticationValues = mAuthenticationManager
        .getActiveAuthenticationValues();
    // Null means no credentials were stored, for example on a first launch, and then no background
    // sign-in is started.
    if (activeAuthenticationValues != null) {
      mAuthenticationManager.authenticateInBackground(AuthenticationMethod.EXPLICIT,
          activeAuthenticationValues)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Pair<AuthenticationResult, AuthenticationValues>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Pair<AuthenticationResult, AuthenticationValues> authenticationPair) {
              AuthenticationResult authenticationResult = authenticationPair.getFirst();
              AuthenticationValues possiblyModifiedAuthenticationValues = authenticationPair
                  .getSecond();
              // Only a SUCCESS result stores anything; what gets stored is the second item of the
              // pair, which may differ from the values passed in.
              if (authenticationResult == AuthenticationResult.SUCCESS) {
                mAuthenticationManager
                    .storeAuthenticationValues(possiblyModifiedAuthenticationValues,
                        AuthenticationMethod.EXPLICIT, true);
              }
            }

            @Override
            public void onError(Throwable e) {
              // Failures are only logged under this tag; this handler does not touch the stored
              // credentials.
              ServiceProvider.get(LoggingService.class).log("ApplicationController", e);
            }

            @Override
            public void onComplete() {

            }
          });
    }
  }
  // endregion

  // region .: CLASS EXTENSIONS :.
  // Allows to retrieve the application instance from a given activity context
  // and usually as a call to the activity's getApplicationContext() method
  public static ApplicationController from(Context context) {
    // The cast throws ClassCastException if the application context is not an
    // ApplicationController, for example when another Application class supplies it.
    return (ApplicationController) context.getApplicationContext();
  }
  // endregion

  // region .: MULTIDEX :.
  @Override
  protected void attachBaseContext(Context base) {
    // MultiDex.install loads the secondary dex files from the base context; attachBaseContext runs
    // before onCreate, so their classes are available when onCreate executes.
    MultiDex.install(base);
    super.attachBaseContext(base);
  }
  // endregion

  // region .: DAGGER :.
  public void inject(Object target) {
    // Each check is independent rather than else-if, and a target matching none of these types is
    // ignored; component must already be set by onCreate or this throws NullPointerException.
    if (target instanceof LoginActivity) {
      component.inject((LoginActivity) target);
    }
    if (target instanceof MainActivity) {
      component.inject((MainActivity) target);
    }
    if (target instanceof TutorialActivity) {
      component.inject((TutorialActivity) target);
    }
    if (target instanceof WebActivity) {
      component.inject((WebActivity) target);
    }
    if (target instanceof WelcomeActivity) {
      component.inject((WelcomeActivity) target);
    }

    if (target instanceof ProfileFragment) {
      component.inject((ProfileFragment) target);
    }
    if (target instanceof WebFragment) {
      component.inject((WebFragment) target);
    }
  }
  // endregion
}

/*
 * Runs the sign-in step. When the device is online, it asks AuthenticationService to authenticate,
 * loads the user's info, saves it in SharedPrefsUtil and moves on to MainActivity. When offline,
 * or when authentication fails, it puts an ErrorFragment into the error_fragment container. The
 * authentication flow supplies its own login fragment through a callback, which this activity
 * places in login_fragment. ErrorFragment calls back into onActionRequested, which removes the
 * error page and runs openLogin again, so the whole flow can be retried.
 */
package co.selrania.proximusevms.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import co.selrania.android.proximus.auth.core.model.AuthenticationValues;
import co.selrania.android.proximus.auth.core.model.UserInfo;
import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.logging.LoggingService;
import co.selrania.android.proximus.auth.utils.ConnectivityUtil;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.core.SharedPrefsUtil;
import co.selrania.proximusevms.core.authentication.AuthenticationService;
import co.selrania.proximusevms.core.view.CoreActivity;
import co.selrania.proximusevms.core.view.ErrorFragment;
import co.selrania.proximusevms.main.view.MainActivity;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginActivity extends CoreActivity implements ErrorFragment.ErrorHandler {

    /**
     * Holds the error page currently shown so onActionRequested can remove it. onCreate sets it
     * before openLogin runs, and each error branch replaces it with a new instance.
     */
    private Fragment mErrorFragment;

    /**
     * Both injected fields are read by openLogin, so injection must be done before onCreate
     * reaches that call.
     */
    @Inject
    public AuthenticationService mAuthenticationService;
    @Inject
    public SharedPrefsUtil mSharedPrefsUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_main);
        mErrorFragment = ErrorFragment.newInstance(this, R.layout.error_fragment_internet_intro);
        ButterKnife.bind(this);
        openLogin();
    }

    private void openLogin() {
        if(ConnectivityUtil.hasNetworkConnection(this)) {
            // The authentication service hands over the fragment it wants shown through this
            // callback. It returns Unit because the callback is a Kotlin function type.
            Function1<Fragment, Unit> function = new Function1<Fragment, Unit>() {
                @Override
                public Unit invoke(Fragment fragment) {
                    showLoginFragment(fragment);
                    return Unit.INSTANCE;
                }
            };
            // Authentication starts on the io scheduler. Each AuthenticationValues it produces is
            // turned into a user-info request by the flatMap below, and results are moved to the
            // main thread before reaching the subscriber, which commits fragments and starts
            // activities.
            mAuthenticationService.authenticate(function).toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(new Func1<AuthenticationValues, Observable<UserInfo>>() {
                @Override
                public Observable<UserInfo> call(AuthenticationValues authenticationValues) {
                    return mAuthenticationService.fetchUserInfo(authenticationValues)
                            .onErrorReturn(new Func1<Throwable, UserInfo>() {
                                @Override
                                public UserInfo call(Throwable throwable) {
                                    ServiceProvider.get(LoggingService.class).log(LoginActivity.class.getSimpleName(), throwable);
                                    return new UserInfo();
                                }
                            })
                            .subscribeOn(Schedulers.io()).toObservable();
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<UserInfo>() {
                @Override
                public void onCompleted() {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    ServiceProvider.get(LoggingService.class).log(e);
                    mErrorFragment = ErrorFragment.newInstance(LoginActivity.this, R.layout.error_fragment_login);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.error_fragment, mErrorFragment)
                            .commit();
                }

                @Override
                public void onNext(UserInfo userInfo) {
                    //Update shared preferences
                    mSharedPrefsUtil.setUserInfo(userInfo);
                }
            });
        } else {
            // Offline: no request is made. The internet error page is shown, and the user retries
            // through onActionRequested.
            mErrorFragment = ErrorFragment.newInstance(this, R.layout.error_fragment_internet_intro);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.error_fragment, mErrorFragment)
                    .commit();
        }
    }

    private void showLoginFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_fragment, fragment)
                .commit();
    }

    /**
     * Removes the error fragment and starts the login again. commitAllowingStateLoss lets this run
     * even after state was saved.
     */
    @Override
    public void onActionRequested() {
        getSupportFragmentManager().beginTransaction()
                .remove(mErrorFragment)
                .commitAllowingStateLoss();
        openLogin();
    }
}

/*
 * Supplies the objects the injector hands out: two OkHttp clients, an authentication manager and
 * service, an authentication configuration read from string resources, two named SharedPreferences
 * files and a Gson instance. The plain OkHttp client needs the AuthenticationManager, and the
 * manager is built on the separate 'AuthOkHttp' client, so the manager's own requests go through a
 * client with no authentication interceptor or authenticator. Every provider reads from the single
 * Context passed to the constructor.
 */
package co.selrania.proximusevms.di;

import android.content.Context;
import android.content.SharedPreferences;

import co.selrania.android.proximus.auth.AuthenticationManager;
import co.selrania.android.proximus.auth.OkHttpAuthenticator;
import co.selrania.android.proximus.auth.core.model.AuthenticationConfiguration;
import co.selrania.android.proximus.auth.core.model.ExplicitAuthenticationConfiguration;
import co.selrania.android.proximus.auth.datastore.AuthenticationDataStore;
import co.selrania.dexter.Dexter;
import co.selrania.dexter.networkmonitor.NetworkMonitor;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.core.authentication.AuthenticationInterceptor;
import co.selrania.proximusevms.core.authentication.AuthenticationService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@SuppressWarnings({"WeakerAccess", "unused"})
@Module
public class ApplicationModule {

    // Both names serve as @Named qualifiers and as SharedPreferences file names, so renaming
    // either one points the app at a different, empty preferences file.
    public static final String DEFAULT_SHARED_PREF_NAME = "co.selrania.proximusevms_preferences";
    public static final String APP_CONFIG_SHARED_PREF_NAME = "appConfig";

    // Used by every provider below for resources and preferences; the caller chooses which Context
    // is passed in.
    private final Context mContext;

    public ApplicationModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    AuthenticationManager provideAuthenticationManager(@Named("AuthOkHttp") OkHttpClient okHttpClient, AuthenticationConfiguration authenticationConfiguration) {
        // A new data store is created on each call, but the method is @Singleton, so it runs once
        // per component and only one store backs the manager.
        AuthenticationDataStore authDataStore = new AuthenticationDataStore(mContext);
        return new AuthenticationManager(mContext, authenticationConfiguration, authDataStore, okHttpClient, false);
    }

    @Provides
    @Singleton
    AuthenticationService provideAuthenticationService(AuthenticationManager authenticationManager,
                                                       AuthenticationConfiguration authenticationConfiguration,
                                                       @Named("AuthOkHttp") OkHttpClient okHttpClient) {
        return new AuthenticationService(authenticationManager, authenticationConfiguration, okHttpClient);
    }

    /**
     * Attach AuthenticationManager to every OkHttp call in the application (except for 'AuthOkHttp' calls)
     */
    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(AuthenticationManager authenticationManager) {
        // The interceptor runs on every request, while OkHttp calls the authenticator only after a
        // 401 response, so the two cover different stages of a call.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new AuthenticationInterceptor(authenticationManager));
        builder.authenticator(new OkHttpAuthenticator(authenticationManager));

        // The builder, not a built client, is handed to Dexter under KEY_OKHTTP3_BUILDER before
        // build() runs, so the monitor's setup takes place before this client is created.
        final HashMap<String, Object> dexterConfig = new HashMap<>();
        dexterConfig.put(NetworkMonitor.KEY_OKHTTP3_BUILDER, builder);
        Dexter.configure(NetworkMonitor.NAME, dexterConfig);

        return builder.build();
    }

    @Provides
    @Named("AuthOkHttp")
    @Singleton
    OkHttpClient provideAuthOkHttpClient() {
        // Has the same Dexter setup but no interceptor or authenticator, because the
        // AuthenticationManager is built on this client and adding them here would make the
        // manager depend on itself.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        final HashMap<String, Object> dexterConfig = new HashMap<>();
        dexterConfig.put(NetworkMonitor.KEY_OKHTTP3_BUILDER, builder);
        Dexter.configure(NetworkMonitor.NAME, dexterConfig);

        return builder.build();
    }

    @Provides
    AuthenticationConfiguration provideAuthenticationConfiguration() {
        final String baseUrl = mContext.getString(R.string.auth_base_url);
        final String redirectUrl = mContext.getString(R.string.auth_redirect_url);
        final List<String> scopes = Arrays.asList(
                "profile", "username", "email", "gender", "myproximus"
        );

        // The OCRA secret and suite come from string resources; the suite resource name ends in
        // 'suit' and must be referenced as written.
        final String ocraSecret = mContext.getString(R.string.auth_ocra_secret);
        final String ocraSuite = mContext.getString(R.string.auth_ocra_suit);

        ExplicitAuthenticationConfiguration dynamicAuthenticationConfiguration =
                new ExplicitAuthenticationConfiguration(baseUrl, redirectUrl, scopes, ocraSecret, ocraSuite);

        // Wraps the explicit configuration with the platform and identifier resources, passing
        // null as the final argument.
        return new AuthenticationConfiguration(mContext.getString(R.string.auth_app_platform),
                mContext.getString(R.string.auth_app_identifier), "1.1.0", dynamicAuthenticationConfiguration, null);
    }

    // MODE_PRIVATE limits the file to this app, and @Singleton returns the same SharedPreferences
    // object on each injection.
    @Named(ApplicationModule.DEFAULT_SHARED_PREF_NAME)
    @Singleton
    @Provides
    SharedPreferences provideDefaultSharedPreferences() {
        return mContext.getSharedPreferences(ApplicationModule.DEFAULT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    @Named(ApplicationModule.APP_CONFIG_SHARED_PREF_NAME)
    @Singleton
    @Provides
    SharedPreferences provideAppConfigSharedPreferences() {
        return mContext.getSharedPreferences(ApplicationModule.APP_CONFIG_SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    // A Gson with default settings, shared as one instance per component.
    @Provides
    @Singleton
    Gson providesGson() {
        return new GsonBuilder().create();
    }

}

package co.selrania.android.serviceprovider.crashlytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.crashlogging.CrashLoggingService;
import co.selrania.android.serviceprovider.core.logging.LoggingService;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * log, logException, setUserId and setUserName do nothing until start() has produced a kit. The
 * set methods and setUserEmail call the static Crashlytics API directly and have no such check.
 */
public class CrashlyticsService implements CrashLoggingService {

    @Retention(RetentionPolicy.SOURCE)
    public @interface CrashlyticsOptions {}
    /**
     * Bit flags, combined with |. For example, IGNORE_MISSING_APIKEY | DONT_INIT_FABRIC = 3 turns
     * on both.
     */
    public static final int IGNORE_MISSING_APIKEY = 1;
    public static final int DONT_INIT_FABRIC      = 2;

    private Context mContext;
    private Crashlytics mCrashlytics;
    private Answers mAnswers;
    private boolean mIgnoreMissingApiKey;
    private boolean mLoggingAllowed = true;
    private boolean mFabricInitialisationAllowed = true;

    /**
     * Create a crashlytics service implementation. Logging will be allowed unless the variant parameter
     * contains "debug".
     * @param context
     * @param variant The build variant
     * @param options Combination of {@link #IGNORE_MISSING_APIKEY} and {@link #DONT_INIT_FABRIC}
     */
    public CrashlyticsService(Context context, String variant, @CrashlyticsOptions int options) {
        // Keeps the application context, so the service never holds on to the Context it was
        // given.
        this.mContext = context.getApplicationContext();
        this.mIgnoreMissingApiKey = (options & IGNORE_MISSING_APIKEY) == IGNORE_MISSING_APIKEY;
        // Case-sensitive substring match: "debug" and "releasedebug" disable logging, but
        // "freeDebug" does not.
        if (variant != null && variant.contains("debug")) {
            this.mLoggingAllowed = false;
        }
        // When the flag is set, start() skips Fabric.with. The kit is still created and stays
        // reachable through getCrashlyticsKit().
        this.mFabricInitialisationAllowed = (options & DONT_INIT_FABRIC) != DONT_INIT_FABRIC;
    }

    public CrashlyticsService(Context context) {
        this(context, null, 0);
    }

    public CrashlyticsService(Context context, String variant) {
        this(context, variant, 0);
    }

    /**
     * Create a crashlytics service implementation with logging allowed.
     * @param context
     * @param ignoreMissingApiKey If set to true, the "com.crashlytics.ApiKey" will be ignored (if it is missing
     *                            or if it contains the default "YOUR_API_KEY" value.
     */
    @Deprecated
    public CrashlyticsService(Context context, boolean ignoreMissingApiKey) {
        this (context, null, ignoreMissingApiKey ? IGNORE_MISSING_APIKEY : 0);
    }

    /**
     * Create a crashlytics service implementation. Logging will be allowed unless the variant parameter
     * contains "debug".
     * @param context
     * @param ignoreMissingApiKey If set to true, the "com.crashlytics.ApiKey" will be ignored (if it is missing
     *                            or if it contains the default "YOUR_API_KEY" value.
     * @param variant The build variant
     */
    @Deprecated
    public CrashlyticsService(Context context, boolean ignoreMissingApiKey, String variant) {
        this (context, variant, ignoreMissingApiKey ? IGNORE_MISSING_APIKEY : 0);
    }

    @Override
    public void start() {
        // The kit is resolved before the flag check, so the logging methods still have it when
        // Fabric setup is left to the caller.
        mCrashlytics = getCrashlyticsKit();
        if (!mFabricInitialisationAllowed) {
            return;
        }
        // The kit is null when logging is disabled or no usable API key is found; Fabric is then
        // not started.
        if (mCrashlytics != null) {
            mAnswers = new Answers();
            Fabric.with(mContext, mCrashlytics, mAnswers);
        }
    }

    /**
     * Creates the kit once and returns the cached instance afterwards. It returns null for a
     * "debug" variant, or when the ApiKey meta-data is missing, empty or "YOUR_API_KEY" and the
     * ignore flag is off. A null result is not cached, so the meta-data is read again on the next
     * call.
     */
    public Crashlytics getCrashlyticsKit() {
        if (!mLoggingAllowed) {
            return null;
        }
        if (mCrashlytics != null) {
            return mCrashlytics;
        }
        if (mIgnoreMissingApiKey) {
            mCrashlytics = new Crashlytics();
            return mCrashlytics;
        } else {
            try {
                // metaData is null when the application declares no meta-data at all.
                Bundle metaData = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData;
                String apiKey = metaData != null ? metaData.getString("com.crashlytics.ApiKey") : null;
                if (
                        !TextUtils.isEmpty(apiKey) &&
                        !TextUtils.equals(apiKey, "YOUR_API_KEY")
                ) {
                    mCrashlytics = new Crashlytics();
                    return mCrashlytics;
                } else {
                    ServiceProvider.get(LoggingService.class).log(1, "No API KEY defined for Crashlytics");
                    return null;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the kit is created anyway, as if the key check had
                // been skipped.
                mCrashlytics = new Crashlytics();
                return mCrashlytics;
            }
        }
    }

    /**
     * Log the message in Crashlytics.
     * @param message The message to log in Crashlytics
     */
    @Override
    public void log(String message) {
        // Does nothing when no kit exists. A failure inside Crashlytics goes to the registered
        // LoggingService and is not rethrown.
        if (mCrashlytics != null) {
            try {
                mCrashlytics.core.log(message);
            } catch (Exception e) {
                ServiceProvider.get(LoggingService.class).log(this, e);
            }
        }
    }

    /**
     * Log the exception in Crashlytics.
     * @param exception The exception to log in Crashlytics
     */
    @Override
    public void logException(Throwable exception) {
        if (mCrashlytics != null) {
            try {
                mCrashlytics.core.logException(exception);
            } catch (Exception e) {
                ServiceProvider.get(LoggingService.class).log(this, e);
            }
        }
    }

    /**
     * Set the user identifier, in order to associate the crashes with the current user
     * @param userId
     */
    @Override
    public void setUserId(String userId) {
        if (mCrashlytics != null) {
            try {
                mCrashlytics.core.setUserIdentifier(userId);
            } catch (Exception e) {
                ServiceProvider.get(LoggingService.class).log(this, e);
            }
        }
    }

    /**
     * Set the user name, in order to associate the crashes with the current user
     * @param userName
     */
    @Override
    public void setUserName(String userName) {
        if (mCrashlytics != null) {
            try {
                mCrashlytics.core.setUserName(userName);
            } catch (Exception e) {
                ServiceProvider.get(LoggingService.class).log(this, e);
            }
        }
    }

    /**
     * Set the user email, in order to associate the crashes with the current user
     * @param userEmail
     */
    @Override
    public void setUserEmail(String userEmail) {
        // Static call with no kit check, so it runs even when logging is disabled or start() has
        // not run.
        Crashlytics.setUserEmail(userEmail);
    }

    /**
     * Set a boolean key/value custom attribute for this crash report.
     * @param key The key.
     * @param value The boolean value.
     */
    @Override
    public void set(String key, boolean value) {
        Crashlytics.setBool(key, value);
    }

    /**
     * Set a double key/value custom attribute for this crash report.
     * @param key The key.
     * @param value The double value.
     */
    @Override
    public void set(String key, double value) {
        Crashlytics.setDouble(key, value);
    }

    /**
     * Set a float key/value custom attribute for this crash report.
     * @param key The key.
     * @param value The float value.
     */
    @Override
    public void set(String key, float value) {
        Crashlytics.setFloat(key, value);
    }

    /**
     * Set an int key/value custom attribute for this crash report.
     * @param key The key.
     * @param value The int value.
     */
    @Override
    public void set(String key, int value) {
        Crashlytics.setInt(key, value);
    }

    /**
     * Set a string key/value custom attribute for this crash report.
     * @param key The key.
     * @param value The string value.
     */
    @Override
    public void set(String key, String value) {
        Crashlytics.setString(key, value);
    }
}

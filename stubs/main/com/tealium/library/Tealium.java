/*
 * Stand-in for the analytics SDK (not served by any registry): it sends nothing and writes each
 * tracked event to the Android log under the tag "Tealium".
 */
package com.tealium.library;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class Tealium {

    private static final String TAG = "Tealium";

    private final String mName;
    private final Config mConfig;

    private Tealium(String name, Config config) {
        mName = name;
        mConfig = config;
    }

    public static Tealium createInstance(String name, Config config) {
        Log.i(TAG, name + " created for " + config);
        return new Tealium(name, config);
    }

    public void trackEvent(String eventName, Map<String, ?> data) {
        Log.i(TAG, mName + " (" + mConfig + ") event " + eventName + " " + data);
    }

    public static final class Config {
        private final String mAccount;
        private final String mProfile;
        private final String mEnvironment;

        private Config(String account, String profile, String environment) {
            mAccount = account;
            mProfile = profile;
            mEnvironment = environment;
        }

        /**
         * The application argument is ignored in this stub, whereas the SDK's Config is created
         * for that application.
         */
        public static Config create(Application application, String account, String profile, String environment) {
            return new Config(account, profile, environment);
        }

        @Override
        public String toString() {
            return mAccount + "/" + mProfile + "/" + mEnvironment;
        }
    }
}

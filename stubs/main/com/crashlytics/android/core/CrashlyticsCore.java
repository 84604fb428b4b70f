/*
 * Stand-in for the crash-reporting SDK's core (not served by any registry): it reports nothing and
 * writes what it is given to the Android log under the tag "Crashlytics".
 */
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    public static final String TAG = "Crashlytics";

    private static final CrashlyticsCore INSTANCE = new CrashlyticsCore();

    public static CrashlyticsCore getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void logException(Throwable exception) {
        Log.e(TAG, "handled exception", exception);
    }

    public void setUserIdentifier(String identifier) {
        Log.i(TAG, "user id = " + identifier);
    }

    public void setUserName(String name) {
        Log.i(TAG, "user name = " + name);
    }
}

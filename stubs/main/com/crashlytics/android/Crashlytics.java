/*
 * Stand-in for the crash-reporting SDK's kit (not served by any registry): it reports nothing and
 * writes what it is given to the Android log under the tag "Crashlytics".
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {

    public final CrashlyticsCore core = CrashlyticsCore.getInstance();

    public static void log(String message) {
        CrashlyticsCore.getInstance().log(message);
    }

    public static void setUserEmail(String email) {
        set("user email", email);
    }

    public static void setBool(String key, boolean value) {
        set(key, value);
    }

    public static void setDouble(String key, double value) {
        set(key, value);
    }

    public static void setFloat(String key, float value) {
        set(key, value);
    }

    public static void setInt(String key, int value) {
        set(key, value);
    }

    public static void setString(String key, String value) {
        set(key, value);
    }

    private static void set(String key, Object value) {
        Log.i(CrashlyticsCore.TAG, key + " = " + value);
    }
}

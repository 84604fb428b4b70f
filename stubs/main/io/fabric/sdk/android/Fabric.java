/*
 * Stand-in for the crash-reporting SDK's start-up (not served by any registry): it starts nothing
 * and writes the kits it is given to the Android log under the tag "Fabric".
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
        StringBuilder names = new StringBuilder();
        for (Object kit : kits) {
            names.append(' ').append(kit.getClass().getSimpleName());
        }
        Log.i("Fabric", context.getPackageName() + " started with" + names);
    }
}

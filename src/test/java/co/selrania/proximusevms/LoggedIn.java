package co.selrania.proximusevms;

import android.content.Context;

import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod;
import co.selrania.android.proximus.auth.core.model.AuthenticationValues;
import co.selrania.android.proximus.auth.core.model.UserInfo;
import co.selrania.android.proximus.auth.datastore.AuthenticationDataStore;
import co.selrania.proximusevms.core.SharedPrefsUtil;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The state that a past sign-in leaves, and what the screens' tests read back.
 */
public final class LoggedIn {

    public static final String TOKEN = "token-1";
    public static final UserInfo ALICE = new UserInfo("sub-1", "Alice Liddell", "Alice", null, "Liddell");

    private LoggedIn() {
    }

    public static SharedPrefsUtil prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return new SharedPrefsUtil(context.getSharedPreferences("co.selrania.proximusevms_preferences", Context.MODE_PRIVATE),
                context.getSharedPreferences("appConfig", Context.MODE_PRIVATE), new Gson());
    }

    /** A past first start, and the user's values with a token that expires after the given time. */
    public static void logIn(UserInfo userInfo, long tokenLifetimeMillis) {
        prefs().setFirstStartup(false);
        prefs().setUserInfo(userInfo);
        long now = System.currentTimeMillis();
        new AuthenticationDataStore(RuntimeEnvironment.getApplication()).storeAuthenticationValues(
                new AuthenticationValues("0", null, TOKEN, "refresh-1", now, now + tokenLifetimeMillis),
                AuthenticationMethod.EXPLICIT, true);
    }

    public static void logIn() {
        logIn(ALICE, 3_600_000);
    }

    /** Whether the analytics stand-in got the screen or event. */
    public static boolean tracked(String name) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tealium")) {
            if (item.msg.contains(" event " + name + " ")) {
                return true;
            }
        }
        return false;
    }
}

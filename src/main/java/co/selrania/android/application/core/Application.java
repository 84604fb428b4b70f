/*
 * Base application class that turns platform callbacks into empty protected hooks for subclasses.
 * In onCreate it compares a version code stored in private preferences with the installed one to
 * signal a first launch or an upgrade. It registers itself as its own activity lifecycle listener
 * and uses three flags to report the first activity creation and the moves of the whole app into
 * and out of the foreground.
 */
package co.selrania.android.application.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks{
    /**
     * Cleared by the first onActivityCreated, so onCreateWithUi runs at most once per process.
     */
    private boolean mApplicationStarting = true;
    /**
     * Starts true so the very first onActivityStarted reports entering the foreground.
     */
    private boolean mActivityIsStopped = true;
    /**
     * True from a pause until the next resume of any activity.
     */
    private boolean mActivityIsPaused;

    public Application() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);

        SharedPreferences sharedPref = getSharedPreferences("app", Context.MODE_PRIVATE);
        // -1 means no version has ever been stored, which is treated as a first launch.
        int current_version = sharedPref.getInt("version", -1);
        if (current_version == -1) {
            onFirstLaunch();
        }
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int version = packageInfo.versionCode;

            // On a first launch current_version is -1, so onUpgrade(-1, version) also runs right
            // after onFirstLaunch.
            if (current_version < version) {
                onUpgrade(current_version, version);
            }

            // commit writes synchronously, so the stored version is saved before onCreate returns.
            sharedPref.edit().putInt("version", version).commit();
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (mApplicationStarting) {
            mApplicationStarting = false;
            onCreateWithUi();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mActivityIsStopped) {
            mActivityIsStopped = false;
            onAppEnterForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mActivityIsPaused = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mActivityIsPaused = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Switching from A to B resumes B before A stops, clearing the pause flag so no leave is
        // reported; pressing home pauses then stops A with no resume between, so the app leaves
        // the foreground.
        if (mActivityIsPaused) {
            mActivityIsStopped = true;
            onAppLeaveForeground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    protected void onAppLeaveForeground() {

    }

    protected void onAppEnterForeground() {

    }

    protected void onCreateWithUi() {

    }

    protected void onUpgrade(int currentVersion, int newVersion) {

    }

    protected void onFirstLaunch() {

    }
}

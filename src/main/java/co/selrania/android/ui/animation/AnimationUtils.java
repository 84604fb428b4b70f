package co.selrania.android.ui.animation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Static helpers for starting activities with animation options and for animating layout changes.
 */
public class AnimationUtils
{

    /**
     * Same as {@link Activity#startActivity(Intent, Bundle)}, but has special handling
     * for some (very) buggy SDK implementations.
     */
    public static void startActivity(Activity activity, Intent intent, Bundle animOptions)
    {
        // Animation options are passed only when isValidDevice() is true; otherwise they are
        // dropped and the activity starts with the plain intent.
        if(isValidDevice())
        {
            ActivityCompat.startActivity(activity, intent, animOptions);
        }
        else
        {
            activity.startActivity(intent);
        }
    }

    /**
     * Checks whether this device understands animations in certain situations.
     */
    public static boolean isValidDevice()
    {
        // Manufacturer is matched ignoring case, the S5 model ignoring case, the S4 model
        // case-sensitively, and the release string exactly, so "5.0" does not match "5.0.1".
        if(android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung"))
        {
            if(android.os.Build.MODEL.equalsIgnoreCase("SM G900F"))
            {
                // Samsung Galaxy S5
                if(android.os.Build.VERSION.RELEASE.equals("5.0"))
                {
                    return false;
                }
            }
            else if(android.os.Build.MODEL.equals("GT I9505"))
            {
                // Samsung Galaxy S4
                if(android.os.Build.VERSION.RELEASE.equals("5.0.1"))
                {
                    return false;
                }
            }
        }
        // Any other manufacturer, model or release counts as valid.
        return true;
    }

    /**
     * Starts a layout change transition using AutoTransition and a Duration of android.R.integer.config_shortAnimTime.
     */
    public static void startTransition(Activity activity)
    {
        // config_shortAnimTime is in milliseconds, which is the unit setDuration expects.
        long duration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
        startTransition(activity, duration);
    }

    /**
     * Starts a layout change transition using AutoTransition and a Duration of android.R.integer.config_shortAnimTime.
     */
    public static void startTransition(ViewGroup viewGroup)
    {
        long duration = viewGroup.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        startTransition(viewGroup, duration);
    }

    /**
     * Starts a layout change transition using AutoTransition.
     */
    public static void startTransition(Activity activity, long duration)
    {
        // Transitions run on the decor view's first child. Nothing happens if the decor view is
        // not a ViewGroup, has no children, or its first child is not a ViewGroup.
        View view = activity.getWindow().getDecorView();
        if (view != null && view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            if(group.getChildCount() > 0)
            {
                View child = group.getChildAt(0);
                if(child instanceof ViewGroup)
                {
                    startTransition((ViewGroup) child, duration);
                }
            }
        }
    }

    /**
     * Starts a layout change transition using AutoTransition.
     */
    public static void startTransition(ViewGroup viewGroup, long duration)
    {
        // Below KitKat nothing is called and layout changes apply immediately without animation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            startTransitionKitkat(viewGroup, duration);
        }
    }

    /**
     * {@link #startTransition(ViewGroup, long)}
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void startTransitionKitkat(ViewGroup viewGroup, long duration)
    {
        AutoTransition transition = new AutoTransition();
        transition.setDuration(duration);
        // Only changes made to viewGroup after this call, up to the next layout pass, are
        // animated, so call it before changing the views.
        TransitionManager.beginDelayedTransition(viewGroup, transition);
    }

}

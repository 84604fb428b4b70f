package co.selrania.android.ui.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * Maps the input x in [0, 1] to x raised to the given exponent: below 1 the change is fast at the
 * start and slows down, above 1 it starts slowly and speeds up, and 1 is linear. 0 and 1 map to
 * themselves.
 */
public class ExponentialInterpolator implements Interpolator {

    private final float mExponent;

    public ExponentialInterpolator(float exponent) {
        mExponent = exponent;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) Math.pow(input, mExponent);
    }
}

/*
 * Fades, scales and pins each ViewPager page for a cross-fade effect instead of a horizontal
 * slide. For positions in [-1, 1] the page's alpha comes from the interpolator applied to the
 * distance from center, its translation cancels the pager's own slide, and its scale runs linearly
 * from mMinScale at the edges to 1 at the center. Pages beyond that range only get alpha 0.
 */
package co.selrania.android.ui.animation.pagetransformer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Interpolator;

import co.selrania.android.ui.animation.interpolator.ExponentialInterpolator;

public class FadePageTransformer implements ViewPager.PageTransformer
{

    /**
     * Scale a page reaches at position -1 or 1.
     */
    private float mMinScale = 0.75f;
    /**
     * Maps the distance |position| to how faded a page is, since alpha is 1 minus the interpolated
     * value.
     */
    private Interpolator mInterpolator = new ExponentialInterpolator(0.5f);

    public FadePageTransformer()
    {

    }

    public void setInterpolator(Interpolator mInterpolator)
    {
        this.mInterpolator = mInterpolator;
    }

    public void setMinScale(float mMinScale) {
        this.mMinScale = mMinScale;
    }

    @Override
    public void transformPage(View view, float position)
    {
        int pageWidth = view.getWidth();

        if (position < -1)
        { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        }
        else if(position < 0)
        { // [-1,0)
            // Fade the page out while counteracting the default slide transition
            float alpha = 1 - mInterpolator.getInterpolation(Math.abs(position));
            view.setAlpha(alpha);
            // A GONE page is neither drawn nor touchable, so a fully faded page cannot block the
            // pages stacked under it.
            if(alpha == 0.0f)
            {
                view.setVisibility(View.GONE);
            }
            else
            {
                view.setVisibility(View.VISIBLE);
            }


            // Moving by -position widths undoes the pager's offset, e.g. position -0.5 on a 400px
            // page shifts it +200px, so every page stays in place.
            view.setTranslationX(pageWidth * -position);


            // With the 0.75 default, position -0.5 gives 0.75 + 0.25 * 0.5 = 0.875.
            float scaleFactor = mMinScale + (1 - mMinScale) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
        else if (position <= 1)
        { // [0,1]
            // Fade the page out.

            float alpha = 1 - mInterpolator.getInterpolation(position);
            view.setAlpha(alpha);
            if(alpha == 0.0f)
            {
                view.setVisibility(View.GONE);
            }
            else
            {
                view.setVisibility(View.VISIBLE);
            }

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // Scale the page down (between mMinScale and 1)
            float scaleFactor = mMinScale + (1 - mMinScale) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
        else
        { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}

package co.selrania.android.ui.animation.pagetransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.logging.LoggingService;

/**
 * Pages away from center shrink to mMinScale and fade to mMinAlpha, with alpha linear in scale.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer
{
    public static final float DEFAULT_MINSCALE = 0.85f;
    public static final float DEFAULT_MINALPHA = 0.5f;

    private float mMinScale = DEFAULT_MINSCALE;
    private float mMinAlpha = DEFAULT_MINALPHA;

    public ZoomOutPageTransformer()
    {

    }

    public ZoomOutPageTransformer(float minScale, float minAlpha)
    {
        mMinScale = minScale;
        mMinAlpha = minAlpha;
    }

    /**
     * Must stay below 1, because the alpha step divides by 1 - mMinScale.
     */
    public void setMinScale(float mMinScale)
    {
        this.mMinScale = mMinScale;
    }

    public void setMinAlpha(float mMinAlpha)
    {
        this.mMinAlpha = mMinAlpha;
    }

    @Override
    public void transformPage(View view, float position)
    {
        // The page's direct parent must be a ViewPager or the cast throws.
        ViewPager viewPager = (ViewPager)view.getParent();

        // Content width without padding, used to express the left padding in page widths. With
        // width 1000 and paddingLeft 100, position 0.1 becomes 0.0.
        final float width = viewPager.getWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        final float height = viewPager.getHeight() - viewPager.getPaddingTop() - viewPager.getPaddingBottom();

        final float rawPosition = position;

        // Compensate for the left padding and round to two decimals
        position = Math.round((position - (viewPager.getPaddingLeft() / width)) * 100) / 100.0f;

        // Runs on every call, so once per page for each scroll frame.
        ServiceProvider.get(LoggingService.class).log(this, "Position: " + rawPosition + " => " + position);

        // Off-screen pages keep the translation from their last on-screen call.
        if (position < -1) {
            // State: Page out of view, to the left
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setAlpha(mMinAlpha);
        } else if (position <= 1) {
            // State: On-screen, current or transitioning

            // Modify the default slide transition to shrink the root
            float scaleFactor = Math.max(mMinScale, 1 - Math.abs(position));
            // With the default 0.85, any |position| from 0.15 up gives 0.85. At position 0.1 the
            // scale is 0.9 and alpha is 0.5 + (0.05 / 0.15) * 0.5, about 0.67.
            float vertMargin = height * (1 - scaleFactor) / 2;
            float horzMargin = width * (1 - scaleFactor) / 2;

            // Pages left of center move right and pages right of center move left, pulling the
            // shrunk pages toward the middle.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between mMinScale and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(mMinAlpha +
                    (scaleFactor - mMinScale) /
                            (1 - mMinScale) * (1 - mMinAlpha));

        } else {
            // State: Page out of view, to the right
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setAlpha(mMinAlpha);
        }
    }
}

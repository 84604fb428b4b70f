/*
 * Covers the ui package's SpannableStringBuilder and its span ranges, upper-casing and no-break
 * spaces. It also checks that AnimationUtils drops activity options only on one device and
 * release, and that it starts a transition on the activity's content. The fade and zoom-out page
 * transformers are checked for the alpha, scale and translation they set at given page positions.
 */
package co.selrania.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.FrameLayout;

import co.selrania.android.ui.animation.AnimationUtils;
import co.selrania.android.ui.animation.interpolator.ExponentialInterpolator;
import co.selrania.android.ui.animation.pagetransformer.FadePageTransformer;
import co.selrania.android.ui.animation.pagetransformer.ZoomOutPageTransformer;
import co.selrania.android.ui.text.SpannableStringBuilder;
import co.selrania.android.ui.text.linkify.URLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextAndAnimationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes only the first span of the given type, so each call assumes the text holds at least
     * one span of that type.
     */
    private static void assertSpan(SpannableString text, Class<?> type, int start, int end) {
        Object span = text.getSpans(0, text.length(), type)[0];
        assertEquals(start, text.getSpanStart(span));
        assertEquals(end, text.getSpanEnd(span));
    }

    @Test
    public void spansLandOnTheirRangesAndMinusOneMeansTheEnd() {
        // "status busy" is 11 characters long. color(RED, 7, -1) therefore colours 7 to 11,
        // "busy", and underline(0, 6) covers "status".
        SpannableString text = new SpannableStringBuilder(context, "status busy").color(Color.RED, 7, -1)
                .underline(0, 6).url("http://localhost/", 0, 6).build();

        assertSpan(text, ForegroundColorSpan.class, 7, 11);
        assertSpan(text, UnderlineSpan.class, 0, 6);
        assertEquals("http://localhost/", text.getSpans(0, 6, URLSpan.class)[0].getURL());
    }

    @Test
    public void upperCaseStretchesTheStylesAndSpacesStopSplitting() {
        // The colour was set on 7 to end, yet after toUpperCase it spans 0 to 11, the whole text.
        SpannableString upper = new SpannableStringBuilder(context, "status busy").color(Color.RED, 7, -1).toUpperCase().build();
        assertEquals("STATUS BUSY", upper.toString());
        assertSpan(upper, ForegroundColorSpan.class, 0, 11);

        // Each ordinary space becomes U+00A0, a no-break space, so the line never wraps between
        // these words.
        assertEquals("my\u00a0status\u00a0busy", new SpannableStringBuilder(context, "my status busy").dontSplitSpaceOnNewline().build().toString());
    }

    @Test
    public void animationOptionsAreDroppedOnlyOnTheKnownBrokenDevices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Samsung SM G900F on release 5.0 is the combination that isValidDevice rejects, and
        // startActivity then starts the intent with null options.
        ShadowBuild.setManufacturer("Samsung");
        ShadowBuild.setModel("SM G900F");
        ShadowBuild.setVersionRelease("5.0");
        assertFalse(AnimationUtils.isValidDevice());
        AnimationUtils.startActivity(activity, new Intent("next"), new Bundle());
        assertNull(shadowOf(activity).getNextStartedActivityForResult().options);

        // Changing only the release to 5.0.1 makes the device valid, and the Bundle is passed on
        // as the options.
        ShadowBuild.setVersionRelease("5.0.1");
        assertTrue(AnimationUtils.isValidDevice());
        AnimationUtils.startActivity(activity, new Intent("next"), new Bundle());
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().options != null);
    }

    @Test
    public void aTransitionIsStartedOnTheContentOfTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));

        AnimationUtils.startTransition(activity);

        // TransitionManager keeps the roots of delayed transitions in its private static
        // sPendingTransitions list. The test expects the decor view's first child to be among them
        // after startTransition.
        List<?> pending = ReflectionHelpers.getStaticField(TransitionManager.class, "sPendingTransitions");
        assertTrue(pending.contains(((android.view.ViewGroup) activity.getWindow().getDecorView()).getChildAt(0)));
    }

    @Test
    public void fadeAndZoomOutPagesByTheirPosition() {
        View page = new View(context);
        page.layout(0, 0, 1000, 500);
        FadePageTransformer fade = new FadePageTransformer();
        // At position -0.25 on a 1000 px wide page, the alpha is 1 minus the interpolated 0.25,
        // which comes to 0.5. The page is moved 250 px, a quarter of its width, and scaled to
        // 0.9375.
        fade.transformPage(page, -0.25f);
        assertEquals(1 - new ExponentialInterpolator(0.5f).getInterpolation(0.25f), page.getAlpha(), 0.001f);
        assertEquals(0.5f, page.getAlpha(), 0.001f);
        assertEquals(250f, page.getTranslationX(), 0.001f);
        assertEquals(0.9375f, page.getScaleX(), 0.001f);
        // At position 1 the page is hidden, and at -2 it is fully transparent.
        fade.transformPage(page, 1f);
        assertEquals(View.GONE, page.getVisibility());
        fade.transformPage(page, -2f);
        assertEquals(0f, page.getAlpha(), 0f);

        ViewPager pager = new ViewPager(context);
        View zoomed = new View(context);
        pager.addView(zoomed);
        pager.layout(0, 0, 1000, 500);
        ZoomOutPageTransformer zoom = new ZoomOutPageTransformer();
        // At position 0.1 the scale is 1 − 0.1 = 0.9. With 0.85 as the floor seen at position 3,
        // the alpha is 0.5 + (0.9 − 0.85) / 0.15 × 0.5 ≈ 0.667. The translation is −50 + 25 / 2 =
        // −37.5, where 50 and 25 are a tenth of 1000 and of 500, halved.
        zoom.transformPage(zoomed, 0.1f);
        assertEquals(0.9f, zoomed.getScaleX(), 0.001f);
        assertEquals(0.5f + 0.05f / 0.15f * 0.5f, zoomed.getAlpha(), 0.001f);
        assertEquals(-50f + 25f / 2, zoomed.getTranslationX(), 0.01f);
        // Far from the centre, scale and alpha stop at their floors of 0.85 and 0.5.
        zoom.transformPage(zoomed, 3f);
        assertEquals(0.85f, zoomed.getScaleY(), 0.001f);
        assertEquals(0.5f, zoomed.getAlpha(), 0.001f);
    }
}

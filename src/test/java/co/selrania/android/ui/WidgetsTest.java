/*
 * Builds the Nove widgets from Robolectric attribute sets under AppTheme. It checks that the
 * inflater factory maps each listed tag to its Nove class and that HTML text and typefaces are
 * applied. It also covers the edit-text validation order, auto-complete validation, click-only
 * checkbox locking and the pressed highlight on a button. The remaining checks are aspect-ratio
 * and top-crop measuring and which taps the horizontal selector reports.
 */
package co.selrania.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.selrania.android.application.util.TypefaceUtils;
import co.selrania.android.ui.widget.FeatureAspectRatio;
import co.selrania.android.ui.widget.HorizontalSelector;
import co.selrania.android.ui.widget.LayoutInflaterFactory;
import co.selrania.android.ui.widget.NoveAutoCompleteTextView;
import co.selrania.android.ui.widget.NoveButton;
import co.selrania.android.ui.widget.NoveCheckBox;
import co.selrania.android.ui.widget.NoveEditText;
import co.selrania.android.ui.widget.NoveImageView;
import co.selrania.android.ui.widget.NoveTextView;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.core.view.TopCropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The theme lets widgets and the button test resolve theme attributes such as
        // colorControlHighlight.
        context.setTheme(R.style.AppTheme);
    }

    /**
     * Takes alternating attribute ids and string values. An odd count would index past the end,
     * and a value that is not an Integer followed by a String would fail the casts.
     */
    private static AttributeSet attrs(Object... idsAndValues) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < idsAndValues.length; i += 2) {
            builder.addAttribute((Integer) idsAndValues[i], (String) idsAndValues[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void theInflaterFactoryPutsANoveWidgetInPlaceOfEachListedTag() {
        String[] tags = {"TextView", "Button", "ScrollView", "ListView", "FrameLayout", "EditText", "HorizontalScrollView",
                "RadioButton", "CheckBox", "ImageView", "AutoCompleteTextView",
                "android.support.v4.widget.SwipeRefreshLayout", "android.support.design.widget.TextInputLayout"};
        LayoutInflaterFactory factory = new LayoutInflaterFactory();
        for (String tag : tags) {
            String simpleName = tag.substring(tag.lastIndexOf('.') + 1);
            // The class name is "Nove" followed by the text after the last dot. For example, the
            // TextInputLayout tag yields NoveTextInputLayout, so support-library tags are matched
            // by their full name.
            assertEquals("Nove" + simpleName, factory.onCreateView(null, tag, context, attrs()).getClass().getSimpleName());
        }
        // The three-argument overload returns null for a tag not in the list, so the default
        // inflater builds the view.
        assertNull(factory.onCreateView("LinearLayout", context, attrs()));
        // Only the bare tag is listed for framework widgets, so the fully qualified TextView name
        // is not replaced.
        assertNull(factory.onCreateView("android.widget.TextView", context, attrs()));
    }

    @Test
    public void theTextAttributesSetHtmlAndLoadTheTypefaceThroughTypefaceUtils() {
        // The html attribute "<b>Hi</b> there" shows as "Hi there" with one bold StyleSpan over
        // "Hi", 0 to 2.
        NoveTextView view = new NoveTextView(context, attrs(R.attr.html, "<b>Hi</b> there", R.attr.typeface, "fonts/none.ttf"));

        assertEquals("Hi there", view.getText().toString());
        StyleSpan[] bold = ((Spanned) view.getText()).getSpans(0, 2, StyleSpan.class);
        assertEquals(1, bold.length);
        assertNull(TypefaceUtils.load(context, "fonts/none.ttf")); // not in the assets: the default stays
    }

    @Test
    public void anEditTextChecksEmptinessThenTheEmailThenTheRegex() {
        NoveEditText field = new NoveEditText(context, attrs(R.attr.nullable_error_resource_id, "@string/error_internet",
                R.attr.isEmail, "true", R.attr.email_error_resource_id, "@string/error_login",
                R.attr.regex, "[a-z]+@example\\.com", R.attr.regex_error_resource_id, "@string/error_btn_retry"));
        // The checks run in order. Blank input gets the nullable error, so whitespace counts as
        // empty. Text that is not an email gets the email error, and an email that fails the regex
        // gets the regex error. The padded address passes, so the value is trimmed before the
        // email and regex checks.
        String[][] cases = {{"  ", context.getString(R.string.error_internet)}, {"bob", context.getString(R.string.error_login)},
                {"bob@other.com", context.getString(R.string.error_btn_retry)}, {" bob@example.com ", null}};
        for (String[] input : cases) {
            field.setText(input[0]);
            // validate is expected to return true exactly when no error is set, and the input is
            // the assertion message so a failing case names itself.
            assertEquals(input[0], input[1] == null, field.validate());
            assertEquals(input[0], input[1], field.getError() == null ? null : field.getError().toString());
        }
    }

    @Test
    public void anAutoCompleteFieldChecksOnlyEmptinessAndOnlyWithAnErrorText() {
        // Only the emptiness check is configured: empty input fails with that text, while "x"
        // passes and clears the error.
        NoveAutoCompleteTextView field = new NoveAutoCompleteTextView(context, attrs(R.attr.nullable_error_resource_id, "@string/error_internet"));
        assertFalse(field.validate());
        assertEquals(context.getString(R.string.error_internet), field.getError().toString());
        field.setText("x");
        assertTrue(field.validate());
        assertNull(field.getError());
        // With no attributes there is no error text, so even an empty field validates.
        assertTrue(new NoveAutoCompleteTextView(context).validate());
    }

    @Test
    public void aCheckBoxNotCheckableOnClickKeepsItsStateOnAClickOnly() {
        NoveCheckBox box = new NoveCheckBox(context);
        // With checkable-on-click off, a click leaves the box unchecked, while toggle still checks
        // it.
        box.setCheckableOnClick(false);
        box.performClick();
        assertFalse(box.isChecked());
        // After the flag is turned back on, a click toggles as usual, from checked to unchecked.
        box.toggle();
        assertTrue(box.isChecked());
        box.setCheckableOnClick(true);
        box.performClick();
        assertFalse(box.isChecked());
    }

    @Test
    public void aButtonDrawsTheHighlightOverItselfWhilePressed() {
        // Reads the theme's highlight colour, defaulting to 0, and recycles the TypedArray as
        // Android requires.
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorControlHighlight});
        int highlight = theme.getColor(0, 0);
        theme.recycle();
        NoveButton button = new NoveButton(context);
        // Without a background, the colours the button draws are only its own.
        button.setBackground(null);
        button.layout(0, 0, 100, 40);
        final List<Integer> colors = new ArrayList<>();
        // The canvas records the colour of each drawRect(Rect, Paint) call instead of drawing.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                colors.add(paint.getColor());
            }
        };

        // While pressed, the highlight colour appears among the drawn rectangles; once released it
        // does not.
        button.setPressed(true);
        button.draw(canvas);
        assertTrue(colors.contains(highlight));
        colors.clear();
        button.setPressed(false);
        button.draw(canvas);
        assertFalse(colors.contains(highlight));
    }

    @Test
    public void anImageViewKeepsItsAspectRatioOnTheDominantSide() {
        // With ratio 2.0 and width dominant, an exact width of 200 and a free height measure to
        // 200 / 2 = 100.
        NoveImageView image = new NoveImageView(context, attrs(R.attr.aspectRatio, "2.0"));
        image.measure(makeMeasureSpec(200, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(100, image.getMeasuredHeight());

        // With height dominant, an exact height of 150 gives a width of 150 × 2 = 300.
        image.setDominantMeasurement(FeatureAspectRatio.MEASUREMENT_HEIGHT);
        image.measure(makeMeasureSpec(0, UNSPECIFIED), makeMeasureSpec(150, EXACTLY));
        assertEquals(300, image.getMeasuredWidth());
        assertEquals(150, image.getMeasuredHeight());
    }

    @Test
    public void topCropScalesToCoverAndKeepsTheTop() {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(100);
        drawable.setIntrinsicHeight(50);
        TopCropImageView image = new TopCropImageView(context);
        image.setImageDrawable(drawable);
        float[] values = new float[9];

        // The drawable is 100 × 50 and the view 300 × 300. The scale is the larger of 300 / 100 =
        // 3 and 300 / 50 = 6, so 6. The image becomes 600 × 300, and a zero Y translation keeps
        // its top edge.
        image.layout(0, 0, 300, 300); // tall: the height decides
        image.getImageMatrix().getValues(values);
        assertEquals(6f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.001f);

        // In 400 × 100 the scales are 4 and 2, and 4 is used. The image becomes 400 × 200, and
        // with Y still 0 its lower half falls outside the view.
        image.layout(0, 0, 400, 100); // wide: the width decides, the bottom is cut
        image.getImageMatrix().getValues(values);
        assertEquals(4f, values[Matrix.MSCALE_Y], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.001f);
    }

    @Test
    public void theHorizontalSelectorReportsTapsThatChangeTheSelection() {
        HorizontalSelector selector = new HorizontalSelector(context);
        // Three plain views laid out across an 800 × 100 selector.
        selector.setAdapter(new HorizontalSelector.HorizontalSelectorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public View getView(int index, ViewGroup parent) {
                return new View(context);
            }
        });
        final List<Integer> selections = new ArrayList<>();
        selector.setListener(selections::add);
        selector.measure(makeMeasureSpec(800, EXACTLY), makeMeasureSpec(100, EXACTLY));
        selector.layout(0, 0, 800, 100);

        // The middle item is the current selection, so a tap there returns false and calls no
        // listener. The tap at x 700 lands on the next item, index 1, which returns true and is
        // reported once.
        assertFalse(selector.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 50, 0))); // the middle
        assertTrue(selector.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 700, 50, 0))); // the right
        assertEquals(List.of(1), selections);
    }
}

package co.selrania.android.ui.text;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;

import co.selrania.android.application.util.TypefaceUtils;
import co.selrania.android.ui.text.linkify.URLSpan;

/**
 * Wraps one SpannableString that each call changes in place, returning this for chaining.
 * toUpperCase and dontSplitSpaceOnNewline replace the wrapped instance, so an object returned by
 * build earlier keeps its old text.
 */
public class SpannableStringBuilder
{

    private SpannableString mInput;
    private Context mContext;

    /**
     * Constructor
     */
    public SpannableStringBuilder(Context context, CharSequence input)
    {
        mContext = context;
        // Spans already present on a Spanned input are copied along with the text.
        mInput = new SpannableString(input);
    }

    /**
     * Constructor
     */
    public SpannableStringBuilder(Context context, @StringRes int resId)
    {
        mContext = context;
        mInput = new SpannableString(context.getString(resId));
    }

    /* Common */

    /**
     * Adds the span. An end of -1 means the end of the text.
     */
    public SpannableStringBuilder setSpan(Object span, int start, int end, int flags)
    {
        // Only -1 is translated. Other negative or out-of-range indices make
        // SpannableString.setSpan throw IndexOutOfBoundsException.
        if(end == -1)
        {
            end = mInput.length();
        }
        // Setting a span object that is already attached moves it to the new range instead of
        // adding a second copy.
        mInput.setSpan(span, start, end, flags);
        return this;
    }

    /* Style */

    /**
     * Adds typeface style.
     */
    public SpannableStringBuilder typefaceStyle(int style, int start, int end)
    {
        if(end == -1)
        {
            end = mInput.length();
        }
        StyleSpan span = new StyleSpan(style);
        // SPAN_INCLUSIVE_INCLUSIVE means that if the result is copied into editable text,
        // characters inserted at either edge of the span take its style.
        return setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Adds color.
     */
    public SpannableStringBuilder color(int color, int start, int end)
    {
        if(end == -1)
        {
            end = mInput.length();
        }
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        return setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Adds color.
     */
    public SpannableStringBuilder color(int color)
    {
        return color(color, 0, -1);
    }

    /**
     * Adds color.
     */
    public SpannableStringBuilder colorFromResource(@ColorRes int color, int start, int end)
    {
        if(end == -1)
        {
            end = mInput.length();
        }
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(color));
        return setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Adds textsize.
     */
    public SpannableStringBuilder textSize(@DimenRes int resId, int start, int end)
    {
        // getDimension already returns pixels, so COMPLEX_UNIT_PX passes the value through
        // applyDimension unchanged.
        return textSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(resId), start, end);
    }

    /**
     * Adds textsize.
     */
    public SpannableStringBuilder textSize(int unit, float value, int start, int end)
    {
        if(end == -1)
        {
            end = mInput.length();
        }

        // Converts to pixels with the current display metrics, for example 14 sp at scaledDensity
        // 2 gives 28. The int cast truncates, so 28.7 becomes 28.
        float pixels = TypedValue.applyDimension(unit, value, mContext.getResources().getDisplayMetrics());

        AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) pixels);
        return setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Adds underline.
     */
    public SpannableStringBuilder underline(int start, int end)
    {
        if(end == -1)
        {
            end = mInput.length();
        }

        UnderlineSpan span = new UnderlineSpan();
        return setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Adds underline.
     */
    public SpannableStringBuilder underline()
    {
        return underline(0, -1);
    }

    /**
     * Adds normal text style information.
     * Can be one of:
     * <ul>
     *     <li>{@link Typeface#NORMAL}</li>
     *     <li>{@link Typeface#BOLD}</li>
     *     <li>{@link Typeface#ITALIC}</li>
     *     <li>{@link Typeface#BOLD_ITALIC}</li>
     * </ul>
     */
    public SpannableStringBuilder textStyle(int style, int start, int end)
    {
        if(end == -1)
        {
            end = mInput.length();
        }

        StyleSpan span = new StyleSpan(style);
        return setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Strikes through text.
     */
    public SpannableStringBuilder strikethrough(int start, int end)
    {
        if(end == -1)
        {
            end = mInput.length();
        }

        StrikethroughSpan span = new StrikethroughSpan();
        return setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Strikes through text.
     */
    public SpannableStringBuilder strikethrough()
    {
        return strikethrough(0, -1);
    }

    /**
     * Adds custom typefaces to the text.
     * Does nothing if the typeface can't be loaded.
     */
    public SpannableStringBuilder setTypeface(String file, int start, int end)
    {
        Typeface tf = TypefaceUtils.load(mContext, file);
        // When the typeface cannot be loaded, no span is added and the chain continues unchanged.
        if(tf == null)
        {
            return this;
        }

        return setTypeface(tf, start, end);
    }

    /**
     * Adds custom typefaces to the text.
     */
    public SpannableStringBuilder setTypeface(@StringRes int fileResId, int start, int end)
    {
        return setTypeface(mContext.getString(fileResId), start, end);
    }

    /**
     * Adds custom typefaces to the entire text.
     */
    public SpannableStringBuilder setTypeface(@StringRes int fileResId)
    {
        return setTypeface(mContext.getString(fileResId), 0, mInput.length());
    }

    /**
     * Adds custom typefaces to the text.
     */
    public SpannableStringBuilder setTypeface(Typeface typeface, int start, int end)
    {
        TypefaceSpan span = new TypefaceSpan(typeface);
        return setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Adds custom typefaces to the entire text.
     */
    public SpannableStringBuilder setTypeface(Typeface typeface)
    {
        return setTypeface(typeface, 0, mInput.length());
    }

    /* Helpers */

    /**
     * Makes the entire text uppercase.
     * Use this last when chaining other functions.
     */
    public SpannableStringBuilder toUpperCase()
    {
        // Uses the default locale. Upper-casing can change the length of the text, so the spans
        // are laid onto a new string instead of kept at their old offsets.
        String str = mInput.toString().toUpperCase();
        CharacterStyle[] spans = mInput.getSpans(0, mInput.length(), CharacterStyle.class);
        SpannableString output = new SpannableString(str);
        // Every CharacterStyle span is stretched over the whole text and its original range is
        // lost. Spans of other types are not carried over, which is why this should be called
        // last.
        for(CharacterStyle span : spans)
        {
            output.setSpan(span, 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        mInput = output;
        return this;
    }

    /**
     * Replaces all space characters (0x20) with a html non-breaking space.
     * This causes the text to not separate at space characters and thus making it possible to logically group multiple words together.
     *
     */
    public SpannableStringBuilder dontSplitSpaceOnNewline()
    {
        // Html.fromHtml turns the entity into a non-breaking space character, which line breaking
        // does not split on.
        // TextUtils.replace swaps the first space only, so it runs until none is left.
        Spanned replacement = Html.fromHtml("&nbsp;");
        while (TextUtils.indexOf(mInput, ' ') >= 0) {
            mInput = new SpannableString(TextUtils.replace(mInput, new String[] {" "}, new CharSequence[] {replacement}));
        }
        return this;
    }

    /* Image */

    /**
     * Minor cheat for helping locate an Image during text flow.
     */
    public SpannableStringBuilder image(@DrawableRes int resourceId, int start, int end)
    {
        return image(resourceId, ImageSpan.ALIGN_BASELINE, start, end);
    }

    /**
     * Minor cheat for helping locate an Image during text flow.
     */
    public SpannableStringBuilder image(@DrawableRes int resourceId, int align, int start, int end)
    {
        return setSpan(new ImageSpan(mContext, resourceId, align), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Minor cheat for helping locate an Image during text flow.
     */
    public SpannableStringBuilder image(Drawable drawable, int start, int end)
    {
        return image(drawable, ImageSpan.ALIGN_BASELINE, start, end);
    }

    /**
     * Minor cheat for helping locate an Image during text flow.
     */
    public SpannableStringBuilder image(Drawable drawable, int align, int start, int end)
    {

        // A drawable with empty bounds draws nothing, so its intrinsic size is used. An intrinsic
        // size of -1, meaning none, is clamped to 0.
        if(drawable.getBounds() == null || drawable.getBounds().isEmpty())
        {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
        }
        return setSpan(new ImageSpan(drawable, align), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /* Click */

    /**
     * Makes a section clickable.
     */
    public SpannableStringBuilder clickable(final View.OnClickListener listener, int start, int end)
    {
        ClickableSpanWithListener clickable = new ClickableSpanWithListener(listener);
        return setSpan(clickable, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /* Link */

    /**
     * Enables URLSpan for a section
     */
    public SpannableStringBuilder url(String url, int start, int end)
    {
        URLSpan span = new URLSpan(url);
        return setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }


    /* Output */

    /**
     * Returns the generated SpannableString.
     */
    public SpannableString build()
    {
        // Returns the wrapped instance itself, so later calls on this builder still change it
        // until one of them replaces it.
        return mInput;
    }

    /**
     * The TextView needs a movement method such as LinkMovementMethod before clicks reach this
     * span. ClickableSpan also draws link color and underline by default.
     */
    static class ClickableSpanWithListener extends ClickableSpan
    {

        private View.OnClickListener mListener;

        public ClickableSpanWithListener(View.OnClickListener listener)
        {
            mListener = listener;
        }

        @Override
        public void onClick(View widget)
        {
            // A null listener is allowed, and a click then does nothing.
            if (mListener != null) mListener.onClick(widget);

        }
    }

}

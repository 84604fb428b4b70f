/*
 * An AppCompat button that applies the typeface and HTML attributes. It forwards layout, size,
 * drawable-state, hotspot, jump and draw callbacks to a DefaultButtonStatesImpl, each after the
 * superclass has handled them. The getter creates the helper on first use, so any callback gets a
 * non-null helper whenever it runs.
 */
package co.selrania.android.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.util.AttributeSet;

import co.selrania.android.application.util.TypefaceUtils;
import co.selrania.android.library.ui.R;

@SuppressWarnings("unused")
public class NoveButton extends AppCompatButton {

	private DefaultButtonStatesImpl mDefaultStates;

	public NoveButton(Context context) {
		super(context);
		construct(context, null, 0);
	}

	public NoveButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		construct(context, attrs, defStyle);
	}

	public NoveButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		construct(context, attrs, 0);
	}

	private DefaultButtonStatesImpl getDefaultStatesImpl() {
		if(mDefaultStates == null) {
			mDefaultStates = new DefaultButtonStatesImpl(this);
		}

		return mDefaultStates;
	}

	private void construct(Context context, AttributeSet attrs, int defStyle) {
		// The helper reads its own attributes before the text attributes are applied.
		getDefaultStatesImpl().construct(context, attrs);

	// defStyle is the default style attribute, so the theme's default values apply.
	TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NoveTextView, defStyle, 0);
		try {
			String typeface = a.getString(R.styleable.NoveTextView_typeface);
			if(typeface != null) {
				setTypeface(TypefaceUtils.load(context, typeface));
			}

			String html = a.getString(R.styleable.NoveTextView_html);
			if(html != null) {
				setHtml(html);
			}
		} finally {
			a.recycle();
		}
	}

	public void setHtml(String html) {
		super.setText(Html.fromHtml(html));
	}

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getDefaultStatesImpl().onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getDefaultStatesImpl().onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        getDefaultStatesImpl().drawableStateChanged();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // A drawable counts as this view's if either the superclass or the helper owns it, so the
        // helper's drawables can invalidate the button.
        return super.verifyDrawable(who) || getDefaultStatesImpl().verifyDrawable(who);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        // The superclass method exists only from API 21, so on older versions neither the button
        // nor the helper receives hotspot changes.
        if(Build.VERSION.SDK_INT < 21) {
            return;
        }

        super.drawableHotspotChanged(x, y);
        getDefaultStatesImpl().drawableHotspotChanged(x, y);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        getDefaultStatesImpl().jumpDrawablesToCurrentState();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The helper draws after the button, on top of its content.
        getDefaultStatesImpl().draw(canvas);
    }
}

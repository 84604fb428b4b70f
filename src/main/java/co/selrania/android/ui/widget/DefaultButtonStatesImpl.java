package co.selrania.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The default pressed look of a button: an overlay in the theme's highlight colour, drawn over
 * the button while it is pressed and transparent otherwise. The button forwards its drawable
 * hooks here.
 */
public class DefaultButtonStatesImpl {

	private static final int DEFAULT_HIGHLIGHT = 0x33000000;

	private final View mView;
	private Drawable mStateDrawable;

	public DefaultButtonStatesImpl(View view) {
		mView = view;
	}

	/**
	 * Builds the overlay. The view's hooks may run before this, from its superclass constructor,
	 * and then do nothing.
	 */
	public void construct(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.colorControlHighlight});
		int highlight;
		try {
			highlight = a.getColor(0, DEFAULT_HIGHLIGHT);
		} finally {
			a.recycle();
		}

		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(highlight));
		states.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
		states.setCallback(mView);
		states.setBounds(0, 0, mView.getWidth(), mView.getHeight());
		states.setState(mView.getDrawableState());
		mStateDrawable = states;
	}

	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mStateDrawable != null) {
			mStateDrawable.setBounds(0, 0, right - left, bottom - top);
		}
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (mStateDrawable != null) {
			mStateDrawable.setBounds(0, 0, w, h);
		}
	}

	public void drawableStateChanged() {
		if (mStateDrawable != null && mStateDrawable.setState(mView.getDrawableState())) {
			mView.invalidate();
		}
	}

	public boolean verifyDrawable(Drawable who) {
		return who != null && who == mStateDrawable;
	}

	public void drawableHotspotChanged(float x, float y) {
		if (mStateDrawable != null) {
			mStateDrawable.setHotspot(x, y);
		}
	}

	public void jumpDrawablesToCurrentState() {
		if (mStateDrawable != null) {
			mStateDrawable.jumpToCurrentState();
		}
	}

	public void draw(Canvas canvas) {
		if (mStateDrawable != null) {
			mStateDrawable.draw(canvas);
		}
	}
}

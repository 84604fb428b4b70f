/*
 * Maps framework widget tag names in inflated layouts to this package's Nove subclasses, once the
 * factory is installed on a LayoutInflater. Tags are matched by exact string, so the two
 * support-library layouts must appear fully qualified. Any other name returns null, which lets the
 * inflater create the view itself.
 */
package co.selrania.android.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutInflaterFactory implements LayoutInflater.Factory2 {
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {

		// TextUtils.equals accepts null on either side and compares the strings' contents.
		if (TextUtils.equals(name, "TextView")) {
			return new NoveTextView(context, attrs);
		} else if (TextUtils.equals(name, "Button")) {
			return new NoveButton(context, attrs);
		} else if (TextUtils.equals(name, "ScrollView")) {
			return new NoveScrollView(context, attrs);
		} else if (TextUtils.equals(name, "ListView")) {
			return new NoveListView(context, attrs);
		} else if (TextUtils.equals(name, "FrameLayout")) {
			return new NoveFrameLayout(context, attrs);
		} else if (TextUtils.equals(name, "EditText")) {
				return new NoveEditText(context, attrs);
		} else if (TextUtils.equals(name, "HorizontalScrollView")) {
			return new NoveHorizontalScrollView(context, attrs);
		} else if (TextUtils.equals(name, "RadioButton")) {
			return new NoveRadioButton(context, attrs);
		} else if (TextUtils.equals(name, "CheckBox")) {
			return new NoveCheckBox(context, attrs);
		} else if (TextUtils.equals(name, "ImageView")) {
			return new NoveImageView(context, attrs);
		} else if (TextUtils.equals(name, "AutoCompleteTextView")) {
			return new NoveAutoCompleteTextView(context, attrs);
		} else if (TextUtils.equals(name, "android.support.v4.widget.SwipeRefreshLayout")) {
			return new NoveSwipeRefreshLayout(context, attrs);
		} else if (TextUtils.equals(name, "android.support.design.widget.TextInputLayout")) {
			return new NoveTextInputLayout(context, attrs);
		}

		return null;
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		// The parent-aware Factory2 variant ignores the parent and uses the same name mapping.
		return onCreateView(name, context, attrs);
	}
}

package co.selrania.android.ui.widget;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

/**
 * The TextInputLayout that LayoutInflaterFactory puts in place of a "android.support.design.widget.TextInputLayout" tag.
 */
public class NoveTextInputLayout extends TextInputLayout {

	public NoveTextInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

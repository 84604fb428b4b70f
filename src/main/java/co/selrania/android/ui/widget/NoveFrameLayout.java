package co.selrania.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The FrameLayout that LayoutInflaterFactory puts in place of a "FrameLayout" tag.
 */
public class NoveFrameLayout extends FrameLayout {

	public NoveFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

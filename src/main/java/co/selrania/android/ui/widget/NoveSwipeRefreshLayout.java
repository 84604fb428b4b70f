package co.selrania.android.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The SwipeRefreshLayout that LayoutInflaterFactory puts in place of a "android.support.v4.widget.SwipeRefreshLayout" tag.
 */
public class NoveSwipeRefreshLayout extends SwipeRefreshLayout {

	public NoveSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

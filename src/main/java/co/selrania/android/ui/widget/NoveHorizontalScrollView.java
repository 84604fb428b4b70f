package co.selrania.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The HorizontalScrollView that LayoutInflaterFactory puts in place of a "HorizontalScrollView" tag.
 */
public class NoveHorizontalScrollView extends HorizontalScrollView {

	public NoveHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

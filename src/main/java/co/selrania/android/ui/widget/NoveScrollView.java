package co.selrania.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView that LayoutInflaterFactory puts in place of a "ScrollView" tag.
 */
public class NoveScrollView extends ScrollView {

	public NoveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

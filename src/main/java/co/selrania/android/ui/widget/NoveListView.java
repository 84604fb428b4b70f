package co.selrania.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The ListView that LayoutInflaterFactory puts in place of a "ListView" tag.
 */
public class NoveListView extends ListView {

	public NoveListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

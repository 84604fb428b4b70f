/*
 * A text view that reads a typeface name and an HTML string from the NoveTextView styleable when
 * it is built. The typeface is loaded through TypefaceUtils and set, and the HTML is rendered as
 * the view's text. Each of the three constructors runs the same construct step after the
 * superclass constructor.
 */
package co.selrania.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

import co.selrania.android.application.util.TypefaceUtils;
import co.selrania.android.library.ui.R;

@SuppressWarnings("unused")
public class NoveTextView extends AppCompatTextView {

	public NoveTextView(Context context) {
		super(context);
		construct(context, null, 0);
	}

	public NoveTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		construct(context, attrs, defStyle);
	}

	public NoveTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		construct(context, attrs, 0);
	}

	private void construct(Context context, AttributeSet attrs, int defStyle) {
		// The default style attribute is defStyle. With the null attrs from the one-argument
		// constructor, only theme values can be found.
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
			// Done in finally, so the TypedArray is recycled even if typeface loading throws.
			a.recycle();
		}
	}

	/**
	 * Html.fromHtml turns the markup into styled text, and super.setText shows it.
	 */
	public void setHtml(String html) {
		super.setText(Html.fromHtml(html));
	}
}

/*
 * An AppCompat auto-complete field that reads NoveTextView attributes for a typeface, initial HTML
 * text and an empty-field error message. Its validate method reports only emptiness.
 */
package co.selrania.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Html;
import android.util.AttributeSet;

import co.selrania.android.application.util.TypefaceUtils;
import co.selrania.android.library.ui.R;

public class NoveAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private Integer mNullableErrorResourceId;

	/**
	 * This constructor skips construct, so the threshold keeps its default and
	 * mNullableErrorResourceId stays null; validate then accepts empty text.
	 */
	public NoveAutoCompleteTextView(Context context) {
		super(context);
	}

    public NoveAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		construct(context, attrs);
    }

    public NoveAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
		construct(context, attrs);
    }

	private void construct(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NoveTextView, 0, 0);
		try {
			// The typeface is not loaded in the layout editor preview.
			if(!isInEditMode()) {
				String typeface = a.getString(R.styleable.NoveTextView_typeface);
				if(typeface != null) {
					setTypeface(TypefaceUtils.load(context, typeface));
				}
			}

			String html = a.getString(R.styleable.NoveTextView_html);
			if(html != null) {
				setHtml(html);
			}

            // This is -1 when the attribute is absent, and validate treats -1 as not required.
            mNullableErrorResourceId = a.getResourceId(R.styleable.NoveTextView_nullable_error_resource_id, -1);

            // Suggestions appear after one typed character.
            setThreshold(1);
		} finally {
			a.recycle();
		}
	}
	
	public void setHtml(String html) {
		super.setText(Html.fromHtml(html));
	}
	
	public boolean validate() {
		String text = getText().toString().trim();
		boolean isValid;

        clearError();

        // The text is trimmed first, so whitespace-only input counts as empty. A failure sets the
        // error message and moves focus to the field.
        if(mNullableErrorResourceId != null && mNullableErrorResourceId != -1 && "".equals(text)) {
            setError(getContext().getString(mNullableErrorResourceId));
            isValid = false;
            requestFocus();
        } else {
            isValid = true;
        }

        return isValid;
	}

    public void clearError() {
        setError(null);
    }
}

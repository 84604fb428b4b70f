/*
 * An AppCompat edit text that reads typeface, HTML and validation attributes. validate checks
 * rules in order: required, email, regex. Only the first failing rule sets an error and takes
 * focus.
 */
package co.selrania.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Patterns;

import co.selrania.android.application.util.TypefaceUtils;
import co.selrania.android.library.ui.R;

import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class NoveEditText extends AppCompatEditText {
	private boolean mIsEmailField = false;
	private Integer mNullableErrorResourceId;
	private Integer mEmailErrorResourceId;
	private String mValidationRegex = null;
	private Integer mValidationRegexErrorResourceId;

	public NoveEditText(Context context) {
		super(context);
        construct(context, null, 0);
	}

	public NoveEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
        construct(context, attrs, 0);
	}

	public NoveEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        construct(context, attrs, defStyle);
	}

    private void construct(Context context, AttributeSet attrs, int defStyle) {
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

            // Each error resource is -1 when its attribute is absent.
            mNullableErrorResourceId = a.getResourceId(R.styleable.NoveTextView_nullable_error_resource_id, -1);
			mIsEmailField = a.getBoolean(R.styleable.NoveTextView_isEmail, false);
			mEmailErrorResourceId = a.getResourceId(R.styleable.NoveTextView_email_error_resource_id, -1);

			mValidationRegex = a.getString(R.styleable.NoveTextView_regex);
			mValidationRegexErrorResourceId = a.getResourceId(R.styleable.NoveTextView_regex_error_resource_id, -1);
		} finally {
			a.recycle();
		}
	}

	public void setHtml(String html) {
		super.setText(Html.fromHtml(html));
	}

	public boolean validate() {
		String text = getText().toString().trim();
		boolean isValid = true;

        clearError();

        // A required field that is empty stops here, so the email and regex rules never see empty
        // input.
        if(mNullableErrorResourceId != -1 && "".equals(text)) {
            setError(getContext().getString(mNullableErrorResourceId));
            isValid = false;
            requestFocus();
		} else if(mIsEmailField
				&& ("".equals(text) || !Patterns.EMAIL_ADDRESS.matcher(text).matches())) {
			// With no message resource (-1), the field still fails but shows no error and keeps
			// its focus state.
			if(mEmailErrorResourceId > 0) {
				setError(getContext().getString(mEmailErrorResourceId));
				requestFocus();
			}

			isValid = false;
		} else if(mValidationRegex != null) {
			// An empty regex disables the check. The pattern is compiled on each call and must
			// match the whole trimmed text.
			if(!"".equals(mValidationRegex) && !Pattern.compile(mValidationRegex).matcher(text).matches()) {
				if(mValidationRegexErrorResourceId > 0) {
					setError(getContext().getString(mValidationRegexErrorResourceId));
					requestFocus();
				}

				isValid = false;
			}
		}

        return isValid;
	}

    public void clearError() {
        setError(null);
    }
}

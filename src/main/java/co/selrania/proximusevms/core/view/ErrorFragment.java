/*
 * Shows an error layout that the caller picks, or a fallback, and forwards taps on its error
 * button to an ErrorHandler. newInstance stores the layout id in the arguments and the handler in
 * a field. onCreateView then inflates and binds the layout so that clicks reach onErrorBtnClicked.
 */
package co.selrania.proximusevms.core.view;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.selrania.proximusevms.R;

public class ErrorFragment extends CoreFragment {

    private static final String LAYOUT_RES = "LAYOUT_RES";

    View mErrorBtn;
    private ErrorFragment.ErrorHandler mErrorHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View result;
        // Arguments without the layout key, as with a fragment made by the plain constructor, fall
        // back to the internet error layout.
        if (getArguments() != null && getArguments().containsKey(LAYOUT_RES)) {
            // default case, load error layout from bundle
            result = inflater.inflate(getArguments().getInt(LAYOUT_RES), container, false);
        } else {
            // failsafe error layout
            result = inflater.inflate(R.layout.error_fragment_internet, container, false);
        }

        ButterKnife.bind(this, result);

        // The underline is applied only when the inflated root has a background and the bound view
        // is text-bearing.
        if (result.getBackground() != null && mErrorBtn != null && (mErrorBtn instanceof Button || mErrorBtn instanceof TextView)) {
            if (mErrorBtn instanceof Button) {
                ((Button) mErrorBtn).getPaint().setUnderlineText(true);
            } else {
                ((TextView) mErrorBtn).getPaint().setUnderlineText(true);
            }
        }

        return result;
    }

    public static ErrorFragment newInstance(ErrorFragment.ErrorHandler errorHandler, @LayoutRes int errorLayout) {
        Bundle args = new Bundle();
        ErrorFragment fragment = new ErrorFragment();
        args.putInt(LAYOUT_RES, errorLayout);
        fragment.setArguments(args);
        // The handler lives only in a field, not in the arguments, so it is not restored along
        // with them.
        fragment.setErrorHandler(errorHandler);
        return fragment;
    }

    public void onErrorBtnClicked() {
        // With no handler set, a tap is ignored.
        if (mErrorHandler != null) {
            mErrorHandler.onActionRequested();
        }
    }

    public void setErrorHandler(ErrorFragment.ErrorHandler errorHandler) {
        this.mErrorHandler = errorHandler;
    }

    public interface ErrorHandler {
        void onActionRequested();
    }
}

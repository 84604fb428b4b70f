/*
 * Binds WebFragment's web view, progress bar and progress circle from the inflated view. Each id
 * is required, so binding throws when one is missing. The web view and bar are cast to their field
 * types, while the circle stays a plain View. unbind nulls all three fields.
 */
package co.selrania.proximusevms.core.view;

import android.view.View;

import butterknife.ButterKnife;

import co.selrania.proximusevms.R;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webview, "field 'mWebview'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.progress_circle, "field 'mProgressCircle'");
    target.mProgressCircle = view;
  }

  @Override public void unbind(T target) {
    target.mWebview = null;
    target.mProgressBar = null;
    target.mProgressCircle = null;
  }
}

/*
 * Binds WebActivity's toolbar and toolbar title into mToolbar and mTitle, casting each to its
 * field type. Both ids are required, so binding throws if either is missing, and unbind nulls both
 * fields.
 */
package co.selrania.proximusevms.core.view;

import android.view.View;

import butterknife.ButterKnife;

import co.selrania.proximusevms.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTitle = null;
  }
}

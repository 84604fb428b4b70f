/*
 * Binds ErrorFragment's error button into mErrorBtn and routes its clicks to onErrorBtnClicked
 * through a debouncing listener; unbind clears the field.
 */
package co.selrania.proximusevms.core.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.selrania.proximusevms.R;

public class ErrorFragment$$ViewBinder<T extends ErrorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is required, so binding throws for any layout given to ErrorFragment that lacks
    // error_btn.
    view = finder.findRequiredView(source, R.id.error_btn, "method 'onErrorBtnClicked'");
    target.mErrorBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onErrorBtnClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mErrorBtn = null;
  }
}

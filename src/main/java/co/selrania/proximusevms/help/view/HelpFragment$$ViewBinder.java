/*
 * Connects the four help buttons in a HelpFragment's view to the fragment's click methods. bind
 * finds each button by id in source and gives it a debouncing listener that calls the matching
 * target method. Nothing is stored on the fragment, so unbind has nothing to clear.
 */
package co.selrania.proximusevms.help.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.selrania.proximusevms.R;

public class HelpFragment$$ViewBinder<T extends co.selrania.proximusevms.help.view.HelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted method if the layout lacks this id,
    // so a removed or renamed button is caught when the fragment is bound.
    view = finder.findRequiredView(source, R.id.help_btn_tutorial, "method 'OnTutorialClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnTutorialClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.help_btn_faq, "method 'OnFaqClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnFaqClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.help_btn_contact, "method 'OnContactClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnContactClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.help_btn_more_info, "method 'OnMoreInfolClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMoreInfolClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}

/*
 * Connects TutorialActivity's next button, view pager and dot indicator to views found in source.
 * The next button is both stored and given a debouncing listener that calls onNextBtnClicked.
 * unbind nulls the three fields.
 */
package co.selrania.proximusevms.tutorial.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.selrania.proximusevms.R;

public class TutorialActivity$$ViewBinder<T extends TutorialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener, so the description names both for
    // the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.tutorial_next_btn, "field 'mNextBtn' and method 'onNextBtnClicked'");
    target.mNextBtn = finder.castView(view, R.id.tutorial_next_btn, "field 'mNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tutorial_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.tutorial_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tutorial_indicator, "field 'mDotIndicator'");
    target.mDotIndicator = finder.castView(view, R.id.tutorial_indicator, "field 'mDotIndicator'");
  }

  @Override public void unbind(T target) {
    // Only references are cleared. The click listener stays on the button view.
    target.mNextBtn = null;
    target.mViewPager = null;
    target.mDotIndicator = null;
  }
}

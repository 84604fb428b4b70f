/*
 * Connects MainActivity's view fields and menu clicks to its inflated layout. bind looks up
 * thirteen views by id, casts each to its field's type and assigns it. The three menu buttons also
 * get a debouncing listener that forwards the clicked view to onMenuItemClicked. unbind sets those
 * same thirteen fields to null, which is why MainActivity.setTitle checks mToolbartitle for null.
 */
package co.selrania.proximusevms.main.view;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.selrania.android.ui.widget.NoveTextView;
import co.selrania.proximusevms.R;

public class MainActivity$$ViewBinder<T extends co.selrania.proximusevms.main.view.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error holding the quoted description when the id is missing.
    // castView fails the same way when the view is not of the field's type. Either way, a layout
    // change that breaks a field shows up at bind time.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbartitle'");
    target.mToolbartitle = (NoveTextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbartitle'");
    view = finder.findRequiredView(source, R.id.drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.drawerlayout, "field 'mDrawerLayout'");
    // The menu buttons are kept as plain View, so no cast is needed. Each id serves both as a
    // field and as a click target.
    view = finder.findRequiredView(source, R.id.menu_btn_home, "field 'mHomeBtn' and method 'onMenuItemClicked'");
    target.mHomeBtn = view;
    // DebouncingOnClickListener drops clicks that arrive before the current click has finished
    // being dispatched, so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view itself is passed because all three buttons share one handler, which switches on
        // getId().
        target.onMenuItemClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_btn_home_text, "field 'mHomeBtnText'");
    target.mHomeBtnText = (TextView) finder.castView(view, R.id.menu_btn_home_text, "field 'mHomeBtnText'");
    view = finder.findRequiredView(source, R.id.menu_btn_home_image, "field 'mHomeImageView'");
    target.mHomeImageView = (ImageView) finder.castView(view, R.id.menu_btn_home_image, "field 'mHomeImageView'");
    view = finder.findRequiredView(source, R.id.menu_btn_help, "field 'mHelpBtn' and method 'onMenuItemClicked'");
    target.mHelpBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_btn_help_text, "field 'mHelpBtnText'");
    target.mHelpBtnText = (TextView) finder.castView(view, R.id.menu_btn_help_text, "field 'mHelpBtnText'");
    view = finder.findRequiredView(source, R.id.menu_btn_help_image, "field 'mHelpImageView'");
    target.mHelpImageView = (ImageView) finder.castView(view, R.id.menu_btn_help_image, "field 'mHelpImageView'");
    view = finder.findRequiredView(source, R.id.menu_btn_profile, "field 'mProfileBtn' and method 'onMenuItemClicked'");
    target.mProfileBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_btn_profile_text, "field 'mProfileBtnText'");
    target.mProfileBtnText = (TextView) finder.castView(view, R.id.menu_btn_profile_text, "field 'mProfileBtnText'");
    view = finder.findRequiredView(source, R.id.menu_btn_profile_image, "field 'mProfileImageView'");
    target.mProfileImageView = (ImageView) finder.castView(view, R.id.menu_btn_profile_image, "field 'mProfileImageView'");
    view = finder.findRequiredView(source, R.id.drawer_header, "field 'mDrawerHeader'");
    target.mDrawerHeader = (TextView) finder.castView(view, R.id.drawer_header, "field 'mDrawerHeader'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mToolbartitle = null;
    target.mDrawerLayout = null;
    target.mHomeBtn = null;
    target.mHomeBtnText = null;
    target.mHomeImageView = null;
    target.mHelpBtn = null;
    target.mHelpBtnText = null;
    target.mHelpImageView = null;
    target.mProfileBtn = null;
    target.mProfileBtnText = null;
    target.mProfileImageView = null;
    target.mDrawerHeader = null;
  }
}

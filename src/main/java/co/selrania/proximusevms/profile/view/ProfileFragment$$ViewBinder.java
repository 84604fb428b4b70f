/*
 * Connects ProfileFragment's text views and logout button to the views of its inflated layout.
 * bind looks up each required id in source, casts the view into the matching target field, and
 * gives the logout button a debouncing click listener that calls onLogoutClicked. unbind clears
 * the six view fields so the fragment no longer holds layout views. The string passed with each
 * lookup names the field or method, for the error raised when a view is absent or has the wrong
 * type.
 */
package co.selrania.proximusevms.profile.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.selrania.proximusevms.R;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so every id used here must exist in the
    // layout passed as source.
    view = finder.findRequiredView(source, R.id.txtLabelUsername, "field 'mLabelUserName'");
    target.mLabelUserName = finder.castView(view, R.id.txtLabelUsername, "field 'mLabelUserName'");
    view = finder.findRequiredView(source, R.id.profile_username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.profile_username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.txtLabelFirstName, "field 'mLabelFirstName'");
    target.mLabelFirstName = finder.castView(view, R.id.txtLabelFirstName, "field 'mLabelFirstName'");
    view = finder.findRequiredView(source, R.id.profile_firstname, "field 'firstNameTextView'");
    target.firstNameTextView = finder.castView(view, R.id.profile_firstname, "field 'firstNameTextView'");
    view = finder.findRequiredView(source, R.id.txtLabelLastName, "field 'mLabelLastName'");
    target.mLabelLastName = finder.castView(view, R.id.txtLabelLastName, "field 'mLabelLastName'");
    view = finder.findRequiredView(source, R.id.profile_lastname, "field 'lastNameTextView'");
    target.lastNameTextView = finder.castView(view, R.id.profile_lastname, "field 'lastNameTextView'");
    // The logout button is not stored in a field. It only gets a listener, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.profile_btn_logout, "method 'onLogoutClicked'");
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start
    // logout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogoutClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only field references are dropped. The click listener stays attached to the logout button.
    target.mLabelUserName = null;
    target.mUsername = null;
    target.mLabelFirstName = null;
    target.firstNameTextView = null;
    target.mLabelLastName = null;
    target.lastNameTextView = null;
  }
}

/*
 * Shows the signed-in user's profile and handles logout. onCreateView inflates the layout, injects
 * the authentication manager and preferences helper, and binds the views. It then fills or hides
 * the name rows from the user info stored in preferences and records a screen view.
 * onLogoutClicked records an event, clears the active account's authentication values, and
 * replaces the hosting activity with the welcome screen. Injection must finish before the user
 * info is read, and binding must finish before any view field is touched.
 */
package co.selrania.proximusevms.profile.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.selrania.android.proximus.auth.AuthenticationManager;
import co.selrania.android.proximus.auth.core.model.AuthenticationValues;
import co.selrania.android.proximus.auth.core.model.UserInfo;
import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.analytics.AnalyticsService;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.core.SharedPrefsUtil;
import co.selrania.proximusevms.core.app.ApplicationController;
import co.selrania.proximusevms.core.view.CoreFragment;
import co.selrania.proximusevms.welcome.view.WelcomeActivity;

import javax.inject.Inject;

public class ProfileFragment extends CoreFragment {

    @Inject
    AuthenticationManager mAuthenticationManager;

    @Inject
    SharedPrefsUtil sharedPrefsUtil;

    TextView mLabelUserName;

    TextView mUsername;

    TextView mLabelFirstName;

    TextView firstNameTextView;

    TextView mLabelLastName;

    TextView lastNameTextView;

    public ProfileFragment() {
        // Required empty public constructor
    }

    public static ProfileFragment newInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        // An empty bundle is attached, so getArguments returns a non-null Bundle for fragments
        // created here.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View motherView = inflater.inflate(R.layout.profile_fragment_main, container, false);
        // This must run before sharedPrefsUtil is read below. Otherwise both injected fields are
        // still null.
        ApplicationController.from(motherView.getContext()).inject(this);
        // This fills the six TextView fields. Any access to them before this line would fail with
        // a null reference.
        ButterKnife.bind(this, motherView);

        UserInfo userInfo = sharedPrefsUtil.getUserInfo();
        // TextUtils.isEmpty treats null and "" alike. A missing user or an empty display name
        // hides all six rows, labels included. The given and family names are not checked, so a
        // user with a name but no given name shows an empty first-name row.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getName())) {
            mUsername.setVisibility(View.GONE);
            mLabelUserName.setVisibility(View.GONE);
            firstNameTextView.setVisibility(View.GONE);
            mLabelFirstName.setVisibility(View.GONE);
            lastNameTextView.setVisibility(View.GONE);
            mLabelLastName.setVisibility(View.GONE);
        } else {
            firstNameTextView.setText(userInfo.getGivenName());
            lastNameTextView.setText(userInfo.getFamilyName());
            mUsername.setText(userInfo.getName());
        }


        // This runs on every view creation, so a recreated view records the screen again.
        ServiceProvider.get(AnalyticsService.class).trackScreen("my_profile");
        return motherView;
    }

    public void onLogoutClicked() {
        ServiceProvider.get(AnalyticsService.class).trackEvent("log_out", "my_profile");

        AuthenticationValues authenticationValues = mAuthenticationManager.getActiveAuthenticationValues();
        // With no active account, logout skips clearing and still navigates to the welcome screen.
        if(authenticationValues!=null){
            mAuthenticationManager.clearAuthenticationValues(authenticationValues.getUserId());
        }

        Intent welcomeActivityIntent = new Intent(getContext(), WelcomeActivity.class);
        welcomeActivityIntent.putExtra(WelcomeActivity.KEY_LAUNCH_TUTORIAL, false);
        startActivity(welcomeActivityIntent);
        // Finishing the host activity takes it off the back stack, so Back from the welcome screen
        // does not return to the profile.
        getActivity().finish();
    }
}

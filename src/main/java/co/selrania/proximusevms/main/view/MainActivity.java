/*
 * Hosts three main pages, a home web page, help and profile, in one container and switches between
 * them from a side drawer menu. onCreate first sends the user to WelcomeActivity on first startup
 * or when no valid token is stored. It then binds the views, finds or creates the three fragments
 * and adds them together. select keeps the menu highlight and the visible fragment in step. The
 * selected index survives recreation through the PREVIOUS_PAGE key.
 */
package co.selrania.proximusevms.main.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.selrania.android.proximus.auth.AuthenticationManager;
import co.selrania.android.proximus.auth.core.model.AuthenticationValues;
import co.selrania.android.ui.widget.NoveTextView;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.core.SharedPrefsUtil;
import co.selrania.proximusevms.core.view.CoreActivity;
import co.selrania.proximusevms.core.view.CoreFragment;
import co.selrania.proximusevms.core.view.WebFragment;
import co.selrania.proximusevms.help.view.HelpFragment;
import co.selrania.proximusevms.profile.view.ProfileFragment;
import co.selrania.proximusevms.welcome.view.WelcomeActivity;

import java.util.List;

import javax.inject.Inject;

public class MainActivity extends CoreActivity {

    private static final String PREVIOUS_PAGE = "previous_page";

    /**
     * Assigned by MainActivity$$ViewBinder during ButterKnife.bind, so these are null until
     * setContentView and bind have run.
     */
    Toolbar mToolbar;
    NoveTextView mToolbartitle;
    DrawerLayout mDrawerLayout;

    View mHomeBtn;
    TextView mHomeBtnText;
    ImageView mHomeImageView;

    View mHelpBtn;
    TextView mHelpBtnText;
    ImageView mHelpImageView;

    View mProfileBtn;
    TextView mProfileBtnText;
    ImageView mProfileImageView;

    TextView mDrawerHeader;

    private Drawable mSelectedForegroundDrawable;
    private Drawable mUnSelectedForegroundDrawable;
    private int mUnSelectedTextColor;
    private int mSelectedTextColor;
    private WebFragment mHomeFragment;
    private ProfileFragment mProfileFragment;
    private HelpFragment mHelpFragment;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Index of the visible page: 0 is home, 1 is help and 2 is profile. -1 means nothing is chosen
     * yet, so the first select call never takes the early return.
     */
    private int mPreviousSelectedPosition = -1;
    private boolean mDebug = false;

    @Inject
    AuthenticationManager mAuthenticationManager;

    @Inject
    SharedPrefsUtil sharedPrefsUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true "debug" extra skips the welcome and token checks below.
        mDebug = getIntent().getBooleanExtra("debug", false);

        // A recreated activity, one with savedInstanceState present, skips these checks and goes
        // straight to restoring its page.
        if (savedInstanceState == null && !mDebug) {
            // First startup goes to the welcome flow with the tutorial. Later starts go there
            // without it, and only when no usable token exists.
            if (sharedPrefsUtil.getFirstStartup()) {
                Intent intent = new Intent(this, WelcomeActivity.class);
                intent.putExtra(WelcomeActivity.KEY_LAUNCH_TUTORIAL, true);
                startActivity(intent);
                // finish() does not end onCreate, so the layout and fragment setup below still run
                // for this instance before it closes.
                finish();
            } else {
                AuthenticationValues values = mAuthenticationManager.getActiveAuthenticationValues();
                // Missing values and an invalid token are treated alike: both send the user to
                // WelcomeActivity without the tutorial.
                if (values == null || !values.isValidToken()) {
                    Intent intent = new Intent(this, WelcomeActivity.class);
                    intent.putExtra(WelcomeActivity.KEY_LAUNCH_TUTORIAL, false);
                    startActivity(intent);
                    finish();
                }
            }
        }

        setContentView(R.layout.main_activity_main);
        ButterKnife.bind(this);
        mToolbar.setTitleTextColor(Color.WHITE);
        // The name comes from the UserInfo that LoginActivity saved; with none saved, the header
        // stays empty.
        mDrawerHeader.setText(sharedPrefsUtil.getUserInfo() != null ? sharedPrefsUtil.getUserInfo().getName() : "");
        setSupportActionBar(mToolbar);
        setupActionBarDrawerToggle();

        // After recreation the pages come back with the activity; they are found by their tags and
        // not added again.
        mHomeFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag("home");
        mProfileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag("profile");
        mHelpFragment = (HelpFragment) getSupportFragmentManager().findFragmentByTag("help");

        if (mHomeFragment == null) {
            // The home URL is the api_url string with home_url_path appended.
            mHomeFragment = WebFragment.newInstance(getString(R.string.api_url) + getString(R.string.home_url_path));
        }

        if (mProfileFragment == null) {
            mProfileFragment = ProfileFragment.newInstance();
        }

        if (mHelpFragment == null) {
            mHelpFragment = HelpFragment.newInstance();
        }

        // Checking only the home page is enough because all three are added in one transaction.
        // After recreation they are already added, so this step is skipped.
        if (!mHomeFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content_fragment, mHomeFragment, "home")
                .add(R.id.main_content_fragment, mProfileFragment, "profile")
                .add(R.id.main_content_fragment, mHelpFragment, "help")
                .commit();
        }

        // Context.getDrawable(int) exists from Lollipop on; older versions use the Resources
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSelectedForegroundDrawable = getDrawable(R.drawable.menu_item_selected_background);
            mUnSelectedForegroundDrawable = getDrawable(R.drawable.menu_item_unselected_background);
        } else {
            mSelectedForegroundDrawable = getResources().getDrawable(R.drawable.menu_item_selected_background);
            mUnSelectedForegroundDrawable = getResources().getDrawable(R.drawable.menu_item_unselected_background);
        }

        // The drawables and colors must be loaded before select below, which applies them.
        mSelectedTextColor = getResources().getColor(R.color.menu_item_selected_textcolor);
        mUnSelectedTextColor = getResources().getColor(R.color.menu_item_unselected_textcolor);

        // A new instance starts with mPreviousSelectedPosition at -1, so either call always
        // applies its selection, even a restored 0.
        if (savedInstanceState == null) {
            select(0);
        } else {
            select(savedInstanceState.getInt(PREVIOUS_PAGE));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(PREVIOUS_PAGE, mPreviousSelectedPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * The action bar's own title is hidden because the page name is shown in mToolbartitle through
     * the setTitle override.
     */
    private void setupActionBarDrawerToggle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The toggle drives the home button icon. Calling syncState here and again in onPostCreate
        // makes the icon match the drawer's restored state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_lbl_open_drawer, R.string.drawer_lbl_close_drawer);
        mDrawerToggle.syncState();
    }

    /**
     * Resets all three buttons to unselected, then highlights the chosen one and, in one
     * transaction, hides the other two pages and shows it. For example, select(2) from home gives
     * profile the selected background, text color and tinted icon, and hides home and help. An
     * index outside 0 to 2 leaves every button unselected and changes no page visibility.
     */
    public void select(int position) {
        if (mPreviousSelectedPosition == position) {
            return;
        }

        mPreviousSelectedPosition = position;

        mHomeBtn.setBackground(mUnSelectedForegroundDrawable);
        mHomeBtnText.setTextColor(mUnSelectedTextColor);
        mHomeImageView.setColorFilter(null);

        mHelpBtn.setBackground(mUnSelectedForegroundDrawable);
        mHelpBtnText.setTextColor(mUnSelectedTextColor);
        mHelpImageView.setColorFilter(null);

        mProfileBtn.setBackground(mUnSelectedForegroundDrawable);
        mProfileBtnText.setTextColor(mUnSelectedTextColor);
        mProfileImageView.setColorFilter(null);

        switch (position) {
            case 0:
                setTitle(R.string.menu_item_home);
                mHomeBtn.setBackground(mSelectedForegroundDrawable);
                mHomeBtnText.setTextColor(mSelectedTextColor);
                // SRC_ATOP tints the icon with the selected text color; the null filters above
                // remove that tint from the others.
                mHomeImageView.setColorFilter(mSelectedTextColor, PorterDuff.Mode.SRC_ATOP);
                getSupportFragmentManager().beginTransaction()
                    .hide(mProfileFragment)
                    .hide(mHelpFragment)
                    .show(mHomeFragment)
                    .commit();
                break;
            case 1:
                setTitle(R.string.menu_item_help);
                mHelpBtn.setBackground(mSelectedForegroundDrawable);
                mHelpBtnText.setTextColor(mSelectedTextColor);
                mHelpImageView.setColorFilter(mSelectedTextColor, PorterDuff.Mode.SRC_ATOP);
                getSupportFragmentManager().beginTransaction()
                    .hide(mHomeFragment)
                    .hide(mProfileFragment)
                    .show(mHelpFragment)
                    .commit();
                break;
            case 2:
                setTitle(R.string.menu_item_profile);
                mProfileBtn.setBackground(mSelectedForegroundDrawable);
                mProfileBtnText.setTextColor(mSelectedTextColor);
                mProfileImageView.setColorFilter(mSelectedTextColor, PorterDuff.Mode.SRC_ATOP);
                getSupportFragmentManager().beginTransaction()
                    .hide(mHomeFragment)
                    .hide(mHelpFragment)
                    .show(mProfileFragment)
                    .commit();
                break;
        }
    }

    /**
     * Maps each menu button id to a page index. The drawer is closed whichever button was tapped.
     */
    public void onMenuItemClicked(View view) {
        switch (view.getId()) {
            case R.id.menu_btn_home:
                select(0);
                break;
            case R.id.menu_btn_help:
                select(1);
                break;
            case R.id.menu_btn_profile:
                select(2);
                break;
        }
        mDrawerLayout.closeDrawers();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button by opening or closing the drawer; any other item
        // falls through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the title into the toolbar text view and does not call super. Calls made while that
     * field is null are ignored.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (mToolbartitle != null) {
            mToolbartitle.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        // getFragments lists every added fragment, hidden pages included, so each CoreFragment is
        // asked in list order until one returns true.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof CoreFragment) {
                if (((CoreFragment) fragment).onBackPressed()) {
                    return;
                }
            }
        }
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else if (mPreviousSelectedPosition > 0) {
            select(0);
        } else {
            super.onBackPressed();
        }
    }
}

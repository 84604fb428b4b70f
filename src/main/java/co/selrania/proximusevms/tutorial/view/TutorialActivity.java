/*
 * Shows the three-page tutorial, with a button whose label changes on the last page. onCreate
 * binds the views, records a screen view, colours the dot indicator and attaches the adapter. It
 * also adds a page listener that relabels the button and moves the selected dot. onNextBtnClicked
 * reads the launching intent's extras and either marks first startup done and opens login, or just
 * closes.
 */
package co.selrania.proximusevms.tutorial.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.analytics.AnalyticsService;
import co.selrania.android.ui.widget.NoveTextView;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.core.SharedPrefsUtil;
import co.selrania.proximusevms.core.view.CoreActivity;
import co.selrania.proximusevms.login.view.LoginActivity;
import co.selrania.proximusevms.tutorial.model.TutorialAdapter;

import com.matthewtamlin.sliding_intro_screen_library.DotIndicator;

import javax.inject.Inject;

public class TutorialActivity extends CoreActivity {
    /**
     * This flag is used to open the log in screen and show the tutorial before.
     */
    public static final String KEY_OPEN_LOGIN = "key_open_login";

    @Inject
    SharedPrefsUtil sharedPrefsUtil;

    /**
     * The three view fields below are assigned by ButterKnife.bind in onCreate and are null before
     * it runs.
     */
    NoveTextView mNextBtn;

    ViewPager mViewPager;

    DotIndicator mDotIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity_main);
        ButterKnife.bind(this);
        ServiceProvider.get(AnalyticsService.class).trackScreen("tutorial");
        mDotIndicator.setSelectedDotColor(getResources().getColor(android.R.color.white));
        mDotIndicator.setUnselectedDotColor(getResources().getColor(R.color.indicator_unselected_color));

        // With only three pages, a limit of 3 on each side keeps every page inflated, so swiping
        // never re-creates one.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new TutorialAdapter(this));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // This is not called for the initial page, so the button's starting label comes from
            // the layout.
            @Override
            public void onPageSelected(int position) {
                //Change button text according to the page
                if (position == mViewPager.getAdapter().getCount() - 1) {
                    mNextBtn.setText(getString(R.string.tutorial_btn_continue));
                } else {
                    mNextBtn.setText(getString(R.string.tutorial_btn_skip));
                }

                mDotIndicator.setSelectedItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void onNextBtnClicked() {

        // No extras at all, extras without the key (default true), or the key set to true all take
        // the login path. Only an explicit false just closes the tutorial.
        if (getIntent().getExtras() == null
                || getIntent().getBooleanExtra(KEY_OPEN_LOGIN, true)) {
            // The flag is updated only on the login path. A tutorial opened with KEY_OPEN_LOGIN
            // false leaves it unchanged.
            sharedPrefsUtil.setFirstStartup(false);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        // Both paths finish the tutorial, so it does not stay on the back stack beneath login.
        finish();

    }
}

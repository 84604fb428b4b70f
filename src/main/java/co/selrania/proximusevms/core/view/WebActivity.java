/*
 * Hosts a WebFragment under a toolbar. onCreate requires url and title extras, shows the title and
 * puts a fragment for the url into the webfragment container. Back presses go to that fragment
 * first, so page history is walked before the activity closes.
 */
package co.selrania.proximusevms.core.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.selrania.proximusevms.R;

public class WebActivity extends CoreActivity {

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";

    Toolbar mToolbar;

    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        ButterKnife.bind(this);

        // If either extra is missing, the activity finishes, and the return keeps the title and
        // fragment setup from running.
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey(KEY_URL) || !getIntent().getExtras().containsKey(KEY_TITLE)) {
            finish();
            return;
        }

        // set title
        mTitle.setText(getIntent().getExtras().getString(KEY_TITLE, ""));
        getSupportFragmentManager().beginTransaction().replace(R.id.webfragment, WebFragment.newInstance(getIntent().getStringExtra(KEY_URL))).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.webfragment);
        // Only a CoreFragment can claim the press; when it returns true, the default pop or close
        // is skipped.
        if (fragment != null && fragment instanceof CoreFragment ) {
            // let the fragment override the back behaviour by returning true
            boolean skip = ((CoreFragment) fragment).onBackPressed();

            if (skip) {
                return;
            }
        }

        super.onBackPressed();
    }
}

package co.selrania.proximusevms.core.view;

import android.support.v4.app.Fragment;

/**
 * Base fragment that WebActivity asks first when back is pressed.
 */
public class CoreFragment extends Fragment {

    public boolean onBackPressed() {
        // override the method to add back handling functionality.

        // return true if the back button press should be skipped
        // return false to use the default back button handling (pop top of back stack / close activity)

        return false;
    }
}

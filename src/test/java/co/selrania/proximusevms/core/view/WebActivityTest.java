/*
 * Starts WebActivity through Robolectric with a URL extra. With a title extra too, it is expected
 * to show the title in the toolbar and load the URL in its WebView; with only the URL, it finishes
 * during setup.
 */
package co.selrania.proximusevms.core.view;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import co.selrania.proximusevms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * A base intent with only the URL. The first test adds the title to it; the second relies on
     * the title being absent, which holds because JUnit builds a new test instance per test.
     */
    private final Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
            .putExtra(WebActivity.KEY_URL, "http://localhost:8089/app/faq");

    @Test
    public void itShowsTheTitleAndLoadsTheUrl() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent.putExtra(WebActivity.KEY_TITLE, "FAQ")).setup().get();

        assertEquals("FAQ", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("http://localhost:8089/app/faq", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutBothExtrasItFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(WebActivity.class, intent).setup().get().isFinishing());
    }
}

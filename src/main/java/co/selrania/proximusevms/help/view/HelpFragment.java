/*
 * Shows the help page and turns its four buttons into navigation. The tutorial button opens
 * TutorialActivity. The FAQ, contact and more-info buttons each track an analytics screen and open
 * WebActivity with a URL and a title taken from string resources. The click methods are reached
 * through HelpFragment$$ViewBinder, which ButterKnife.bind in onCreateView attaches to the
 * inflated view.
 */
package co.selrania.proximusevms.help.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.analytics.AnalyticsService;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.core.view.CoreFragment;
import co.selrania.proximusevms.core.view.WebActivity;
import co.selrania.proximusevms.tutorial.view.TutorialActivity;

public class HelpFragment extends CoreFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.help_fragment_main, container, false);
        ButterKnife.bind(this, rootView);
        // The "help" screen is tracked when the view is created. MainActivity later only hides and
        // shows this fragment, which does not recreate the view, so returning to the help page
        // does not track it again.
        ServiceProvider.get(AnalyticsService.class).trackScreen("help");
        return rootView;
    }

    /**
     * The arguments are an empty Bundle. MainActivity calls this factory only when no fragment
     * tagged "help" was found.
     */
    public static HelpFragment newInstance() {
        Bundle arguments = new Bundle();
        HelpFragment helpFragment = new HelpFragment();
        helpFragment.setArguments(arguments);
        return helpFragment;
    }

    /**
     * Unlike the other three buttons, this one tracks no analytics screen.
     */
    public void OnTutorialClicked() {
        Intent tutorialIntent = new Intent(getContext(), TutorialActivity.class);
        tutorialIntent.putExtra(TutorialActivity.KEY_OPEN_LOGIN, false);
        startActivity(tutorialIntent);
    }

    public void OnFaqClicked() {
        ServiceProvider.get(AnalyticsService.class).trackScreen("faq");
        // WebActivity gets its page only from the KEY_URL and KEY_TITLE extras.
        Intent faqIntent = new Intent(getContext(), WebActivity.class);
        faqIntent.putExtra(WebActivity.KEY_URL, getString(R.string.help_url_faq));
        faqIntent.putExtra(WebActivity.KEY_TITLE, getString(R.string.help_title_faq));
        startActivity(faqIntent);
    }

    public void OnContactClicked() {
        ServiceProvider.get(AnalyticsService.class).trackScreen("contact");
        Intent contactIntent = new Intent(getContext(), WebActivity.class);
        contactIntent.putExtra(WebActivity.KEY_URL, getString(R.string.help_url_contact));
        contactIntent.putExtra(WebActivity.KEY_TITLE, getString(R.string.help_title_contact));
        startActivity(contactIntent);
    }

    public void OnMoreInfolClicked() {
        ServiceProvider.get(AnalyticsService.class).trackScreen("more_info");
        Intent infoIntent = new Intent(getContext(), WebActivity.class);
        infoIntent.putExtra(WebActivity.KEY_URL, getString(R.string.help_url_more_info));
        infoIntent.putExtra(WebActivity.KEY_TITLE, getString(R.string.help_title_more_info));
        startActivity(infoIntent);
    }
}

/*
 * Supplies three tutorial pages to a ViewPager, each inflated from its own layout. instantiateItem
 * builds the page for a position through onCreateView, adds it to the container and returns the
 * view itself as the page key. destroyItem removes that view, and isViewFromObject matches by
 * identity because the key is the view. Subclasses can override getLayoutIdForPosition or
 * onCreateView to change what each page shows.
 */
package co.selrania.proximusevms.tutorial.model;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.selrania.proximusevms.R;

public class TutorialAdapter extends PagerAdapter {

    private LayoutInflater mInflater;

    public TutorialAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    protected View onCreateView(int position, LayoutInflater layoutInflater, ViewGroup container) {
        int layoutId = getLayoutIdForPosition(position);
        // Passing false keeps inflate from attaching the page, because instantiateItem adds it.
        // With true, inflate would return the container instead of the page.
        return layoutInflater.inflate(layoutId, container, false);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View mainView = onCreateView(position, mInflater, container);
        container.addView(mainView);
        return mainView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        // The count must match the positions handled in getLayoutIdForPosition. Positions 0 to 2
        // map to three distinct layouts.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    protected int getLayoutIdForPosition(int position) {
        // Position 1 gives page two and position 2 gives page three. Position 0 and any other
        // value fall through to page one, so position 5 would show page one.
        switch (position) {
            case 1:
                return R.layout.tutorial_fragment_page2;
            case 2:
                return R.layout.tutorial_fragment_page3;
        }
        return R.layout.tutorial_fragment_page1;
    }
}

/*
 * Supplies three pages to a ViewPager. Each page is a fresh ImageView inflated from the same
 * layout, whatever its position. The inflated view is added to the container and returned as its
 * own key, so destroyItem removes it and isViewFromObject compares by identity.
 */
package co.selrania.proximusevms.tutorial.model;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.selrania.proximusevms.R;

public class TutorialImageAdapter extends PagerAdapter {

    private final LayoutInflater mLayoutInflater;

    public TutorialImageAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position is not used, so all three pages start identical. The cast requires the layout's
        // root to be an ImageView, or it throws ClassCastException.
        ImageView imageGallery = (ImageView)mLayoutInflater.inflate(R.layout.tutorial_fragment_image, container, false);
        container.addView(imageGallery);
        return imageGallery;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

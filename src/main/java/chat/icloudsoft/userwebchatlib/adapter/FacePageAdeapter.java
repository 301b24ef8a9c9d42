/*
 * PagerAdapter over a fixed list of ready-made page views. Each page's key object is the View
 * itself, which is added to the pager when instantiated and removed when destroyed.
 */
package chat.icloudsoft.userwebchatlib.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/***
 * 描述：表情面板各页的 Adapter
 */
public class FacePageAdeapter extends PagerAdapter {
    private final List<View> mViews;

    public FacePageAdeapter(List<View> views, JazzyViewPager viewPager) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the same View it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View may have only one parent, so a position must be destroyed before it is
        // instantiated again, or addView throws.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * PagerAdapter whose page keys are Fragment objects whose views are already inside the pager.
 * instantiateItem only hands back the fragment. isViewFromObject matches a child view by comparing
 * it with that fragment's getView, so a fragment with no view yet matches no page.
 */
package chat.icloudsoft.userwebchatlib.adapter;

import android.app.Fragment;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/***
 * 描述：附件面板的 Adapter，各页为已由 FragmentTransaction 加进 ViewPager 的 Fragment 的 View
 */
public class SessionDetailAttachAdapter extends PagerAdapter {
    private final List<Fragment> mFragments;

    public SessionDetailAttachAdapter(Context context, List<Fragment> fragments) {
        this.mFragments = fragments;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mFragments.get(position);
    }

    /**
     * Views are left in the container, because this adapter never added them.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}

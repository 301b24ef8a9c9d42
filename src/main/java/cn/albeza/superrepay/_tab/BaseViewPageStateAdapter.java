/*
 * Pager adapter that serves fragments and tab titles by position, from a list and an array set
 * after construction. setFragments copies the given list and refreshes the pager. setTitles keeps
 * the array as passed and triggers no refresh.
 */
package cn.albeza.superrepay._tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于ViewPager+Fragment+TabLayout
 */

public class BaseViewPageStateAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments  = new ArrayList<>();
    private String[] titles;

    public BaseViewPageStateAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Throws if setTitles was never called. An array shorter than the fragment list fails with an
     * index error at the first missing position.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null) {
            throw new RuntimeException("String[] is null,you can must instantiation.");
        }
        return titles[position];
    }
}

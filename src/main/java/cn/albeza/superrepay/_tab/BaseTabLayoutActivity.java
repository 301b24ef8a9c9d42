/*
 * Base activity that builds a fixed tab bar over a ViewPager from the ids, titles and fragments a
 * subclass supplies. onCreate stores the context, inflates the subclass layout and then runs
 * initTabs. initTabs creates the adapter, finds the tab and pager views, attaches the adapter and
 * links the tabs to the pager. getTitles must return at least one entry per fragment, because each
 * tab label is read from it by position.
 */
package cn.albeza.superrepay._tab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Tabs导航
 */

public abstract class BaseTabLayoutActivity extends FragmentActivity {
    protected Context context;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected List<Fragment> fragments;

    protected BaseViewPageStateAdapter pagerAdapter;

    /**
     * 1.设置采用哪个布局
     * 2.设置Tabs的id
     * 3.viewPager的id
     */
    protected abstract int getContentLayoutId();

    protected abstract int getTabLayoutId();
    protected abstract int getViewPagerId();

    /**
     * ViewPager 预加载数量 默认是2个
     */
    private int offscreenPageLimit = 2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(getContentLayoutId());
        // Must follow setContentView, because initTabs looks up the tab and pager views in the
        // inflated layout.
        initTabs();
    }
    /**
     * 实例化初始化Tabs布局与ViewPager
     */
    private void initTabs() {
        fragments = createFragments();
        pagerAdapter = new BaseViewPageStateAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        // Titles are set before setupWithViewPager, which reads each tab label from the adapter
        // when it builds the tabs.
        pagerAdapter.setTitles(getTitles());

        tabLayout = findView(getTabLayoutId());
        viewPager = findView(getViewPagerId());

        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive instead of recreating them on
        // every swipe.
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
    /**
     * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
     * where the result is assigned.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
    /**
     * 1.Tab标题
     * 2.Fragments List 集合
     */
    protected abstract String[] getTitles();

    protected abstract List<Fragment> createFragments();

}

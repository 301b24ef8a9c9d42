/*
 * Builds a two-tab screen by giving the base tab activity its layout, tab strip and pager ids, the
 * tab titles, and one fragment per tab, which the base class consumes.
 */
package cn.albeza.superrepay.ui;

import android.support.v4.app.Fragment;

import butterknife.BindView;

import cn.albeza.superrepay._tab.BaseTabLayoutActivity;
import cn.albeza.superrepay.fragment.FragmentArrivalRecord;
import cn.albeza.superrepay.fragment.FragmentTransactionRecord;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CollectionQueryAct extends BaseTabLayoutActivity {


    @BindView(R.id.titlebar)
    TitleBar titlebar;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_collection_query;
    }

    @Override
    protected int getTabLayoutId() {
        return R.id.tab_layout;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.viewpager;
    }

    @Override
    protected String[] getTitles() {
        // Titles pair with fragments by position, so this order must stay aligned with
        // createFragments.
        String[] titles = new String[]{"交易记录", "到账记录"};
        return titles;
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Each fragment receives its own short tag string through newInstance.
        fragments.add(FragmentTransactionRecord.newInstance("JYJL"));
        fragments.add(FragmentArrivalRecord.newInstance("DZJL"));
        return fragments;
    }

}

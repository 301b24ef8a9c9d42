/*
 * Generated ButterKnife binder for FragmentTransactionRecord. The constructor finds the recycler
 * view, sticky header layout, refresh layout and no-data text in the inflated root by id. unbind
 * nulls the same four fields and then its own target.
 */
package cn.albeza.superrepay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.CommonLinerRecyclerView;

import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentTransactionRecord_ViewBinding<T extends FragmentTransactionRecord> implements Unbinder {
    protected T target;

    @UiThread
    public FragmentTransactionRecord_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails at once, naming the field in the message, if no view with that id
        // exists or the view is of another type.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", CommonLinerRecyclerView.class);
        target.stickyLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout, "field 'stickyLayout'", StickyHeaderLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Once these fields are nulled, the null checks in the fragment's showEmptyView see the
        // cleared views.
        target.rvList = null;
        target.stickyLayout = null;
        target.refreshLayout = null;
        target.tvNoData = null;

        this.target = null;
    }
}

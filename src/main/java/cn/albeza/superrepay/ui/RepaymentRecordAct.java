/*
 * Shows a paged list with sticky headers of the repayment details for the batch number passed in
 * the extras. SmartRefreshLayout drives loading: a refresh resets to page 1, and a load-more
 * advances pageNum while the server reports another page; both go through loadRecords. Page 1
 * replaces the adapter data and later pages append, while an empty or failed first page swaps the
 * list for the no-data text. Requests carry the tag 305, which onDestroy cancels.
 */
package cn.albeza.superrepay.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.adapter.RepaymentListInfoGroupsAdapter;
import cn.albeza.superrepay.bean.RepaymentInfoBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.ApiRequest;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepaymentRecordAct extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.sticky_layout)
    StickyHeaderLayout stickyLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Shared between the listener and the request callback: hasNextPage comes from the last reply,
     * and pageNum is the page currently requested, rolled back when a later page fails.
     */
    private String batchNo;
    private RepaymentListInfoGroupsAdapter adapter;
    private boolean hasNextPage = false;
    private int pageNum = 1;
    /**
     * Reused for every request and cleared first, so only batchNo and pageNum are sent.
     */
    private Map<String, String> queryParams = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_repayment_record;
    }

    @Override
    public void initView() {
        batchNo = intentExtras.getString("batchNo", "");

        stickyLayout.setSticky(true);
        rvList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        adapter = new RepaymentListInfoGroupsAdapter(activity);
        rvList.setAdapter(adapter);

        // Starts a refresh from code, which reaches onRefresh and loads the first page.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initListener() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // hasNextPage reflects only the latest reply; with no next page the footer is
                // stopped at once because no request will finish it.
                if (hasNextPage) {
                    pageNum++;
                    loadRecords();
                } else {
                    showToast("已经是最后一页了");
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, so the success path replaces the list
                // rather than appending.
                pageNum = 1;
                loadRecords();
            }
        });
    }

    private void loadRecords() {
        queryParams.clear();
        queryParams.put("batchNo", batchNo);
        queryParams.put("pageNum", String.valueOf(pageNum));
        new ApiRequest.RequestBuilder<RepaymentInfoBean>()
                .url(ApiConfig.getAppMerRepayPlanDetailUrl).tag("305").params(queryParams)
                .callback(new ApiRequest.ResponseCallback<RepaymentInfoBean>() {
                    @Override
                    public void onSuccess(Object tag, RepaymentInfoBean data) {
                        // Both spinners are stopped after a 1000 ms delay, whichever one started
                        // the load.
                        refreshLayout.finishLoadmore(1000);
                        refreshLayout.finishRefresh(1000);
                        // Only the string 1 means more pages; null or any other value ends paging.
                        if (TextUtils.equals(data.getData().getNextPage(), "1")) {
                            hasNextPage = true;
                        } else {
                            hasNextPage = false;
                        }
                        //展示列表
                        List<RepaymentInfoBean.DataBeanX.DataBean> listData = data.getData().getData();
                        if (listData != null && listData.size() > 0) {
                            // Example: a refresh loads page 1 and replaces the list, then two
                            // load-mores append pages 2 and 3.
                            if (pageNum == 1) {
                                adapter.setDataList(listData);
                            } else {
                                adapter.appendData(listData);
                            }
                        } else {
                            // An empty later page changes nothing on screen because showEmptyState
                            // acts only on page 1.
                            showEmptyState();
                        }
                    }

                    @Override
                    public void onFailure(Object tag, String errMsg) {
                        refreshLayout.finishLoadmore(1000);
                        refreshLayout.finishRefresh(1000);
                        showToast(errMsg);
                        // This runs before pageNum is rolled back, so a failed page 3 still sees 3
                        // and keeps the current list visible; only a failed page 1 hides it.
                        showEmptyState();
                        // A later page that failed is asked again on the next load more.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public Type getType() {
                        return new TypeToken<RepaymentInfoBean>() {}.getType();
                    }
                }).build().execute();
    }

    private void showEmptyState() {
        // Hides the list, the sticky layout and the refresh layout only for page 1, and only when
        // all four views are non-null; otherwise nothing changes.
        if ((pageNum == 1) && (tvNoData != null) && (rvList != null) &&
                (stickyLayout != null) && (refreshLayout != null)) {
            tvNoData.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
            stickyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests under the list request's tag before the activity is torn down.
        HttpClient2.cancel("305");
        super.onDestroy();
    }
}

/*
 * Shows the merchant's settlement records as a grouped list with sticky headers, paged through
 * pull-to-refresh and load-more. initListener sets refresh to reset pageNo to 1 and load-more to
 * raise it, and both then call loadData. loadData posts the common params, the stored
 * merchant_no_core and the page to ApiConfig.querySettleUrl. handleResponse maps each returned
 * entry to one group (a head holding its money and trans_date, plus child records) and hands the
 * groups to the adapter. Every failure path runs through showMessage and showEmptyView, which
 * share pageNo with the loaders, and tapping a child opens ArrivalDetailRecordAct.
 */
package cn.albeza.superrepay.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.JsonUtils;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.adapter.ArrivalRecordGroupsDataAdapte;
import cn.albeza.superrepay.bean.ArrivalRecordChildEntity;
import cn.albeza.superrepay.bean.ArrivalRecordDetailInfo;
import cn.albeza.superrepay.bean.ArrivalRecordGroupEntity;
import cn.albeza.superrepay.bean.ArrivalRecordHead;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.ArrivalDetailRecordAct;
import cn.albeza.superrepay.view.CommonLinerRecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 到账记录
 */

public class FragmentArrivalRecord extends BaseFragment {
    /**
     * The four views are filled in by FragmentArrivalRecord_ViewBinding and set back to null by
     * its unbind, which is why showEmptyView checks them for null.
     */
    @BindView(R.id.sticky_layout)
    StickyHeaderLayout stickyLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    CommonLinerRecyclerView rvList;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Cleared and rebuilt on each successful response, so it holds only the groups of the latest
     * page, not everything the adapter shows.
     */
    private List<ArrivalRecordGroupEntity> groupList = new ArrayList<>();
    private ArrivalRecordGroupsDataAdapte adapter;
    /**
     * One-based page sent as parameter p: set to 1 on refresh, raised before load more, and
     * lowered again by showEmptyView when a later page brings nothing.
     */
    private int pageNo = 1;

    /**
     * The status is stored in the arguments under the key "recordStatus"; the result is typed only
     * as BaseFragment.
     */
    public static BaseFragment newInstance(String recordStatus) {
        BaseFragment fragment = new FragmentArrivalRecord();
        Bundle bundle = new Bundle();
        bundle.putString("recordStatus", recordStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_arrival_record;
    }

    @Override
    public void initView() {
        stickyLayout.setSticky(true);
        adapter = new ArrivalRecordGroupsDataAdapte(mContext);
        rvList.setAdapter(adapter);

        // The refresh started here is handled by the onRefresh listener set in initListener, which
        // loads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void loadData(int recordStatus) {
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        params.put("merchant_no_core", UserInfo.loadSavedInstance().getMerchantNoCore());
        // These three filters are always sent as empty strings.
        params.put("settleType", "");
        params.put("startTime", "");
        params.put("endTime", "");
        // For example, after two load-mores without a failure this sends p=3.
        params.put("p", "" + pageNo);

        // "308" is the tag passed with the request; onDetach cancels by the same tag, and the
        // error messages show it as their code.
        HttpClient2.request(ApiConfig.querySettleUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                showMessage(String.format(mContext.getResources().getString(R.string.network_error), "308"));
            }

            public void handleResponse(String response) {
                // An empty body is treated like an empty result: a toast, then the empty view on
                // page 1 or a rollback of pageNo on later pages.
                if (TextUtils.isEmpty(response)) {
                    showMessage("暂无数据； 请稍后重试");
                    return;
                }
                try {
                    ArrivalRecordDetailInfo infoBean = JsonUtils.fromJson(response, ArrivalRecordDetailInfo.class);
                    // Status is compared as an int here, and any value other than 200 shows the
                    // server's msg.
                    if (infoBean.getStatus() != 200) {
                        showMessage(infoBean.getMsg());
                        return;
                    }

                    List<ArrivalRecordDetailInfo.DataBean> beanList = infoBean.getData();
                    // An empty data list is handled as a failure, so a load more past the last
                    // page rolls pageNo back.
                    if (beanList == null || beanList.size() <= 0) {
                        showMessage("暂无数据； 请稍后重试");
                        return;
                    }

                    groupList.clear();
                    for (ArrivalRecordDetailInfo.DataBean data : beanList) {
                        ArrivalRecordHead arrivalRecordHead = new ArrivalRecordHead();
                        arrivalRecordHead.setTv_arrival_amount(data.getMoney());
                        arrivalRecordHead.setDate(data.getTrans_date());

                        List<ArrivalRecordChildEntity> childEntityList = new ArrayList<>();
                        List<ArrivalRecordDetailInfo.DataBean.ListCountBean> countBeanList = data.getListCount();
                        // A null listCount throws here and ends in the catch block below, which
                        // drops the whole response.
                        for (ArrivalRecordDetailInfo.DataBean.ListCountBean countBean : countBeanList) {
                            ArrivalRecordChildEntity entity = new ArrivalRecordChildEntity();
                            entity.setId(countBean.getId());
                            entity.setCreate_time(countBean.getCreate_time());
                            entity.setOut_amount(countBean.getOut_amount());
                            // Both pay_method and settlement_method are cast to String, so a value
                            // of another type also ends in the catch block.
                            entity.setPay_method((String) countBean.getPay_method());
                            entity.setSettle_status1(countBean.getSettle_status1());
                            entity.setSettle_type(countBean.getSettle_type());
                            entity.setSettlement_method((String) countBean.getSettlement_method());
                            childEntityList.add(entity);
                        }


                        ArrivalRecordGroupEntity groupEntity = new ArrivalRecordGroupEntity(arrivalRecordHead, childEntityList);
                        groupList.add(groupEntity);
                    }
                    // Undoes what showEmptyView hid, since an earlier page-1 failure may have left
                    // the no-data text showing.
                    tvNoData.setVisibility(View.GONE);
                    rvList.setVisibility(View.VISIBLE);
                    stickyLayout.setVisibility(View.VISIBLE);
                    // Page 1 replaces the adapter's groups and later pages add to them, so a
                    // refresh discards every group that was appended earlier.
                    if (pageNo == 1) {
                        adapter.setRecordGroups(groupList);
                    } else {
                        adapter.appendGroups(groupList);
                    }

                } catch (Exception e) {
                    // Any exception from parsing or mapping shows the data-error text with code
                    // "308" and then goes through showEmptyView.
                    showMessage(String.format(mContext.getResources().getString(R.string.exception_getdata), "308"));
                }


            }
        }, "308");
    }

    @Override
    public void initListener() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {//上拉加载
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request so the load asks for the following page; a failed
                // page is rolled back in showEmptyView.
                pageNo++;
                if (!TextUtils.isEmpty(UserInfo.loadSavedInstance().getMerchantNoCore())) {
                    loadData(0);
                } else {
                    showMessage("暂无数据； 请稍后重试");
                }
                // The footer is closed after 1000 ms whether or not the request has answered; the
                // same holds for the header in onRefresh.
                refreshlayout.finishLoadmore(1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//刷新
                // If merchant_no_core is empty, showMessage runs with pageNo at 1, so the no-data
                // text is shown.
                pageNo = 1;
                if (!TextUtils.isEmpty(UserInfo.loadSavedInstance().getMerchantNoCore())) {
                    loadData(0);
                } else {
                    showMessage("暂无数据； 请稍后重试");
                }
                refreshlayout.finishRefresh(1000);
            }
        });

        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Positions index the adapter's own groups, which after load-mores span several
                // pages, not only groupList.
                ArrivalRecordChildEntity entity = FragmentArrivalRecord.this.adapter.getRecordGroups()
                        .get(groupPosition).getChildEntityList().get(childPosition);
                Bundle bundle = new Bundle();
                bundle.putString("merchant_no_core", UserInfo.loadSavedInstance().getMerchantNoCore());
                // The detail screen receives the record id as a decimal string together with the
                // merchant number.
                bundle.putString("settleId", String.valueOf(entity.getId()));
                goActivity(ArrivalDetailRecordAct.class, bundle);
            }
        });
    }

    @Override
    public void onRetry(int type) {

    }

    private void showEmptyView() {
        // Only the first page falls back to the empty view, under which the refresh layout stays
        // so that a pull can load again. The null checks cover calls that arrive after unbind has
        // cleared the views.
        if (pageNo == 1 && tvNoData != null && rvList != null && stickyLayout != null && refreshLayout != null) {
            tvNoData.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
            stickyLayout.setVisibility(View.GONE);
        } else if (pageNo > 1) {
            // A later page that brought nothing is asked again on the next load more.
            pageNo--;
        }
    }

    /**
     * The toast appears only while the fragment is visible, but the empty view or page rollback
     * happens either way.
     */
    private void showMessage(String message) {
        if (mIsVisible) {
            showToast(message);
        }
        showEmptyView();
    }

    @Override
    public void onDetach() {
        // Cancels any request still running under the tag "308" before the fragment leaves its
        // activity.
        HttpClient2.cancel("308");
        super.onDetach();
    }
}

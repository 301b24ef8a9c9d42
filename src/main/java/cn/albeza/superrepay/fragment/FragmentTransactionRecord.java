/*
 * Shows the merchant's collection records as a grouped list with sticky headers, loaded page by
 * page through pull-to-refresh and load-more. Both gestures set pageNumber and call requestData,
 * which posts the merchant core number and the page to the record endpoint under the tag "306";
 * onDetach cancels requests carrying that tag. Each data entry in the response becomes one group,
 * with a head of totals and one child per record. Page 1 replaces the adapter's groups, while
 * later pages append to them. Empty, failed or unparsable responses go through showEmptyView,
 * which hides the list on page 1 and steps pageNumber back on later pages.
 */
package cn.albeza.superrepay.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.adapter.TransactionRecordGroupsDataAdapte;
import cn.albeza.superrepay.bean.TransactionRecordChildEntity;
import cn.albeza.superrepay.bean.TransactionRecordGroupEntity;
import cn.albeza.superrepay.bean.TransactionRecordHead;
import cn.albeza.superrepay.bean.TransactionRecordInfo;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.JsonUtils;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.TransactionRecordDetailAct;
import cn.albeza.superrepay.view.CommonLinerRecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentTransactionRecord extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    CommonLinerRecyclerView rvList;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.sticky_layout)
    StickyHeaderLayout stickyLayout;

    /**
     * Scratch list refilled on each successful response; it is cleared first, so it holds only the
     * latest page's groups when it is handed to the adapter.
     */
    private List<TransactionRecordGroupEntity> groupList = new ArrayList<>();

    /**
     * One-based page number, sent as parameter p and shared by both gestures and the response
     * handlers.
     */
    private int pageNumber = 1;

    private TransactionRecordGroupsDataAdapte groupsAdapter;

    /**
     * Rebuilt on every request, so values from an earlier call never carry over.
     */
    private Map<String, String> requestParams;

    /**
     * Stores digestData under the argument key recordStatus.
     */
    public static BaseFragment newInstance(String digestData) {
        BaseFragment mFragment = new FragmentTransactionRecord();
        Bundle bundle = new Bundle();
        bundle.putString("recordStatus", digestData);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_record;
    }

    @Override
    public void initView() {
        stickyLayout.setSticky(true);
        groupsAdapter = new TransactionRecordGroupsDataAdapte(mContext);
        rvList.setAdapter(groupsAdapter);

        // Starts the first load; the listener set in initListener handles the resulting refresh
        // and loads page 1.
        refreshLayout.autoRefresh();

    }


    /**
     * Filters go out as empty strings and the page as text, for example p=2 for the second page;
     * the tag 306 lets onDetach cancel the call.
     */
    protected void requestData(int type) {
        requestParams = ApiConfig.buildCommonParams(mContext);
        requestParams.put("merchant_no_core", UserInfo.loadSavedInstance().getMerchantNoCore());
        requestParams.put("payMethod", "");
        requestParams.put("settlementMethod", "");
        requestParams.put("settleStatus", "");
        requestParams.put("sDate", "");
        requestParams.put("eDate", "");
        requestParams.put("p", pageNumber + "");


        HttpClient2.requestWithTag(ApiConfig.selectCollectionRecordUrl, requestParams, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                parseResponse((String) obj);
            }

            @Override
            public void onError(Request request, Exception e) {
                // A network failure shows its toast even when the fragment is not visible, because
                // it bypasses showErrorMessage; it then falls into the empty-view handling.
                showToast(String.format(mContext.getResources().getString(R.string.network_error), "306"));
                showEmptyView();
            }

            public void parseResponse(String json) {
                // An empty body is treated like an empty result.
                if (TextUtils.isEmpty(json)) {
                    showErrorMessage("暂无数据； 请稍后重试");
                } else {
                    try {
                        TransactionRecordInfo result = JsonUtils.fromJson(json, TransactionRecordInfo.class);
                        // The status is an int here, unlike the string check in the card
                        // fragments.
                        if (result.getStatus() != 200) {
                            showErrorMessage(result.getMsg());
                        } else {
                            List<TransactionRecordInfo.DataBean> dataBeans = result.getData();
                            // A null or empty data list counts as no data: on page 1 the no-data
                            // text shows, and on later pages the page number is stepped back.
                            if (dataBeans != null && dataBeans.size() > 0) {
                                groupList.clear();
                                for (TransactionRecordInfo.DataBean dataBean : dataBeans) {
                                    TransactionRecordHead headEntity = new TransactionRecordHead();
                                    headEntity.setSettlement_method(dataBean.getSettlement_method());
                                    headEntity.setMoney(dataBean.getMoney());
                                    headEntity.setT0Money(dataBean.getT0Money());
                                    headEntity.setT1Money(dataBean.getT1Money());
                                    headEntity.setTrans_date(dataBean.getTrans_date());

                                    List<TransactionRecordChildEntity> childEntityList = new ArrayList<>();
                                    TransactionRecordChildEntity childEntity;
                                    List<TransactionRecordInfo.DataBean.ListCountBean> listCountBeans = dataBean.getListCount();
                                    // Each listCount entry becomes one child; a null listCount
                                    // throws, and the catch below reports it as a data error.
                                    for (TransactionRecordInfo.DataBean.ListCountBean listCountBean : listCountBeans) {
                                        childEntity = new TransactionRecordChildEntity();
                                        childEntity.setId(listCountBean.getId());
                                        childEntity.setOrder_no(listCountBean.getOrder_no());
                                        childEntity.setTrans_amount(listCountBean.getTrans_amount());
                                        childEntity.setTrans_time(listCountBean.getTrans_time());
                                        childEntity.setPay_method(listCountBean.getPay_method());
                                        childEntity.setSettlement_method(listCountBean.getSettlement_method());
                                        // The child's gather code is filled from the record's
                                        // nonce_str.
                                        childEntity.setGather_code(listCountBean.getNonce_str());
                                        childEntity.setSettle_status(listCountBean.getSettle_status());
                                        childEntity.setRemark(listCountBean.getRemark());
                                        childEntity.setSettle_status_n(listCountBean.getSettle_status_n());
                                        childEntityList.add(childEntity);
                                    }
                                    // For example, two data entries holding three records and one
                                    // record yield two groups, with three children and one child.
                                    groupList.add(new TransactionRecordGroupEntity(headEntity, childEntityList));
                                }

                                tvNoData.setVisibility(View.GONE);
                                rvList.setVisibility(View.VISIBLE);
                                stickyLayout.setVisibility(View.VISIBLE);
                                // Page 1 replaces whatever the adapter held; later pages append,
                                // so scrolling grows the list instead of resetting it.
                                if (pageNumber == 1) {
                                    groupsAdapter.setGroupEntities(groupList);
                                } else {
                                    groupsAdapter.appendGroups(groupList);
                                }

                            } else {
                                showErrorMessage("暂无数据； 请稍后重试");
                            }
                        }

                    } catch (Exception e) {
                        // Any parsing or mapping exception reports a data error, formatted with
                        // the tag 306.
                        showErrorMessage(String.format(mContext.getResources().getString(R.string.exception_getdata), "306"));
                    }
                }
            }
        }, "306");
    }

    @Override
    public void initListener() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext).setSpinnerStyle(SpinnerStyle.Translate));

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // This callback advances the page before requesting; a failed page is rolled back
                // in showEmptyView. The other callback resets it to 1.
                pageNumber++;
                if (!TextUtils.isEmpty(UserInfo.loadSavedInstance().getMerchantNoCore())) {
                    requestData(0);
                } else {
                    showErrorMessage("暂无数据； 请稍后重试");
                }
                // finishLoadmore(1000) closes the footer animation after one second without
                // waiting for the response.
                refreshlayout.finishLoadmore(1000);//上拉加载完成
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNumber = 1;
                // With no merchant core number stored, no request is made and the empty-state path
                // runs instead.
                if (!TextUtils.isEmpty(UserInfo.loadSavedInstance().getMerchantNoCore())) {
                    requestData(0);
                } else {
                    showErrorMessage("暂无数据； 请稍后重试");
                }
                refreshlayout.finishRefresh(1000);//下拉刷新完成
            }
        });

        groupsAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, final int groupPosition, final int childPosition) {

                // The record is read from the adapter's groups, not from groupList, which holds
                // only the latest page.
                final TransactionRecordChildEntity transactionRecordChildEntity = groupsAdapter.getGroupEntities().get(groupPosition).getChildEntityList().get(childPosition);

                Bundle bundle = new Bundle();
                bundle.putString("merchant_no_core", UserInfo.loadSavedInstance().getMerchantNoCore());
                // The record id, not its order number, is passed under the key orderNo.
                bundle.putString("orderNo", String.valueOf(transactionRecordChildEntity.getId()));

                goActivity(TransactionRecordDetailAct.class, bundle);
            }
        });

    }

    @Override
    public void onEvent(int code) {
    }

    private void showEmptyView() {
        // The null checks cover a response that arrives after unbind has cleared the views. Later
        // pages never hide the list, and the refresh layout stays so that a pull can load again.
        if (pageNumber == 1) {
            if (tvNoData != null && rvList != null && stickyLayout != null && refreshLayout != null){
                tvNoData.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
                stickyLayout.setVisibility(View.GONE);
            }
        } else {
            // A later page that brought nothing is asked again on the next load more.
            pageNumber--;
        }
    }

    private void showErrorMessage(String msg) {
        // isVisibleToUser is inherited; a hidden fragment skips the toast, but the empty-view
        // handling still runs.
        if (isVisibleToUser) {
            showToast(msg);
        }
        showEmptyView();
    }

    @Override
    public void onDetach() {
        // Cancels the in-flight record request, using the same tag 306 that was passed to
        // requestWithTag.
        HttpClient2.cancelRequest("306");
        super.onDetach();
    }
}

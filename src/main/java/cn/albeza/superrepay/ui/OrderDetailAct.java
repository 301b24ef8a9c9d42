/*
 * Shows a paged list of repayment plans. If an account number arrives in the bundle, only that
 * card's plans are listed, otherwise all plans of the saved merchant. Each load clears and refills
 * a shared params map, sets batchType, and sends the request through ApiRequest with batchType as
 * its tag. Success replaces or appends items and updates the more-pages flag. A failed later page
 * steps pageNum back. Tapping a plan opens OrderinfoDialogAct for a result, and RESULT_OK reloads
 * page 1. onDestroy cancels by the last batchType.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.adapter.OrderDetailAdapter;
import cn.albeza.superrepay.bean.OrderDetailInfo;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.ApiRequest;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import medusa.theone.waterdroplistview.view.WaterDropListView;

/*
 * 订单详情
 */

public class OrderDetailAct extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.lv_order_detail)
    WaterDropListView lvOrderDetail;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Updated from each successful reply. It gates onLoadMore and is also passed to the list
     * through setHasMore.
     */
    private boolean hasNextPage = false;
    private int pageNum = 1;
    private OrderDetailAdapter adapter;
    /**
     * A single map reused by every load. It is cleared first, so no keys carry over from the
     * previous request.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Null or empty selects the all-plans query.
     */
    private String accountNo;
    /**
     * Set to "310" or "301" on each load and used as the request tag. onDestroy cancels with it,
     * so it names the request sent most recently.
     */
    String batchType="";


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        // mBundle may be null or lack the key, and in both cases accountNo stays null.
        if(mBundle!=null&&mBundle.containsKey("account_no")){
            accountNo=mBundle.getString("account_no");
        }
        adapter = new OrderDetailAdapter(mContext);
        lvOrderDetail.setAdapter(adapter);
        // The first page is requested once the adapter is attached.
        loadOrders();
    }
    private void loadOrders() {
        params.clear();
        String url;

        // With an account number only that card's plans are queried
        if (!TextUtils.isEmpty(accountNo)) {
            url = ApiConfig.getAppMerRepayPlanByAccountNoUrl;
            batchType = "310";

            params.put("accountNo", accountNo);
            params.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNo());
        } else {
            url = ApiConfig.getAppMerRepayPlanUrl;
            batchType = "301";

            params.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNo());
        }

        // Both queries send the page number, taken from the shared pageNum.
        params.put("pageNum", String.valueOf(pageNum));

        showLoading();
        // The builder is given the URL, the tag, the params and a callback. The callback's getType
        // supplies the type the reply is parsed into.
        new ApiRequest.RequestBuilder<OrderDetailInfo>()
                .url(url)
                .tag(batchType)
                .params(params)
                .callback(new ApiRequest.ResponseCallback<OrderDetailInfo>() {
                    @Override
                    public void onSuccess(Object tag, OrderDetailInfo response) {
                        hideLoading();
                        // TextUtils.equals accepts null, so a missing nextPage means no further
                        // page.
                        if (TextUtils.equals(response.getData().getNextPage(), "1")) {
                            hasNextPage = true;
                        } else {
                            hasNextPage = false;
                        }
                        lvOrderDetail.setHasMore(hasNextPage);
                        List<OrderDetailInfo.DataBeanX.DataBean> data = response.getData().getData();
                        if (data != null && data.size() > 0) {
                            // Non-empty data always shows the list again, so a list hidden earlier
                            // by the empty view comes back after a successful refresh.
                            tvNoData.setVisibility(View.GONE);
                            lvOrderDetail.setVisibility(View.VISIBLE);
                            if (pageNum == 1) {
                                adapter.replaceItems(data);
                            } else {
                                adapter.addItems(data);
                            }
                        } else if (pageNum == 1) {
                            // An empty later page keeps the items of the earlier ones.
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(Object tag, String error) {
                        hideLoading();
                        // A later page that failed keeps the list and is asked again on the next
                        // load more.
                        if (pageNum > 1) {
                            // For example, if page 3 fails, pageNum returns to 2, and the next
                            // load more raises it to 3 again.
                            pageNum--;
                        } else {
                            // A failed first page shows the empty view instead of a stale or blank
                            // list.
                            showEmptyView();
                        }
                        showToast(error);
                    }

                    @Override
                    public Type getType() {
                        // The anonymous TypeToken subclass captures OrderDetailInfo as the type to
                        // parse into.
                        return new TypeToken<OrderDetailInfo>() {
                        }.getType();
                    }
                })
                .build()
                .execute();
    }
    private void showEmptyView() {
        // The binding's unbind sets these fields to null, so a callback that arrives after that
        // leaves the views alone.
        if (tvNoData != null && lvOrderDetail != null) {
            tvNoData.setVisibility(View.VISIBLE);
            lvOrderDetail.setVisibility(View.GONE);
        }
    }
    @Override
    public void initEvent() {
        // Turns on the list's load-more action, which calls onLoadMore below.
        lvOrderDetail.setPullLoadEnable(true);

        lvOrderDetail.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadOrders();
                // stopRefresh runs right after the request is sent, not when the reply comes back.
                lvOrderDetail.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                if (hasNextPage) {
                    // The page is increased before the request, so the reply's items are appended.
                    pageNum++;
                    loadOrders();
                } else {
                    showToast("已经是最后一页了");
                }
                lvOrderDetail.stopLoadMore();
            }
        });

        lvOrderDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The plan is read through the clicked AdapterView's adapter, using the position
                // the click reports.
                OrderDetailInfo.DataBeanX.DataBean dataBean = (OrderDetailInfo.DataBeanX.DataBean) adapterView.getAdapter().getItem(position);
                Bundle b = new Bundle();
                String batchNo=dataBean.getBatch_no();
                String status=dataBean.getStatus();
                b.putString("batchNo", batchNo);
                b.putString("status", status);
                // The request code 1001 must match the check in onActivityResult for the list to
                // reload.
                goActivityForResult(OrderinfoDialogAct.class, b, 1001);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 1001 reloads the list from page 1. Every result is still
        // passed to the superclass.
        if (requestCode == 1001&&resultCode == RESULT_OK) {

            pageNum = 1;
            loadOrders();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The cancel runs before the superclass teardown and uses the tag of the most recent load.
        HttpClient2.cancelRequest(batchType);
        super.onDestroy();
    }
}

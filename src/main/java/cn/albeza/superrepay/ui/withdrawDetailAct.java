/*
 * Shows the user's withdrawal history as a paged pull-to-refresh list. loadWithdrawDetails posts
 * merchantNo and the current pageNum to the history endpoint under tag "304". The response's
 * nextPage flag decides whether load-more may move on; page 1 replaces the adapter's items and
 * later pages are appended. Refresh resets pageNum to 1 and load-more increments it. A failed
 * later page steps pageNum back. The tag lets onDestroy cancel a request still running.
 */
package cn.albeza.superrepay.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.adapter.WithdrawDetailAdapter;
import cn.albeza.superrepay.bean.WithdrawDetailInfo;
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

public class withdrawDetailAct extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.lv_withdraw_detail)
    WaterDropListView lvWithdrawDetail;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    private WithdrawDetailAdapter adapter;
    private boolean hasNextPage = false;
    /**
     * One-based page index sent with each request; only refresh, load-more and the failure
     * rollback change it.
     */
    private int pageNum = 1;
    private Map<String, String> params = new HashMap<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_detail;
    }

    @Override
    public void initViews() {
        adapter = new WithdrawDetailAdapter(activity);
        lvWithdrawDetail.setAdapter(adapter);
        loadWithdrawDetails();
    }

    private void loadWithdrawDetails() {
        // The shared map is cleared so only the two current parameters are sent.
        params.clear();
        params.put("merchantNo", UserInfo.getInstance().getMerchantNo());
        params.put("pageNum", String.valueOf(pageNum));

        showLoading();
        new ApiRequest
                .RequestBuilder<WithdrawDetailInfo>()
                .url(ApiConfig.getAppWithdrawHisListUrl)
                .tag("304")
                .params(params)
                .callback(new ApiRequest.ResponseCallback<WithdrawDetailInfo>() {
                    @Override
                    public void onSuccess(Object tag, WithdrawDetailInfo response) {
                        dismissLoading();
                        // Only the exact string "1" means more pages; anything else, null
                        // included, ends paging.
                        if (TextUtils.equals(response.getData().getNextPage(), "1")) {
                            hasNextPage = true;
                        } else {
                            hasNextPage = false;
                        }
                        lvWithdrawDetail.setHasMore(hasNextPage);
                        List<WithdrawDetailInfo.DataBeanX.DataBean> resultList = response.getData().getData();
                        if (resultList != null && resultList.size() > 0) {
                            if (pageNum == 1) {
                                adapter.replaceItems(resultList);
                            } else {
                                adapter.addItems(resultList);
                            }
                        } else if (pageNum == 1) {
                            // An empty later page keeps the items of the earlier ones.
                            showNoData();
                        }
                    }

                    @Override
                    public void onFailure(Object tag, String msg) {
                        dismissLoading();
                        showToast(msg);
                        // A later page that failed keeps the list and is asked again on the next
                        // load more.
                        if (pageNum > 1) {
                            // With pages left on page 2, load-more asks for page 3; if that fails
                            // pageNum returns to 2, so the next load-more asks for page 3 again.
                            pageNum--;
                        } else {
                            // A failed first page hides the list and shows the no-data text.
                            showNoData();
                        }
                    }

                    @Override
                    public Type getType() {
                        return new TypeToken<WithdrawDetailInfo>() {
                        }.getType();
                    }
                })
                .build().execute();
    }

    private void showNoData() {
        // Does nothing when either view is not bound.
        if (tvNoData != null && lvWithdrawDetail != null) {
            tvNoData.setVisibility(View.VISIBLE);
            lvWithdrawDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        lvWithdrawDetail.setPullLoadEnable(true);
        lvWithdrawDetail.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadWithdrawDetails();
                // stopRefresh here and stopLoadMore below run right after the request is sent, so
                // the list indicators close before the response arrives.
                lvWithdrawDetail.stopRefresh();
            }

            @Override
            public void onLoadMore() {

                if (hasNextPage) {
                    pageNum++;
                    loadWithdrawDetails();
                } else {
                    showToast("已经是最后一页了");
                }
                lvWithdrawDetail.stopLoadMore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels any request sent under tag "304" before the activity is torn down.
        HttpClient2.cancel("304");
        super.onDestroy();
    }
}

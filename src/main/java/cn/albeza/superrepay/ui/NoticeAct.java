/*
 * Shows a paged list of notices, with pull-to-refresh and load-more. Each load rebuilds the shared
 * params field with the request URL, tag and page. The response handler reads the tag back from
 * that same field to choose how to parse the reply. pageNum and hasNextPage are shared by the list
 * listener and the handler. Page 1 replaces the adapter items and later pages are appended. An
 * empty or failed first page swaps the list for the no-data text. Tapping a notice opens
 * WebViewActivity with its link and title.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.adapter.NoticeAdapter;
import cn.albeza.superrepay.bean.NoticeBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.log.Logger;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.util.ActivityLauncher;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Map;

import medusa.theone.waterdroplistview.view.WaterDropListView;

public class NoticeAct extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.notice_listview)
    WaterDropListView noticeListview;
    @BindView(R.id.tv_no_data)
    TextView txtNoData;

    /**
     * Set from the reply's nextPage value ("1" means true). onLoadMore reads it to decide whether
     * to ask for another page.
     */
    private boolean hasNextPage = false;
    /**
     * One-based page number. Page 1 replaces the list contents and any higher page appends to
     * them.
     */
    private int pageNum = 1;
    private List<NoticeBean.DataBeanX.DataBean> notices;
    private NoticeAdapter adapter;
    /**
     * Rebuilt on every load and read back by the callbacks. A second load sent before the first
     * reply arrives overwrites it, so the earlier callback then sees the newer values.
     */
    private Map<String, String> params;


    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initView() {
        // The title is set in code with a fixed string, not from the layout.
        titleBar.setTitleText("系统公告");

        adapter = new NoticeAdapter(mContext);
        noticeListview.setAdapter(adapter);

        // The first page is requested as soon as the adapter is attached.
        loadNotices(106);
    }

    @Override
    public void initEvent() {
        // Turns on the list's load-more action, which calls onLoadMore below.
        noticeListview.setPullLoadEnable(true);

        noticeListview.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener() {
            @Override
            public void onRefresh() {

                // Going back to page 1 makes the reply replace the list instead of appending to
                // it.
                pageNum = 1;
                loadNotices(106);

                // stopRefresh is called right after the request is sent, before the reply arrives.
                noticeListview.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // With no further page, pageNum stays as it is and only a fixed toast is shown.
                if (hasNextPage) {
                    // The page is increased before the request. For example, pageNum 2 becomes 3,
                    // and the handler appends that page's items.
                    pageNum++;
                    loadNotices(106);
                } else {
                    showToast("已经是最后一页了");
                }
                noticeListview.stopLoadMore();
            }
        });

        noticeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is read through the clicked AdapterView's own adapter, using the
                // position the click reports.
                NoticeBean.DataBeanX.DataBean noticeBean = (NoticeBean.DataBeanX.DataBean) adapterView.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", noticeBean.getLink());
                bundle.putString("title", noticeBean.getTitle());
                // The bundle replaces the inherited mBundle field and is then passed to the
                // launch.
                mBundle = bundle;
                ActivityLauncher.start(mContext, WebViewActivity.class, mBundle, 0);
            }
        });
    }

    /**
     * Only tag 106 has a case. Any other tag adds no "url" entry, so params.get("url") would
     * return null.
     */
    private void loadNotices(int tag) {
        showLoading();
        params = ApiConfig.buildCommonParams(this.mContext);
        switch (tag) {
            case 106:
                params.put("tag", String.valueOf(106));
                params.put("url", ApiConfig.appNoticeUrl);
                // A fixed merchant number literal is sent here, not the one from saved user info.
                params.put("merchantNo", "861100000000103");
                params.put("pageNum", String.valueOf(pageNum));
                params.put("c", "");
                break;

        }

        // The URL is kept in params so that the target address and the request tag passed as the
        // last argument are the same string.
        HttpClient2.post(params.get("url"), params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.log("  onError : ");
                // The tag stored in params fills the error format string.
                showToast(String.format(mContext.getResources()
                        .getString(R.string.network_error), params.get("tag")));
                // Only a failed first page hides the list. A failed later page leaves the items
                // already shown.
                if (pageNum == 1) {
                    noticeListview.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            }

            public void handleResponse(String response) {
                Logger.log("response  : " + response);
                hideLoading();
                try {
                    // The tag is parsed back from params, so a non-numeric value throws and is
                    // handled by the catch below.
                    switch (Integer.valueOf(params.get("tag"))) {
                        case 106:
                            NoticeBean notices = new Gson().fromJson(response, NoticeBean.class);
                            if ("200".equals(notices.getStatus())) {
                                // TextUtils.equals accepts null, so a missing nextPage counts as
                                // no further page.
                                if (TextUtils.equals(notices.getData().getNextPage(), "1")) {
                                    hasNextPage = true;
                                } else {
                                    hasNextPage = false;
                                }
                                List<NoticeBean.DataBeanX.DataBean> data = notices.getData().getData();
                                if (data != null && data.size() > 0) {
                                    // The first page also keeps a reference to the received list
                                    // in the notices field.
                                    if (pageNum == 1) {
                                        NoticeAct.this.notices = data;
                                        adapter.replaceItems(data);
                                    } else {
                                        adapter.addItems(data);
                                    }
                                } else {
                                    // An empty later page changes nothing, and the earlier items
                                    // stay visible.
                                    if (pageNum == 1) {
                                        noticeListview.setVisibility(View.GONE);
                                        txtNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A non-200 status shows the network error text with the tag, not
                                // a message from the server.
                                showToast(String.format(mContext.getResources()
                                        .getString(R.string.network_error), params.get("tag")));
                            }

                            break;


                    }
                } catch (Exception e) {
                    // A parse failure is handled the same way as a network error: on page 1 the
                    // list is hidden, and a toast is shown.
                    e.printStackTrace();
                    if (pageNum == 1) {
                        noticeListview.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                    }
                    showToast(String.format(mContext.getResources()
                            .getString(R.string.exception_getdata), params.get("tag")));
                }
            }
        }, params.get("url"));
    }
}

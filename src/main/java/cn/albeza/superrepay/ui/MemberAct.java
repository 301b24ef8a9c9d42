/*
 * Member-centre screen that fills its header from the stored user profile, builds a five-entry
 * grid menu and fetches the account's available and frozen balances as soon as it is set up. The
 * withdraw button hands the last known balances to TiXianAct. The receiving-management entry
 * starts a chain of requests: checkGatherStatus reads the merchant's gather status and then calls
 * openGatheringApply, opens ReceiveManageAct, or shows a dialog whose confirm button calls
 * loadReviewInfo. loadReviewInfo relies on the bpId and gatherStatus that the status check stored.
 * Each request is tagged with its own URL so that onDestroy can cancel it.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.adapter.ShopAdapter;
import cn.albeza.superrepay.bean.AccInfoBean;
import cn.albeza.superrepay.bean.GatherServiceBean;
import cn.albeza.superrepay.bean.ServerPhotoInfo;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.model.ShopInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.ScrollGridView;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.util.ImageLoader;
import com.ralmemex.android.util.AmountUtils;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.CircleImageView;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberAct extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_myicon)
    CircleImageView ivMyicon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.rl_my_name)
    RelativeLayout rlMyName;
    @BindView(R.id.btn_tixian)
    Button btnTixian;
    @BindView(R.id.rl_balance)
    RelativeLayout rlBalance;
    @BindView(R.id.tv_my_balance)
    TextView tvMyBalance;
    @BindView(R.id.tv_my_frozen)
    TextView tvMyFrozen;
    @BindView(R.id.gv_my_shop)
    ScrollGridView gvMyShop;
    @BindView(R.id.home_tv_telephone)
    TextView homeTvTelephone;
    @BindView(R.id.home_tv_company)
    TextView homeTvCompany;
    @BindView(R.id.home_rl_telephone)
    RelativeLayout homeRlTelephone;

    /**
     * These defaults are shown and passed to TiXianAct until the account request succeeds; a
     * failed or unparsed response leaves them in place and says so.
     */
    private String avaliBalance = "0.00";
    private String freezeAmount = "0.00";
    /**
     * Set only by checkGatherStatus when the status is 1, 2 or 3, and read later by
     * loadReviewInfo; it stays empty until then.
     */
    private String bpId = "";
    /**
     * Stored alongside bpId by the same branch and passed on unchanged to GatheringApplyAct by
     * loadReviewInfo.
     */
    private String gatherStatus="";

    /**
     * bundle and intent are reused by every navigation that builds one, so each use replaces the
     * previous value.
     */
    private Bundle bundle;
    private Intent intent;
    /**
     * Shared between loadAccountInfo and its callback, which reads tag and url back from this
     * field; a later call to loadAccountInfo would replace what a pending callback reads.
     */
    private Map<String, String> params;
    private ShopAdapter shopAdapter;
    private List<ShopInfo> shopList;
    /**
     * The grid item tapped most recently; it is only read inside the click listener that sets it.
     */
    private ShopInfo selectedShop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    public void initWidget() {
        titleBar.setTitleText("会员中心");
        // A stored avatar URL is loaded through ImageLoader; with no URL the bundled personal icon
        // is shown instead.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getHeadImgUrl())) {
            ImageLoader.display(UserInfo.getInstance().getHeadImgUrl(), ivMyicon);
        } else {
            ivMyicon.setImageResource(R.drawable.personal_icon);
        }

        if (!TextUtils.isEmpty(UserInfo.getInstance().getUserName())) {
            // The name is masked by BankCardUtils before display; an empty name or merchant number
            // leaves the layout's own text in place.
            tvName.setText(BankCardUtils.maskName(UserInfo.getInstance().getUserName()));
        }
        if (!TextUtils.isEmpty(UserInfo.getInstance().getMerchantNo())) {
            tvNumber.setText("编号:" + UserInfo.getInstance().getMerchantNo());
        }

        // The contact row is hidden only when both the phone and the company are empty; otherwise
        // each line inside it is shown or hidden on its own. These checks read loadSavedInstance,
        // whereas the header above reads getInstance.
        if (TextUtils.isEmpty(UserInfo.loadSavedInstance().getServicePhone()) &&
                TextUtils.isEmpty(UserInfo.loadSavedInstance().getCompanyName())) {
            homeRlTelephone.setVisibility(View.GONE);
        } else {
            homeRlTelephone.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(UserInfo.loadSavedInstance().getServicePhone())) {
                homeTvTelephone.setVisibility(View.VISIBLE);
                homeTvTelephone.setText(String.format(getString(R.string.center_phone), UserInfo.loadSavedInstance().getServicePhone()));
            } else {
                homeTvTelephone.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(UserInfo.loadSavedInstance().getCompanyName())) {
                homeTvCompany.setVisibility(View.VISIBLE);
                homeTvCompany.setText(UserInfo.loadSavedInstance().getCompanyName());
            } else {
                homeTvCompany.setVisibility(View.GONE);
            }
        }

        // The order in which items are added here is the order in which they appear in the grid.
        shopList = new ArrayList<>();
        shopList.add(new ShopInfo(getString(R.string.home_task_order), R.drawable.order_details_selector));
        shopList.add(new ShopInfo(getString(R.string.tx_order_details), R.drawable.tx_order_selector));
        shopList.add(new ShopInfo(getString(R.string.receive_manage), R.drawable.receive_manage_selector));
        shopList.add(new ShopInfo(getString(R.string.trade_order), R.drawable.trade_order_selector));
        shopList.add(new ShopInfo(getString(R.string.system_announcement), R.drawable.system_notice_selector));

        shopAdapter = new ShopAdapter(mContext);
        shopAdapter.addItems(shopList);
        gvMyShop.setAdapter(shopAdapter);
        // A transparent selector removes the grid's default highlight on press.
        gvMyShop.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvMyShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedShop = (ShopInfo) parent.getAdapter().getItem(position);
                // The switch compares the item's display name with these literals, so each case
                // must equal the text of the string resource used for that item; an item whose
                // name matches no case does nothing when tapped.
                switch (selectedShop.getName()) {
                    case "任务订单":
                        goActivity(OrderDetailAct.class);
                        break;
                    case "提现订单":
                        goActivity(withdrawDetailAct.class);
                        break;
                    case "收款管理":
                        // Receiving management does not navigate directly; the server's gather
                        // status decides which screen or dialog comes next.
                        checkGatherStatus();
                        break;
                    case "交易订单":
                        goActivity(CollectionQueryAct.class);
                        break;
                    case "系统公告":
                        goActivity(NoticeAct.class);
                        break;
                }
            }
        });

        // 105 is the only type that loadAccountInfo fills in.
        loadAccountInfo(105);
    }

    @Override
    public void eventOnClick() {

    }

    @OnClick(R.id.btn_tixian)
    void fragmentMyClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tixian:
                bundle = new Bundle();
                bundle.putString("strAvaliBalance", avaliBalance);
                bundle.putString("strFreezeAmount", freezeAmount);
                intent = new Intent();
                intent.setClass(mContext, TiXianAct.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Only type 105 adds the tag, url and merchant number to the common parameters; the callback
     * then uses the tag to choose how to parse the response.
     */
    private void loadAccountInfo(int type) {
        params = ApiConfig.buildCommonParams(mContext);
        switch (type) {
            case 105:
                params.put("tag", String.valueOf(105));
                params.put("url", ApiConfig.accInfoUrl);
                params.put("merNo", UserInfo.getInstance().getMerchantNo());
                params.put("c", "");
                break;
        }

        // The same URL is passed as the request tag, which is what onDestroy cancels by.
        HttpClient2.postAsync(params.get("url"), params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request arg0, Exception arg1) {
                dismissLoading();
                Logger.debug("  onError : ");
                // The tag from params is formatted into the network error message.
                showToast(String.format(mContext.getResources().getString(R.string.network_error), params.get("tag")));
            }

            public void handleResponse(String response) {
                Logger.debug("response  : " + response);
                try {
                    // A missing or non-numeric tag throws here and ends in the catch's toast,
                    // leaving the balance views unchanged.
                    switch (Integer.valueOf(params.get("tag"))) {
                        case 105:
                            // Only the first element of the data list is used; an empty list or
                            // missing data throws and ends in the catch block's toast.
                            AccInfoBean accInfo = new Gson().fromJson(response, AccInfoBean.class);
                            if ("200".equals(accInfo.getStatus())) {
                                AccInfoBean.DataBean data = accInfo.getData().get(0);

                                double balance = data.getAvaliBalance();
                                double frozen = data.getFreezeAmount();

                                // Each double is turned into text with String.valueOf before
                                // formatting; for example, 12.5 becomes "12.5" and then goes to
                                // AmountUtils.formatAmount. The result is both shown and kept for
                                // the withdraw button.
                                avaliBalance = AmountUtils.formatAmount(String.valueOf(balance));
                                freezeAmount = AmountUtils.formatAmount(String.valueOf(frozen));
                                tvMyBalance.setText(avaliBalance);
                                tvMyFrozen.setText(freezeAmount);

                                Logger.debug("strAvaliBalance:" + avaliBalance + "  strFreezeAmount:" + freezeAmount);
                            } else {
                                // A status other than 200 shows the server's message and leaves
                                // the earlier balances in place.
                                showToast(accInfo.getMsg());
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), params.get("tag")));
                }
            }
        }, params.get("url"));
    }


    /**
     * 查询收款状态
     */
    private void checkGatherStatus() {
        // Each path below dismisses this loading indicator except the 0000 branch, which leaves it
        // showing for openGatheringApply to dismiss in its own callback.
        showLoading();
        // This local map hides the shared params field, so this request does not disturb the tag
        // that loadAccountInfo's callback reads.
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        // The status check sends getMerchantNo, while loadReviewInfo sends getMerchantNoCore.
        params.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNo());

        HttpClient2.postAsync(ApiConfig.isGatherServiceUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request arg0, Exception arg1) {
                dismissLoading();
                Logger.debug("  onError : ");
                // The toast's code comes from ApiConfig.isGatherServiceType rather than from a tag
                // in params.
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiConfig.isGatherServiceType));
            }

            public void handleResponse(String response) {
                Logger.debug("response  : " + response);
                try {
                    GatherServiceBean serverPhotoInfo = new Gson().fromJson(response, GatherServiceBean.class);
                    if ("200".equals(serverPhotoInfo.getStatus())) {
                        if (TextUtils.equals("0000", serverPhotoInfo.getData().getGatherStatus())) {//成功可以开通
                            openGatheringApply();
                        } else if (TextUtils.equals("1", serverPhotoInfo.getData().getGatherStatus())||
                                TextUtils.equals("2", serverPhotoInfo.getData().getGatherStatus())||
                                TextUtils.equals("3", serverPhotoInfo.getData().getGatherStatus())) {//审核中或者是失败
                            // Both values are stored before the dialog appears, because the
                            // dialog's confirm button calls loadReviewInfo, which reads them.
                            bpId = serverPhotoInfo.getData().getBpId();
                            gatherStatus = serverPhotoInfo.getData().getGatherStatus();
                            dismissLoading();
                            showStatusErrorDialog();
                        } else if (TextUtils.equals("4", serverPhotoInfo.getData().getGatherStatus())) {//已开通过了
                            dismissLoading();
                            goActivity(ReceiveManageAct.class);
                        } else if (TextUtils.equals("0", serverPhotoInfo.getData().getGatherStatus())){
                            dismissLoading();
                            showToast("无效商户");
                        }else {
                            dismissLoading();
                            showToast("返回状态有误");
                        }
                    } else {
                        dismissLoading();
                        showToast(serverPhotoInfo.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiConfig.isGatherServiceType));
                }
            }
        }, ApiConfig.isGatherServiceUrl);
    }

    /**
     * 收款开通服务
     */
    private void openGatheringApply() {
        // In the shown code this is called only from the 0000 branch of checkGatherStatus, with
        // the loading indicator still showing.
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        params.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNo());

        HttpClient2.postAsync(ApiConfig.gatherServiceUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request arg0, Exception arg1) {
                dismissLoading();
                Logger.debug("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiConfig.gatherServiceType));
            }

            public void handleResponse(String response) {
                Logger.debug("response  : " + response);
                // Dismissing first means every branch below, including the catch, ends with the
                // indicator hidden.
                dismissLoading();
                try {
                    GatherServiceBean gatherServiceBean = new Gson().fromJson(response, GatherServiceBean.class);
                    if ("200".equals(gatherServiceBean.getStatus())) {
                        bundle = new Bundle();
                        // The response data goes under the key text with tag normal;
                        // loadReviewInfo opens the same screen with the same keys and tag
                        // review_or_fail, plus gatherStatus and bpId.
                        bundle.putSerializable("tag", "normal");
                        bundle.putSerializable("text", gatherServiceBean.getData());
                        goActivityWithBundle(GatheringApplyAct.class, bundle);
                    } else {
                        showToast(gatherServiceBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiConfig.gatherServiceType));
                }
            }
        }, ApiConfig.gatherServiceUrl);
    }

    /**
     * 已经提交过信息，重新审核
     */
    private void showStatusErrorDialog() {
        // Cancel has a null listener and only closes the dialog; confirm starts loadReviewInfo.
        new CustomDialog(mContext).setTitleText(getString(R.string.dialog_title)).setMessageText(getString(R.string.mer_status_error_hint))
                .setNegativeButton(getString(R.string.dialog_cancel), null).setPositiveButton(getString(R.string.dialog_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadReviewInfo();
                    }
                }).show();
    }

    /**
     * 加载开通收款状态界面信息
     */
    private void loadReviewInfo() {
        // Sends the core merchant number and the stored bpId. The response is parsed as a header
        // and body, unlike the status-code beans used by the other gather requests.
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        params.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNoCore());
        params.put("bpId", bpId);

        HttpClient2.postAsync(ApiConfig.repayFailMerComboUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request arg0, Exception arg1) {
                dismissLoading();
                Logger.debug("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiConfig.repayFailMerComboType));
            }

            public void handleResponse(String response) {
                Logger.debug("response  : " + response);
                dismissLoading();
                try {
                    ServerPhotoInfo serverPhotoInfo = new Gson().fromJson(response, ServerPhotoInfo.class);
                    // Success is judged by the header's isSucceed flag here, not by a 200 status
                    // string.
                    if (serverPhotoInfo.getHeader().isSucceed()) {
                        bundle = new Bundle();
                        bundle.putString("tag", "review_or_fail");
                        bundle.putSerializable("text", serverPhotoInfo.getBody());
                        // The values saved by checkGatherStatus are forwarded so the next screen
                        // receives the same status and bpId.
                        bundle.putString("gatherStatus", gatherStatus);
                        bundle.putString("bpId", bpId);
                        goActivityWithBundle(GatheringApplyAct.class, bundle);
                    } else {
                        showToast(serverPhotoInfo.getHeader().getErrMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiConfig.repayFailMerComboType));
                }
            }
        }, ApiConfig.repayFailMerComboUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request of this screen is cancelled here, matched by the URL each was tagged with.
        HttpClient2.cancelTag(ApiConfig.isGatherServiceUrl);
        HttpClient2.cancelTag(ApiConfig.gatherServiceUrl);
        HttpClient2.cancelTag(ApiConfig.accInfoUrl);
        HttpClient2.cancelTag(ApiConfig.repayFailMerComboUrl);
    }
}

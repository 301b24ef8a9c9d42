/*
 * Builds a home-style screen with a title bar, an avatar, a grid of eight shortcut tiles and a
 * banner strip, then loads banners from the server and sends tile taps to other screens. initViews
 * fills the grid, shows two empty placeholder banners through setBanners and posts request 1001,
 * whose reply swaps in the server's banner list. Two tiles start a chain of posts:
 * requestGatherStatus reads the merchant's status, then calls requestGatherInfo or
 * requestGatherDetail, or opens a screen directly. pendingAction, bpId and gatherStatus carry
 * state between those steps, so pendingAction must be set before requestGatherStatus runs.
 */
package cn.albeza.superrepay.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import chat.icloudsoft.userwebchatlib.activity.SessionDetailsActivity;

import cn.albeza.superrepay.adapter.SaleAdvAdapter;
import cn.albeza.superrepay.adapter.ShopAdapter;
import cn.albeza.superrepay.bean.AccInfoBean;
import cn.albeza.superrepay.bean.GatherServiceBean;
import cn.albeza.superrepay.bean.ServerPhotoInfo;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.model.BannerInfo;
import cn.albeza.superrepay.model.ShopInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.CollectionQueryAct;
import cn.albeza.superrepay.ui.CreditCardAct;
import cn.albeza.superrepay.ui.FeeQuotaAct;
import cn.albeza.superrepay.ui.GatheringApplyAct;
import cn.albeza.superrepay.ui.MemberAct;
import cn.albeza.superrepay.ui.MerPayAct;
import cn.albeza.superrepay.ui.OrderDetailAct;
import cn.albeza.superrepay.ui.SettingAct;
import cn.albeza.superrepay.ui.WebViewActivity;
import cn.albeza.superrepay.ui.withdrawDetailAct;
import cn.albeza.superrepay.view.CustomDisplayView;
import cn.albeza.superrepay.view.ScrollGridView;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseFragment;
import com.ralmemex.android.util.ActivityLauncher;
import com.ralmemex.android.util.AmountUtils;
import com.ralmemex.android.util.ImageLoader;
import com.ralmemex.android.view.CircleImageView;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个有banner和pager的fragment
 */
public class FragmentMeSecond extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * ButterKnife fills these annotated fields from the inflated layout through
     * FragmentMeSecond_ViewBinding, and unbind sets them back to null, so they can be used only
     * while the binding is live.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.home_iv_icon)
    ImageView homeIvIcon;
    @BindView(R.id.home_iv_myicon)
    CircleImageView homeIvMyicon;
    @BindView(R.id.rl_balance)
    RelativeLayout rlBalance;
    /**
     * Grid of shortcut tiles fed by shopAdapter; this fragment is its item click listener.
     */
    @BindView(R.id.home_gv_my_shop)
    ScrollGridView homehomeGvMyShop;
    /**
     * Container that setBanners empties and refills with a new banner view on each call.
     */
    @BindView(R.id.home_shop_rl_banner)
    RelativeLayout homeShopRlBanner;
    @BindView(R.id.home_tv_telephone)
    TextView homeTvTelephone;
    @BindView(R.id.home_tv_company)
    TextView homeTvCompany;
    /**
     * Overwritten on every grid tap with the adapter item at the tapped position.
     */
    private ShopInfo selectedShop; //选中的商品
    private CustomDisplayView bannerView;
    private SaleAdvAdapter bannerAdapter;
    /**
     * Built in initViews with eight entries whose order sets each tile's grid position.
     */
    private List<ShopInfo> shopList; //商品列表数据
    private ShopAdapter shopAdapter;
    /**
     * Rebuilt on every requestData call; the response and error callbacks read "tag" and "url"
     * back from this field, so they see the values of the most recent requestData call.
     */
    private Map<String, String> requestParams;
    /**
     * Both start as "0.00" and change only when a tag 105 reply has status "200".
     */
    private String avaliBalance = "0.00";
    private String freezeAmount = "0.00";
    /**
     * Empty until a status reply with gatherStatus "1", "2" or "3" copies them in;
     * requestGatherDetail sends bpId and forwards both values to the next screen.
     */
    private String bpId = "";
    private String gatherStatus = "";
    /**
     * Holds "gather" or "feeHint", set by the tapped tile just before requestGatherStatus; the
     * status handler and requestGatherDetail branch on it, and it keeps its last value between
     * taps.
     */
    private String pendingAction = "";

    /**
     * Does nothing; taps reach this fragment through the title bar listeners and onItemClick
     * instead.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me_second;
    }

    @Override
    public void initViews() {

        titleBar.setRightResource(R.drawable.main_setting);
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(SettingAct.class);
            }
        });

        //客服按钮
        if(getString(R.string.oem_no).equals("100001")) {
            // The second right button is visible only when the oem_no string resource equals
            // "100001"; otherwise it is GONE, though the listener below is still attached.
            titleBar.setShowRightSecond(View.VISIBLE);
        } else {
            titleBar.setShowRightSecond(View.GONE);
        }
        // Opens the chat session screen with hostNum from resources, custId set to the merchant
        // number and imUserNick set to the mobile number. NEW_TASK lets the start work from this
        // context, and CLEAR_TOP removes activities above an existing instance instead of stacking
        // a second one.
        titleBar.setRighSecondBtnOnClickListener(new TitleBar.RightSecondBtnOnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNum = UserInfo.loadSavedInstance().getMobileNo();
                String merchantNo = UserInfo.loadSavedInstance().getMerchantNo();
                Intent intent = new Intent(getContext(), SessionDetailsActivity.class);
                intent .addFlags( Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.putExtra("hostNum", getContext().getString(R.string.app_hostNum)); //服务器编号
                intent.putExtra("custId", merchantNo);
                intent.putExtra("imUserNick", mobileNum);
                getContext().startActivity(intent);
            }
        });

        // TextUtils.isEmpty is true for both null and "", so either case falls back to the bundled
        // personal_icon.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getHeadImgUrl())) {
            ImageLoader.load(UserInfo.getInstance().getHeadImgUrl(), homeIvMyicon);
        } else {
            homeIvMyicon.setImageResource(R.drawable.personal_icon);
        }

        // 初始化Button相关
        shopList = new ArrayList<>();

        // Each tile's name comes from a string resource, and onItemClick later matches that text
        // against fixed labels to pick the target screen.
        shopList.add(new ShopInfo(getString(R.string.home_create_order),R.drawable.create_order_selector));
        shopList.add(new ShopInfo(getString(R.string.home_mer_pay),R.drawable.mer_pay_selector));
        shopList.add(new ShopInfo(getString(R.string.home_peccancy_pay),R.drawable.peccancy_pay_selector));
        shopList.add(new ShopInfo(getString(R.string.home_task_order),R.drawable.task_order_selector));
        shopList.add(new ShopInfo(getString(R.string.home_trans_query),R.drawable.trans_query_selector));
        shopList.add(new ShopInfo(getString(R.string.home_tixian_order),R.drawable.tixian_order_selector));
        shopList.add(new ShopInfo(getString(R.string.home_rate_quota),R.drawable.rate_quota_selector));
        shopList.add(new ShopInfo(getString(R.string.home_personal_center),R.drawable.personal_center_selector));

        shopAdapter = new ShopAdapter(getContext());
        shopAdapter.replaceItems(shopList);
        homehomeGvMyShop.setAdapter(shopAdapter);
        // A transparent selector hides the grid's default highlight; each tile's own selector
        // drawable shows its pressed state instead.
        homehomeGvMyShop.setSelector(new ColorDrawable(Color.TRANSPARENT));
        homehomeGvMyShop.setOnItemClickListener(this);

        //设置广告条的占位数据
        List<BannerInfo.DataBeanX.DataBean> mBannerList = new ArrayList<>();
        // Two placeholder entries with empty URLs and names give the banner strip content before
        // the server replies; a successful request 1001 replaces them.
        BannerInfo.DataBeanX.DataBean bannerBean =new BannerInfo.DataBeanX.DataBean();
        bannerBean.setHttpUrl("");
        bannerBean.setImageUrl("");
        bannerBean.setBannerName("");

        BannerInfo.DataBeanX.DataBean bannerBean1 =new BannerInfo.DataBeanX.DataBean();
        bannerBean1.setHttpUrl("");
        bannerBean1.setImageUrl("");
        bannerBean1.setBannerName("");

        mBannerList.add(bannerBean);
        mBannerList.add(bannerBean1);

        setBanners(mBannerList);
        // 请求网络数据

        requestData(1001);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onUpdate(int flag) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds shopList (set through replaceItems), so position 0 is the first tile
        // added in initViews.
        selectedShop = (ShopInfo) parent.getAdapter().getItem(position);
        // Routing works only when a tile's resource text equals one of these labels exactly; a
        // name that matches none falls to default and does nothing.
        switch (selectedShop.getName()) {
            case "建立计划":
                goActivity(CreditCardAct.class);
                break;
            case "商户收款":
                // These two tiles first need the merchant's status, so pendingAction is recorded
                // before the request because its reply handler decides what to open from this
                // value.
                pendingAction = "gather";
                requestGatherStatus();
                break;
            case "违章代缴":
                // bundle is an inherited field, replaced here with the page title and a URL formed
                // by appending the oem_no string to ApiConfig.openH5Url.
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.home_peccancy_pay));
                bundle.putString("url", ApiConfig.openH5Url+getString(R.string.oem_no));
                ActivityLauncher.start(mContext, WebViewActivity.class, bundle, -1);
                break;
            case "任务订单":
                goActivity(OrderDetailAct.class);
                break;
            case "交易查询":
                goActivity(CollectionQueryAct.class);
                break;
            case "提现订单":
                goActivity(withdrawDetailAct.class);
                break;
            case "费率限额":
                pendingAction = "feeHint";
                requestGatherStatus();
                break;
            case "会员中心":
                goActivity(MemberAct.class);
                break;
            default:
                break;
        }
    }

    //切换fragment回调
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only passes the flag to the superclass; nothing here reacts to visibility changes.
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * 设置广告图片数据
     */
    private void setBanners(List<BannerInfo.DataBeanX.DataBean> mBannBean) {
        // Each call builds a new adapter and display view for the given list and puts that view in
        // homeShopRlBanner in place of the earlier one.
        homeShopRlBanner.removeView(bannerView);
        bannerAdapter = new SaleAdvAdapter(getContext());
        bannerAdapter.setBanners(mBannBean);
        bannerView = new CustomDisplayView(getContext());
        bannerView.setAdapter(bannerAdapter);
        homeShopRlBanner.addView(bannerView);
    }

    /**
     * Starts from the common parameters and adds "tag", "url" and request-specific fields by tag.
     * Every entry, including tag and url, is posted to the server, and the reply is matched back
     * to its request by the tag.
     */
    private void requestData(int tag) {
        requestParams = ApiConfig.buildCommonParams(getContext());
        switch (tag){
            case 105:
                requestParams.put("tag", String.valueOf(105));
                requestParams.put("url", ApiConfig.accInfoUrl);
                requestParams.put("merNo", UserInfo.getInstance().getMerchantNo());
                requestParams.put("c", "");
                break;

            case 1001:
                requestParams.put("tag", String.valueOf(1001));
                requestParams.put("url", ApiConfig.getBannerListUrl);
                requestParams.put("merchantNo", UserInfo.getInstance().getMerchantNo());
                requestParams.put("agentNo", UserInfo.getInstance().getOpenIdCache());
                break;

            default:
                break;
        }


        // The reply is handed to handleResponse. On error, the progress dialog is closed and
        // network_error is shown, formatted with the tag text, e.g. "1001".
        HttpClient2.post(requestParams.get("url"), requestParams, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissProgressDialog();
                Logger.debug("  onError : ");
                showToast(String.format(getContext().getResources().
                        getString(R.string.network_error), requestParams.get("tag")));
            }
            public void handleResponse(String response) {
                Logger.debug("response  : " + response);
                try {
                    // The tag goes from string back to int; a parse failure or a Gson failure is
                    // caught below.
                    switch (Integer.valueOf(requestParams.get("tag"))) {
                        case 105:
                            AccInfoBean accInfoBean =  new Gson().fromJson(response,AccInfoBean.class);
                            if ("200".equals(accInfoBean.getStatus())) {
                                // Only the first data element is read; an empty list throws, the
                                // catch takes it, and both amounts keep their previous values.
                                AccInfoBean.DataBean dataBean = accInfoBean.getData().get(0);

                                double dAvaliBalance = dataBean.getAvaliBalance();
                                double dFreezeAmount = dataBean.getFreezeAmount();
                                // String.valueOf gives "12.5" for 12.5 and "1.0E7" for 10000000.0.
                                // That text is what AmountUtils.formatAmount receives.
                                avaliBalance = AmountUtils.formatAmount(String.valueOf(dAvaliBalance));
                                freezeAmount = AmountUtils.formatAmount(String.valueOf(dFreezeAmount));

                                Logger.debug("strAvaliBalance:" + avaliBalance
                                        + "  strFreezeAmount:" + freezeAmount);
                            }
                            break;


                        case 1001:
                            BannerInfo bannerInfo = new Gson().fromJson(response,BannerInfo.class);
                            // Only status "200" replaces the banners; any other status leaves the
                            // placeholders shown.
                            if ("200".equals(bannerInfo.getStatus())) {

                                List<BannerInfo.DataBeanX.DataBean> mBannerList = bannerInfo.getData().getData();
                                setBanners(mBannerList);
                            }
                            break;
                        default:
                            break;

                    }

                } catch (Exception e) {
                    // Failures are only printed, so the user sees no message and the screen keeps
                    // its current content.
                    e.printStackTrace();
                }
            }

        },requestParams.get("url"));
    }

    //请求服务开通状况--进件
    private void requestGatherStatus() {
        // The progress dialog opened here stays up when the reply hands off to requestGatherInfo,
        // or to requestGatherDetail in the gather case; those methods dismiss it when their own
        // replies or errors arrive, and every other branch dismisses it in this callback.
        showProgressDialog();
        Map<String, String> mAgentParams = ApiConfig.buildCommonParams(mContext);
        mAgentParams.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNo());
        HttpClient2.post(ApiConfig.isGatherServiceUrl, mAgentParams, new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        dismissProgressDialog();
                        Logger.debug("  onError : ");
                        // The error text is formatted with ApiConfig.isGatherServiceType so the
                        // failing request can be identified.
                        showToast(String.format(mContext.getResources().
                                getString(R.string.network_error), ApiConfig.isGatherServiceType));
                    }

                    public void handleResponse(String response) {
                        Logger.debug("response  : " + response);
                        try {
                            GatherServiceBean mAgent = new Gson().fromJson(response, GatherServiceBean.class);
                            // Branches on getGatherStatus: "0000" fetches signing info; "1", "2"
                            // or "3" store bpId and gatherStatus, then act on pendingAction; "4"
                            // opens a screen directly; "0" and any other value show a toast. A
                            // non-200 status shows the server's msg instead.
                            if ("200".equals(mAgent.getStatus())) {
                                if (TextUtils.equals("0000", mAgent.getData().getGatherStatus())) { //未提交进件--可以提交进件申请
                                    //此时需要请求进件的签名信息
                                    requestGatherInfo();
                                } else {
                                    // For "gather" the detail is fetched at once; for "feeHint" a
                                    // dialog appears first, and the detail is fetched only after
                                    // the user confirms.
                                    if (TextUtils.equals("1", mAgent.getData().getGatherStatus())
                                            || TextUtils.equals("2", mAgent.getData().getGatherStatus())
                                            || TextUtils.equals("3", mAgent.getData().getGatherStatus())) { //审核中||审核通过||审核不通过 --  2 需要弹框提示
                                        bpId = mAgent.getData().getBpId();
                                        gatherStatus = mAgent.getData().getGatherStatus();
                                        if (TextUtils.equals("gather", pendingAction)) {
                                            requestGatherDetail();
                                        } else if (TextUtils.equals("feeHint", pendingAction)) {
                                            dismissProgressDialog();
                                            showStatusErrorDialog();
                                        } else {
                                            dismissProgressDialog();
                                            Logger.error("exception");
                                        }
                                    } else {
                                        // No further request is made here: "gather" opens
                                        // MerPayAct and "feeHint" opens FeeQuotaAct.
                                        if (TextUtils.equals("4", mAgent.getData().getGatherStatus())) { //进件信息已删除--已经重新提交进件信息了
                                            dismissProgressDialog();
                                            if (TextUtils.equals("gather", pendingAction)) {
                                                goActivity(MerPayAct.class);
                                            } else if (TextUtils.equals("feeHint", pendingAction)) {
                                                goActivity(FeeQuotaAct.class);
                                            } else {
                                                Logger.error("exception");
                                            }
                                        } else {
                                            if (TextUtils.equals("0", mAgent.getData().getGatherStatus())) {
                                                dismissProgressDialog();
                                                showToast("无效商户");
                                            } else {
                                                dismissProgressDialog();
                                                showToast("返回状态有误");
                                            }
                                        }
                                    }
                                }
                            } else {
                                dismissProgressDialog();
                                showToast(mAgent.getMsg());
                            }
                        } catch (Exception e) {
                            // Covers Gson failures and a null getData(); the dialog is closed and
                            // exception_getdata is shown with isGatherServiceType.
                            e.printStackTrace();
                            dismissProgressDialog();
                            showToast(String.format(mContext.getResources().
                                    getString(R.string.exception_getdata), ApiConfig.isGatherServiceType));
                        }
                    }
                }, ApiConfig.isGatherServiceUrl
        );
    }

//获取进件签名信息
    private void requestGatherInfo() {
        // Shows no progress dialog of its own; it runs only from requestGatherStatus, whose dialog
        // is still open.
        Map<String, String> mAgentParams = ApiConfig.buildCommonParams(mContext);
        mAgentParams.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNo());
        HttpClient2.post(ApiConfig.gatherServiceUrl, mAgentParams, new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        dismissProgressDialog();
                        Logger.debug("  onError : ");
                        showToast(String.format(mContext.getResources().
                                getString(R.string.network_error), ApiConfig.gatherServiceType));
                    }

                    public void handleResponse(String response) {
                        Logger.debug("response  : " + response);
                        // The dialog is dismissed before parsing, so a success, an error status or
                        // an exception all leave it closed.
                        dismissProgressDialog();
                        try {
                            GatherServiceBean mAgent = new Gson().fromJson(response, GatherServiceBean.class);
                            if ("200".equals(mAgent.getStatus())) {
                                    // 跳转到进件申请界面
                                    bundle = new Bundle();
                                    // Tag "normal" with the status data tells GatheringApplyAct it
                                    // was opened for a new application, unlike "review_or_fail"
                                    // from requestGatherDetail.
                                    bundle.putString("tag", "normal");
                                    bundle.putSerializable("text", mAgent.getData());
                                    goActivity(GatheringApplyAct.class, bundle);

                            } else {
                                showToast(mAgent.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(String.format(mContext.getResources().
                                    getString(R.string.exception_getdata), ApiConfig.gatherServiceType));
                        }
                    }
                }, ApiConfig.gatherServiceUrl
        );
    }

    // 提示对话框--不需要文案提示--审核通过--审核失败了还需要进入详情查看
    private void showStatusErrorDialog() {
        // Reached only from the feeHint branch; Cancel has no listener and just closes the dialog,
        // and OK calls requestGatherDetail, which then shows its own progress dialog because
        // pendingAction is still "feeHint".
        new CustomDialog(mContext).setTitleText(getString(R.string.dialog_title)).
                setMessageText(getString(R.string.mer_status_error_hint)).
                setNegativeButton(getString(R.string.dialog_cancel), null)
                .setPositiveButton(getString(R.string.dialog_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGatherDetail();
                    }
                })
                .show();
    }

    // 通过网络获取进件详情
    private void requestGatherDetail() {
        // Only the feeHint path needs a new dialog here, since the gather path arrives with
        // requestGatherStatus's dialog still open.
        if (TextUtils.equals("feeHint", pendingAction)) {
            showProgressDialog();
        }
        Map<String, String> mAgentParams = ApiConfig.buildCommonParams(mContext);
        // This request uses getMerchantNoCore, while the other requests here send getMerchantNo.
        mAgentParams.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNoCore());
        mAgentParams.put("bpId", bpId);
        HttpClient2.post(ApiConfig.repayFailMerComboUrl, mAgentParams, new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        dismissProgressDialog();
                        Logger.debug("  onError : ");
                        showToast(String.format(mContext.getResources().
                                getString(R.string.network_error), ApiConfig.repayFailMerComboType));
                    }

                    public void handleResponse(String response) {
                        Logger.debug("response  : " + response);
                        dismissProgressDialog();
                        try {
                            ServerPhotoInfo mAgent = new Gson().fromJson(response, ServerPhotoInfo.class);
                            // This reply has a header/body shape, so success is read from
                            // header.isSucceed rather than a "200" status string.
                            if (mAgent.getHeader().isSucceed()) {
                                // 跳转到下级详情界面
                                bundle = new Bundle();
                                // Tag "review_or_fail" plus the stored gatherStatus and bpId let
                                // GatheringApplyAct show an existing application rather than a new
                                // one.
                                bundle.putString("tag", "review_or_fail");
                                bundle.putSerializable("text", mAgent.getBody());
                                bundle.putString("gatherStatus", gatherStatus);
                                bundle.putString("bpId", bpId);
                                goActivity(GatheringApplyAct.class, bundle);
                            } else {
                                showToast(mAgent.getHeader().getErrMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            showToast(String.format(mContext.getResources().
                                    getString(R.string.exception_getdata), ApiConfig.repayFailMerComboType));
                        }
                    }
                }, ApiConfig.repayFailMerComboUrl
        );
    }
}

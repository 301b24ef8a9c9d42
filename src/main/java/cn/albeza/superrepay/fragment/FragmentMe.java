/*
 * Builds the personal-center screen: a title, the masked user name and merchant number, a grid of
 * four navigation entries, a banner strip, and the available and frozen balances. initView fills
 * the static parts, shows one empty placeholder banner and requests the banner list.
 * setUserVisibleHint requests the balance whenever the fragment becomes visible. Both requests go
 * through requestData, whose callback picks a parser by the tag stored in the posted parameter
 * map, then updates the shared fields and views. The withdraw button passes the last formatted
 * balances on to the withdraw screen.
 */
package cn.albeza.superrepay.fragment;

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

import cn.albeza.superrepay.adapter.SaleAdvAdapter;
import cn.albeza.superrepay.adapter.ShopAdapter;
import cn.albeza.superrepay.bean.AccInfoBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.model.BannerInfo;
import cn.albeza.superrepay.model.ShopInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.NoticeAct;
import cn.albeza.superrepay.ui.OrderDetailAct;
import cn.albeza.superrepay.ui.SettingAct;
import cn.albeza.superrepay.ui.TiXianAct;
import cn.albeza.superrepay.ui.withdrawDetailAct;
import cn.albeza.superrepay.view.CustomDisplayView;
import cn.albeza.superrepay.view.ScrollGridView;

import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseFragment;
import com.ralmemex.android.util.AmountUtils;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The View.OnClickListener body is empty; button taps reach fragmentMyClick through its
 * ButterKnife binding, and grid taps reach onItemClick.
 */
public class FragmentMe extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.btn_tixian)
    Button btnTixian;
    @BindView(R.id.gv_my_shop)
    ScrollGridView gvMyShop;


    @BindView(R.id.shop_rl_banner)
    RelativeLayout shopRlBanner;



    @BindView(R.id.tv_my_balance)
    TextView tvMyBalance;

    @BindView(R.id.tv_my_frozen)
    TextView tvMyFrozen;

    @BindView(R.id.tv_myicon)
    TextView tvMyicon;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_number)
    TextView tvNumber;

    /**
     * Holds the grid entries in display order; onItemClick reads the tapped entry back through the
     * adapter rather than from this list.
     */
    private List<ShopInfo> shopList;

    private Intent intent;
    private Bundle bundle;
    private ShopAdapter shopAdapter;
    private ShopInfo selectedShop;

    /**
     * Formatted balance text, "0.00" until an account response with status 200 arrives; the same
     * strings are shown in the text views and passed to the withdraw screen, so both agree.
     */
    private String avaliBalance = "0.00";
    private String freezeAmount = "0.00";
    private CustomDisplayView advDisplayView;
    private SaleAdvAdapter advAdapter;

    @BindView(R.id.rl_my_name)
    RelativeLayout rlMyName;
    @BindView(R.id.rl_balance)
    RelativeLayout rlBalance;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView() {
        titleBar.setTitleText("个人中心");
        // Name and number are set only when non-empty, so an empty value leaves whatever text the
        // layout defines.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUserName())) {
            tvName.setText(BankCardUtils.maskName(UserInfo.getInstance().getUserName()));
        }
        if (!TextUtils.isEmpty(UserInfo.getInstance().getMerchantNo())) {
            tvNumber.setText("编号:" + UserInfo.getInstance().getMerchantNo());
        }


        //设置GridView数据start
        shopList = new ArrayList<ShopInfo>();
        // The entry name comes from a string resource and onItemClick dispatches on that same
        // text, so each resource value must equal one of its case labels or a tap on the entry
        // does nothing.
        shopList.add(new ShopInfo(getString(R.string.order_details), R.drawable.order_details_selector));
        shopList.add(new ShopInfo(getString(R.string.presentation_details), R.drawable.tixian_tocash_selector));
        shopList.add(new ShopInfo(getString(R.string.system_announcement), R.drawable.system_notice_selector));
        shopList.add(new ShopInfo(getString(R.string.system_setting), R.drawable.system_set_selector));
        shopAdapter = new ShopAdapter(getContext());
        shopAdapter.addItems(shopList);
        gvMyShop.setAdapter(shopAdapter);
        gvMyShop.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvMyShop.setOnItemClickListener(this);

        // A single banner with empty url, image and name fills the strip until the banner response
        // replaces it through showBanners.
        List<BannerInfo.DataBeanX.DataBean> banners = new ArrayList<BannerInfo.DataBeanX.DataBean>();
        BannerInfo.DataBeanX.DataBean banner = new BannerInfo.DataBeanX.DataBean();
        banner.setHttpUrl("");
        banner.setImageUrl("");
        banner.setBannerName("");
        banners.add(banner);
        showBanners(banners);

        // Only the banner list is fetched here; the balance is fetched from setUserVisibleHint.
        requestData(1001);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onHandleMessage(int what) {

    }

    @OnClick({R.id.btn_tixian})
    void fragmentMyClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tixian:
                bundle = new Bundle();
                // The extras keys are read by the withdraw screen; the values are the formatted
                // strings, not numbers, and are "0.00" if no balance response has succeeded yet.
                bundle.putString("strAvaliBalance", avaliBalance);
                bundle.putString("strFreezeAmount", freezeAmount);
                intent = new Intent();
                intent.setClass(context, TiXianAct.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedShop = (ShopInfo) parent.getAdapter().getItem(position);
        // Switching on a String compares with equals; a name matching no label falls through
        // without any action.
        switch (selectedShop.getName()) {
            case "任务订单":
                showToast("任务订单");
                break;
            case "订单详情":
                goActivity(OrderDetailAct.class);
                break;
            case "提现明细":
                goActivity(withdrawDetailAct.class);
                break;
            case "系统公告":
                goActivity(NoticeAct.class);
                break;
            case "系统设置":
                goActivity(SettingAct.class);
                break;

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The balance is fetched again on every switch to visible, so amounts changed
            // elsewhere show up when the user returns to this page.
            requestData(105);
        }
    }

    /**
     * Each call builds a new adapter and display view and puts it in the banner container in place
     * of the one from the earlier call.
     */
    private void showBanners(List<BannerInfo.DataBeanX.DataBean> banners) {
        shopRlBanner.removeView(advDisplayView);
        advAdapter = new SaleAdvAdapter(getContext());
        advAdapter.setBanners(banners);
        advDisplayView = new CustomDisplayView(getContext());
        advDisplayView.setAdapter(advAdapter);
        shopRlBanner.addView(advDisplayView);
    }

    /**
     * 请求数据
     *
     * @param what 标记 105 账户余额, 1001 Banner
     */
    private void requestData(final int what) {
        // Common parameters are built per call; the tag and url are added to the same map that
        // is posted, and the callback reads them back from its own map, so a banner request still
        // pending when the balance is asked for is read as a banner.
        final Map<String, String> params = ApiConfig.buildCommonParams(context);
        switch (what) {
            case 105:
                // The tag travels in the request body and also steers the callback: "105" is
                // posted, then parsed back with Integer.valueOf to select the account parser.
                params.put("tag", String.valueOf(105));
                params.put("url", ApiConfig.accInfoUrl);
                params.put("merNo", UserInfo.getInstance().getMerchantNo());
                params.put("c", "");
                break;
            case 1001://Banner
                params.put("tag", String.valueOf(what));
                params.put("url", ApiConfig.getBannerListUrl);
                params.put("merchantNo", UserInfo.getInstance().getMerchantNo());
                params.put("agentNo", UserInfo.getInstance().getOpenIdCache());
                break;
        }
        // The url is both the post target and a map entry, so it is sent along with the other
        // parameters.
        HttpClient2.post(params.get("url"), params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                // On network failure the tag is formatted into the error message; for example, a
                // failed balance call shows the network_error text with "105" in it, so the user
                // can tell which request failed.
                dismissProgressDialog();
                com.ralmemex.android.log.Logger.log("  onError : ");
                showToast(String.format(context.getResources().getString(R.string.network_error), params.get("tag")));
            }

            public void handleResponse(String response) {
                com.ralmemex.android.log.Logger.log("response  : " + response);
                try {
                    // A tag outside 105 and 1001 matches no case, and the response is only logged.
                    switch (Integer.valueOf(params.get("tag"))) {
                        case 105:
                            AccInfoBean accInfoBean = new Gson().fromJson(response, AccInfoBean.class);
                            // Status is compared as a string with the constant on the left, so any
                            // other status, or a null one, leaves the fields and views unchanged
                            // without a message.
                            if ("200".equals(accInfoBean.getStatus())) {
                                // Only the first data entry is read; an empty list throws here,
                                // the catch below tells the user, and the previously shown
                                // amounts stay.
                                AccInfoBean.DataBean dataBean = accInfoBean.getData().get(0);
                                // The amounts are read as doubles and turned into text with
                                // String.valueOf, so 12.5 becomes "12.5", before
                                // AmountUtils.formatAmount formats them for display.
                                double availBalance = dataBean.getAvaliBalance();
                                double freezeAmounts = dataBean.getFreezeAmount();
                                avaliBalance = AmountUtils.formatAmount(String.valueOf(availBalance));
                                freezeAmount = AmountUtils.formatAmount(String.valueOf(freezeAmounts));
                                tvMyBalance.setText(avaliBalance);
                                tvMyFrozen.setText(freezeAmount);
                                com.ralmemex.android.log.Logger.log("strAvaliBalance:" + avaliBalance + "  strFreezeAmount:" + freezeAmount);
                            }
                            break;
                        case 1001:
                            BannerInfo bannerInfo = new Gson().fromJson(response, BannerInfo.class);
                            // A status-200 banner reply replaces the placeholder; showBanners
                            // drops the previous display view and adds a new one built from the
                            // returned list.
                            if ("200".equals(bannerInfo.getStatus())) {
                                List<BannerInfo.DataBeanX.DataBean> banners = bannerInfo.getData().getData();
                                showBanners(banners);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or data error, such as malformed JSON or a null data field, is
                    // reported with the tag in the exception_getdata message, and earlier values
                    // stay on screen.
                    showToast(String.format(context.getResources().getString(R.string.exception_getdata), params.get("tag")));
                }
            }
        }, params.get("url"));
    }

}

/*
 * Shows two tabs, the user's credit cards and debit cards, as a ViewPager of FragmentMyCreditCard
 * and FragmentMyDepositCard under an indicator whose titles carry the card counts. loadCardInfo
 * posts the stored merchantNo to ApiConfig.queryMyCardUrl each time the fragment resumes and each
 * time it becomes visible to the user. A 200 response rewrites both titles and passes each list to
 * its page through updateCards, so pages must hold those two types at positions 0 and 1.
 */
package cn.albeza.superrepay.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.bean.CardInfoBean;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.bean.DepositCardInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.SimpleViewPagerIndicator;

import com.ralmemex.android.log.Logger;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseFragment;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Map;

/**
 * 我的信用卡
 * 我的储蓄卡
 */

public class FragmentCreditCardRepay extends BaseFragment {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.books_tabs)
    SimpleViewPagerIndicator mIndicator;
    @BindView(R.id.books_pager)
    ViewPager mViewPager;

    /**
     * Changed in place by handleResponse; position 0 is the credit tab and position 1 the debit
     * tab, matching pages.
     */
    private String[] tabTitles = new String[]{"我的信用卡(0)", "我的储蓄卡(0)"};
    /**
     * Sized from tabTitles, so both arrays always have two slots and getCount matches the number
     * of pages.
     */
    private BaseFragment[] pages = new BaseFragment[tabTitles.length];
    private FragmentPagerAdapter pagerAdapter;
    private List<CreditCardInfo> creditCards;
    private List<DepositCardInfo> debitCards;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_credit_card_repay;
    }

    @Override
    public void initView() {
        mIndicator.setIndicatorColor(R.color.text_red_color_nor);
        mIndicator.setColorTextHighlightcolor(R.color.text_red_color_nor);
        mIndicator.setColorTextNormal(R.color.gray_text_color_6);
        mIndicator.setTitles(tabTitles);
        pages[0] = new FragmentMyCreditCard();
        pages[1] = new FragmentMyDepositCard();

        // getItem only returns the page made in initView; instantiateItem below decides which
        // instance is actually used.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the restored child is used instead of getItem's, so it is
                // kept in pages for handleResponse.
                pages[position] = (BaseFragment) super.instantiateItem(container, position);
                return pages[position];
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // The indicator follows the pager and starts with tab 0 selected.
        mIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    public void initListener() {


    }

    @Override
    public void onRetry(int type) {

    }

    @Override
    public void onResume() {
        super.onResume();
        loadCardInfo();
    }

    private void loadCardInfo() {
        // The loading view is hidden in both onError and handleResponse, before any parsing that
        // could fail.
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        params.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNo());
        HttpClient2.request(ApiConfig.queryMyCardUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.log("getCardInfo  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiConfig.debitCardAddType));
            }

            public void handleResponse(String response) {
                Logger.log("response  : " + response);
                hideLoading();
                try {
                    CardInfoBean infoBean = new Gson().fromJson(response, CardInfoBean.class);
                    // Status is compared as the string "200" here, so a missing status takes the
                    // else branch and shows msg.
                    if ("200".equals(infoBean.getStatus())) {

                        //信用卡
                        creditCards = infoBean.getData().getCreditCardList();
                        debitCards = infoBean.getData().getDebitCardList();

                        // The sizes are read again from the response; a null list or null data
                        // throws and lands in the catch block.
                        int creditCardSize = infoBean.getData().getCreditCardList().size();

                        int cardSize = infoBean.getData().getDebitCardList().size();

                        // For example, 3 credit cards and 1 debit card give the titles "我的信用卡(3)"
                        // and "我的储蓄卡(1)", and setTitles is called again to show them.
                        tabTitles[0] = "我的信用卡(" + creditCardSize + ")";
                        tabTitles[1] = "我的储蓄卡(" + cardSize + ")";
                        mIndicator.setTitles(tabTitles);

                        ((FragmentMyCreditCard) pages[0]).updateCards(creditCards);
                        ((FragmentMyDepositCard) pages[1]).updateCards(debitCards);
                    } else {
                        showToast(infoBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or cast failures show the data-error text formatted with
                    // ApiConfig.debitCardAddType, the same code used for network errors.
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiConfig.debitCardAddType));
                }
            }
        }, ApiConfig.verifyRegisterUrl);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible reloads; being hidden does nothing, and onResume reloads as well.
        if (isVisibleToUser) {
            loadCardInfo();
        }
    }


}

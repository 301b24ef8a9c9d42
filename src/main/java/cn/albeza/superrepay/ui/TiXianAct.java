/*
 * Runs a withdrawal screen. The available and frozen balances arrive as intent extras, the amount
 * field is limited to two decimals, and the amount is checked against the available balance. The
 * button then starts a chain of server requests, each a numbered step built by requestData. The
 * step number is stored in the shared requestParams map, and the single callback reads it back to
 * choose how to parse the reply. An account check (101) leads to the card list (104), then either
 * straight to withdrawal (103) or to card selection, whose result binds the card (102) and then
 * withdraws.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.bean.AccInfoBean;
import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.HasAccBean;
import cn.albeza.superrepay.bean.MerCardListBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.crypto.Md5Util;
import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.InputUtil;
import com.ralmemex.android.util.AmountUtils;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 提现
 */
public class TiXianAct extends BaseActivity {

    /**
     * Reused: it first holds the launching intent's extras and is later overwritten with new
     * bundles passed to the next screen.
     */
    private Bundle extras;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_tixian_amount)
    EditText etTixianAmount;
    @BindView(R.id.btn_tixian)
    Button btnTixian;
    /**
     * Replaced on each requestData call, and the response callback reads its tag and url from this
     * map rather than from the method argument.
     */
    private Map<String, String> requestParams;
    /**
     * Updated only when checkAmount passes, to the formatted entered amount that step 103 sends
     * and signs.
     */
    private String amount = "";
    /**
     * Holds the number of the card chosen in SettlementCardAct, which step 102 sends to the
     * server.
     */
    private String cardNo = "";
    /**
     * The upper limit checkAmount compares against; initView replaces this default with the intent
     * extra.
     */
    private String avaliBalance = "0.00";
    private String freezeAmount = "0.00";

    @BindView(R.id.tv_tixian_balance)
    TextView tvTixianBalance;
    @BindView(R.id.tv_tixian_frozen)
    TextView tvTixianFrozen;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tixian;
    }

    @Override
    public void initView() {
        titleBar.setTitleText("提现");
        // Starts in the disabled style, and the text watcher swaps the background as the amount
        // becomes valid or invalid.
        btnTixian.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);

        extras = getIntent().getExtras();
        // Shown as received from the extras, with no formatting applied.
        avaliBalance = extras.getString("strAvaliBalance");
        freezeAmount = extras.getString("strFreezeAmount");

        tvTixianBalance.setText(avaliBalance);
        tvTixianFrozen.setText(freezeAmount);
    }


    @Override
    public void initListener() {
        InputUtil.initInput(etTixianAmount);
        //提现金额
        etTixianAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Type 1 checks silently, so typing never raises toasts and only the button
                // background changes.
                if (checkAmount(1)) {
                    btnTixian.setBackgroundResource(R.drawable.mian_btn_bg_select);
                } else {
                    btnTixian.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();

                // Keeps at most two digits after the first dot. For "12.345", posDot is 2 and
                // three digits follow, so index 5 is deleted, giving "12.34". The delete edits s
                // and fires the watcher again, which now finds two digits and stops.
                int posDot = temp.indexOf(".");

                // With no dot (-1) or a dot at index 0, the text is left as typed.
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }


    @OnClick({R.id.btn_tixian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tixian:
                // Type 2 shows a toast for each rejected case, and only a valid amount starts the
                // chain at step 101.
                if (checkAmount(2)) {
                    //查询是否已有账户
                    requestData(101);
                }

                break;
        }
    }

    //检查提现金额
    private boolean checkAmount(int type) {
        boolean flag = false;

        String amoutEntered = etTixianAmount.getText().toString().trim();

        // Blank or whitespace-only text yields false, with a prompt toast unless type is 1.
        if (InputUtil.isNotEmpty(amoutEntered)) {
            // A lone "." reads as 0
            if (Float.valueOf("0" + amoutEntered) <= 0) {
                if (1 != type) {
                    Toast.makeText(context, "请输入正确提现金额", Toast.LENGTH_LONG).show();
                }
            } else if (Double.valueOf(amoutEntered) > Double.valueOf(avaliBalance)) {
                if (1 != type) {
                    Toast.makeText(context, "提现金额不能超出账户余额", Toast.LENGTH_LONG).show();
                }
            } else {
                // The passing case: for example "50.5" against a balance of "100.00", and an
                // amount equal to the balance also passes. A later invalid edit leaves the last
                // valid amount in place.
                flag = true;
                amount = AmountUtils.formatAmount(amoutEntered);
            }
        } else {
            if (1 != type) {
                Toast.makeText(context, "请输入提现金额", Toast.LENGTH_LONG).show();
            }
        }

        return flag;
    }


    //请求数据
    private void requestData(final int tag) {
        // Every step shows the loading indicator, and the callback paths hide it.
        showLoading();

        // Common parameters come first; each case then adds tag, url and merNo, plus the fields
        // that step needs.
        requestParams = ApiConfig.buildCommonParams(context);

        switch (tag) {
            case 101://查询是否已有账户
                requestParams.put("tag", String.valueOf(tag));
                requestParams.put("url", ApiConfig.hasAccUrl);
                requestParams.put("merNo", UserInfo.getInstance().getMerchantNo());

                requestParams.put("c", "");
                break;
            case 102://绑定结算卡
                requestParams.put("tag", String.valueOf(tag));
                requestParams.put("url", ApiConfig.bindAccCardUrl);
                requestParams.put("merNo", UserInfo.getInstance().getMerchantNo());
                requestParams.put("cardNo", cardNo);

                requestParams.put("c", "");
                break;
            case 103://提现
                requestParams.put("tag", String.valueOf(tag));
                requestParams.put("url", ApiConfig.clientCashUrl);
                requestParams.put("merNo", UserInfo.getInstance().getMerchantNo());
                requestParams.put("amount", amount);
                // The signature is the MD5 of "merNo=<merchant>&amount=<amount>" followed by a
                // fixed suffix, so the amount sent must match the one signed.
                String md5Str = Md5Util.md5("merNo=" + UserInfo.getInstance().getMerchantNo()
                        + "&amount=" + amount
                        + "YOUR_SIGN_KEY");
                requestParams.put("sign", md5Str);
                requestParams.put("c", "");
                break;
            case 104://商户结算卡列表
                requestParams.put("tag", String.valueOf(tag));
                requestParams.put("url", ApiConfig.merCardListUrl);
                requestParams.put("merNo", UserInfo.getInstance().getMerchantNo());
                requestParams.put("c", "");
                break;
            case 105://账户信息接口
                requestParams.put("tag", String.valueOf(tag));
                requestParams.put("url", ApiConfig.accInfoUrl);
                requestParams.put("merNo", UserInfo.getInstance().getMerchantNo());
                requestParams.put("c", "");
                break;
        }


        // The url serves both as the request address and as the tag passed as the last argument.
        HttpClient2.requestWithTag(requestParams.get("url"), requestParams, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                handleResponse((String) obj);
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.log("  onError : ");
                // The step number fills the placeholder in the network error message.
                showToast(String.format(context.getResources().getString(R.string.network_error), requestParams.get("tag")));
            }

            public void handleResponse(String str) {
                Logger.log("response  : " + str);
                // A status no branch expects ends the wait too; a next request shows it again.
                hideLoading();

                try {

                    // Dispatches on the stored tag, and a parse failure or null field in any
                    // branch falls through to the catch below.
                    switch (Integer.valueOf(requestParams.get("tag"))) {
                        case 101:
                            HasAccBean hasAccBean = new Gson().fromJson(str, HasAccBean.class);

                            // 200 means an account exists, so the card list is fetched next; 403
                            // means no card is bound yet, so the bind prompt appears instead.
                            if ("200".equals(hasAccBean.getStatus())) {

                                //查询商户结算卡列表
                                requestData(104);
                            } else if ("403".equals(hasAccBean.getStatus())) {//未绑定结算卡

                                hideLoading();
                                showBindCardDialog();
                            }

                            break;
                        case 102:
                            CommonBean bindCardBean = new Gson().fromJson(str, CommonBean.class);

                            // Once the chosen card is bound, withdrawal starts immediately.
                            if ("200".equals(bindCardBean.getStatus())) {
                                //提现
                                requestData(103);
                            } else if ("403".equals(bindCardBean.getStatus())) {

                                showToast(String.format(bindCardBean.getMsg().toString(), requestParams.get("tag")));
                                hideLoading();
                            }
                            break;
                        case 103:
                            CommonBean cashBean = new Gson().fromJson(str, CommonBean.class);

                            if ("200".equals(cashBean.getStatus())) {
                                // Outcome code 3 makes TiXianSuccessAct show its success header,
                                // and code 4 below shows its failure block.
                                extras = new Bundle();
                                extras.putInt("tixian_repay_key", 3);
                                goActivityWithBundle(TiXianSuccessAct.class, extras);
                                finish();
                            } else if ("403".equals(cashBean.getStatus())) {
                                showToast(String.format(cashBean.getMsg(), requestParams.get("tag")));
                                extras = new Bundle();
                                extras.putInt("tixian_repay_key", 4);
                                goActivityWithBundle(TiXianSuccessAct.class, extras);
                                finish();
                            } else if ("404".equals(cashBean.getStatus())) {
                                // A 404 only shows the server message and closes this screen,
                                // without opening a result screen.
                                showToast(String.format(cashBean.getMsg().toString(), requestParams.get("tag")));
                                finish();
                            }
                            hideLoading();
                            break;
                        case 104:
                            MerCardListBean merCardListBean = new Gson().fromJson(str, MerCardListBean.class);

                            if ("200".equals(merCardListBean.getStatus())) {//结算卡列表查询成功,直接提现
                                requestData(103);
                            } else if ("403".equals(merCardListBean.getStatus())) {//结算列表为空，请求绑定结算卡

                                extras = new Bundle();
                                extras.putSerializable("merCardList", merCardListBean);
                                // The card list goes to SettlementCardAct with request code 200,
                                // and onActivityResult picks up the chosen card.
                                goActivityForResult(SettlementCardAct.class, extras, 200);
                            }

                            break;
                        case 105:
                            AccInfoBean accInfoBean = new Gson().fromJson(str, AccInfoBean.class);

                            if ("200".equals(accInfoBean.getStatus())) {
                                // Only the first data entry is read: preFreezeAmount fills the
                                // balance label and settlingAmount fills the frozen label.
                                AccInfoBean.DataBean dataBean = accInfoBean.getData().get(0);
                                double preFreezeAmount = dataBean.getPreFreezeAmount();
                                double settlingAmount = dataBean.getSettlingAmount();

                                tvTixianBalance.setText(AmountUtils.formatAmount(String.valueOf(preFreezeAmount)));
                                tvTixianFrozen.setText(AmountUtils.formatAmount(String.valueOf(settlingAmount)));

                                Logger.log("preFreezeAmount:" + preFreezeAmount + "  settlingAmount:" + settlingAmount);

                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The step number fills the placeholder in the data error message.
                    showToast(String.format(context.getResources().getString(R.string.exception_getdata), requestParams.get("tag")));
                    hideLoading();
                }

            }
        }, requestParams.get("url"));

    }

    /**
     * Asks the user to bind a card; confirming opens AddDepositCardAct and cancelling dismisses
     * the dialog.
     */
    private void showBindCardDialog() {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitleText("温馨提示");
        dialog.setMessageText("请先绑定结算卡,绑定后不能修改");
        dialog.setCancelable(true);
        dialog.setPositiveButton("绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(AddDepositCardAct.class);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 200 with result code 202 continues the flow, and every other result is
        // ignored.
        if (requestCode == 200 && data != null) {
            switch (resultCode) {
                case 202:
                    // The chosen card arrives under "merCardBean", and its number feeds step 102.
                    MerCardListBean.DataBean dataBean = (MerCardListBean.DataBean) data.getExtras().get("merCardBean");
                    cardNo = dataBean.getCardNo();
                    //绑定结算卡
                    requestData(102);
                    break;
            }
        }
    }
}

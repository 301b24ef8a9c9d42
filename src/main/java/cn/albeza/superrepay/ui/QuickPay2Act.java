/*
 * Second step of quick collection: shows the amount from step one, loads the merchant's bound
 * credit cards, and lets the user pick one and type its CVV2 before moving on to QuickPay3Act.
 * Cards arrive from the server into bankCards. Picking a card opens SettlementCardAct for a
 * result, and the chosen card's mobile, account number and expiry date are kept in fields. The pay
 * button's colour tracks a silent input check; a tap reruns that check with toasts and, on
 * success, packs the request parameters and card details into the bundle for the next step. Adding
 * a card through BindCardAct reloads the list.
 */
package cn.albeza.superrepay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.bean.JsonHeader;
import cn.albeza.superrepay.bean.QuickCreditCardInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 快捷收款第二步：填写收款卡 银行卡
 **/
public class QuickPay2Act extends BaseActivity {


    @BindView(R.id.s_tv_pay_amount)
    SuperTextView sTvPayAmount;
    @BindView(R.id.s_tv_bank_card)
    SuperTextView sTvBankCard;
    @BindView(R.id.et_cvv2)
    EditText etCvv2;
    @BindView(R.id.btn_confirm_pay)
    Button btnConfirmPay;

    private String amount;
    /**
     * Set only when a card is picked in SettlementCardAct, and null until then.
     */
    private String mobile, accountNo, expireDate;
    /**
     * Null means no load has succeeded yet; an empty list means a load succeeded but no usable
     * card came back.
     */
    private List<CreditCardInfo> bankCards = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_pay_2;
    }

    @Override
    public void initData() {
        amount = bundle.getString("amount");
        sTvPayAmount.setRightString(amount);
        // The load is asynchronous, so bankCards stays null until the reply arrives.
        loadCreditCards();
    }

    @Override
    public void initListener() {
        etCvv2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only CVV2 edits trigger this check; picking a card recolours the button
                // separately in onActivityResult.
                if (checkInput(1)) {
                    btnConfirmPay.setBackgroundResource(R.drawable.mian_btn_bg_select);
                } else {
                    btnConfirmPay.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.s_tv_bank_card, R.id.tv_add_card, R.id.btn_confirm_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.s_tv_bank_card:
                // Before the card list has loaded, a tap on the card row retries the load instead
                // of opening the picker.
                if (bankCards != null) {
                    bundle.putString("intent_flag", "flag_pay");
                    // The cast holds because bankCards is only ever assigned a new ArrayList.
                    bundle.putParcelableArrayList("merCardList", (ArrayList<? extends Parcelable>) bankCards);
                    // The picker answers with result code 202, which onActivityResult handles.
                    goActivityForResult(SettlementCardAct.class, bundle, 201);
                } else {
                    //重新加载
                    loadCreditCards();
                }
                break;
            case R.id.tv_add_card:
                // A RESULT_OK reply from BindCardAct for request 203 triggers a reload.
                goActivityWithRequestCode(BindCardAct.class, 203);
                break;
            case R.id.btn_confirm_pay:
                if (checkInput(2)) {
                    // The full request map goes under "params", and the selected card's details
                    // are also added as separate entries.
                    bundle.putSerializable("params", buildParams());
                    bundle.putString("expireDate", expireDate);
                    bundle.putString("cvv", etCvv2.getText().toString());
                    bundle.putString("preMobile", mobile);
                    // preMobile and login_phone both hold the selected card's mobile number.
                    bundle.putString("login_phone",mobile);
                    goActivity(QuickPay3Act.class, bundle);
                }
                break;
        }
    }

    private HashMap<String, String> buildParams() {
        // The cast requires buildCommonParams to return a HashMap, which putSerializable in
        // onViewClicked then stores.
        HashMap<String, String> params = (HashMap<String, String>) ApiConfig.buildCommonParams(mContext);
        // The collection code and settlement method come from the bundle this screen was started
        // with.
        String gatherCode = bundle.getString("gather_code");
        String settlement = bundle.getString("settlement");
        params.put("gatherCode", gatherCode);
        params.put("settlementMethod", settlement);
        params.put("amount", amount);
        params.put("accountNo", accountNo);
        params.put("expireDate", expireDate);
        params.put("cvv", etCvv2.getText().toString());
        params.put("preMobile", mobile);
        return params;
    }

    /***
     * 获取商户绑定的信用卡
     */
    private void loadCreditCards() {
        // Each call starts a new request, and both callbacks dismiss this loading indicator.
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        UserInfo userInfo = UserInfo.loadSavedInstance();
        params.put("merchantNo", userInfo.getMerchantNoCore());
        HttpClient2.request(ApiConfig.getMerCreditCardUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissLoading();
                /** 215 --- 获取商户信用卡信息错误码*/
                Logger.log("  onError : ");
                showToast(String.format(getString(R.string.network_error),
                        "215"));
            }

            public void handleResponse(String response) {
                Logger.log("response  : " + response);
                dismissLoading();
                try {
                    Gson gson = new Gson();
                    JsonHeader entity = gson.fromJson(response, JsonHeader.class);

                    // When the header reports failure, the previous list is left unchanged and
                    // only the server's message is shown.
                    if (!entity.getHeader().getSucceed()) {
                        showToast(entity.getHeader().getErrMsg());
                        return;
                    }

                    // The body array is extracted with org.json, then Gson deserialises it into
                    // the card type.
                    JSONObject jsonObject2 = new JSONObject(response);
                    String jsonArray = jsonObject2.getJSONArray("body").toString();

                    Type type1 = new TypeToken<ArrayList<QuickCreditCardInfo>>() {
                    }.getType();
                    List<QuickCreditCardInfo> oldCardInfos = gson.fromJson(jsonArray, type1);

                    // A reload replaces the list's contents in place rather than appending to
                    // them.
                    if (bankCards == null) {
                        bankCards = new ArrayList<>();
                    } else {
                        bankCards.clear();
                    }
                    for (QuickCreditCardInfo bean : oldCardInfos) {
                        // Cards with no effective date are skipped; a server list of three cards,
                        // one of them missing its date, yields two entries.
                        if (!TextUtils.isEmpty(bean.getEffective_date())) {
                            CreditCardInfo creditCardInfo = new CreditCardInfo();
                            creditCardInfo.setBank_name(bean.getBank_name());
                            creditCardInfo.setAccount_no(bean.getAccount_no());
                            // The server's mobile field maps to Mobile_no in the shared card type.
                            creditCardInfo.setMobile_no(bean.getMobile());
                            creditCardInfo.setEffective_date(bean.getEffective_date());
                            bankCards.add(creditCardInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // "215" goes into the message format for both network failures and parse
                    // failures of this load.
                    showToast(String.format(getString(R.string.exception_getdata),
                            "215"));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker reply that carries data is handled, so backing out without choosing
        // changes nothing. Request 203 reloads only on RESULT_OK.
        if (requestCode == 201 && data != null) {
            switch (resultCode) {
                case 202:
                    CreditCardInfo bean = (CreditCardInfo) data.getExtras().getParcelable("merCardBean");
                    mobile = bean.getMobile_no();
                    accountNo = bean.getAccount_no();
                    expireDate = bean.getEffective_date();
                    StringBuffer stringBuffer = new StringBuffer(BankCardUtils.getBankName(bean.getBank_name()));
                    // The label shows the bank name, then "尾号" and the last four digits, then a
                    // masked name. For account 6222000011112222, the substring from index length −
                    // 4 (12) gives 2222.
                    stringBuffer.append(" | ").append("尾号")
                            .append(bean.getAccount_no().substring(bean.getAccount_no().length() - 4))
                            .append(" ").append(BankCardUtils.maskName(bean.getAccount_name()));
                    sTvBankCard.setRightString(stringBuffer);
                    //允许提交
                    if (checkInput(1)) {
                        btnConfirmPay.setBackgroundResource(R.drawable.mian_btn_bg_select);
                    } else {
                        //禁止提交
                        btnConfirmPay.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                    }
                    break;
            }
        } else if (203 == requestCode && resultCode == Activity.RESULT_OK) {
            //重新加载
            loadCreditCards();
        }
    }

    /**
     * The checks run in order and stop at the first failure: a loaded, non-empty card list, then a
     * chosen card shown on the row, then a non-empty CVV2. Type 1 stays silent; any other value
     * shows a toast for the step that failed.
     */
    private boolean checkInput(int type) {
        if (bankCards == null || bankCards.size() < 1) {
            if (1 != type) showToast("请先绑定银行卡");
            return false;
        }
        // Within this class, the row's right text is set only in onActivityResult, so its presence
        // signals that a card was picked.
        if (TextUtils.isEmpty(sTvBankCard.getRightString())) {
            if (1 != type) showToast("请选择银行卡");
            return false;
        }
        // CVV2 is checked only for presence, not for length.
        if (TextUtils.isEmpty(etCvv2.getText().toString())) {
            if (1 != type) showToast(getString(R.string.cvv2_hint)) ;
            return false;
        }
        return true;
    }
}

/*
 * Screen for binding a credit card to the saved user. The masked name and ID number come from
 * UserInfo. Once a valid card number is entered, the bank name is looked up. An SMS code is
 * requested with a 60-second resend countdown. Submission validates the form and posts the card
 * details to the add-credit-card endpoint. Text watchers rerun validateInput silently on every
 * edit to restyle the submit button. A successful add returns RESULT_OK to the caller and
 * finishes.
 */
package cn.albeza.superrepay.ui;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.UserApi;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.bean.JsonHeader;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.log.Logger;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.util.RegexUtils;
import com.ralmemex.android.ui.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

import org.json.JSONObject;

public class BindCardAct extends BaseActivity {

    /**
     * The name, ID and bank-name fields are plain TextViews filled by code, not user input.
     */
    @BindView(R.id.et_activate_realname)
    TextView etName;
    @BindView(R.id.et_activate_idcard)
    TextView etIdCard;
    @BindView(R.id.et_card_name)
    TextView etCardName;
    @BindView(R.id.et_card_no)
    EditText etCardNo;

    @BindView(R.id.et_validity_date)
    EditText etValidityDate;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_msg_code)
    EditText etMsgCode;

    @BindView(R.id.et_pay_pwd)
    EditText etPayPwd;


    @BindView(R.id.txt_send_code)
    TextView txtSendCode;
    @BindView(R.id.btn_add)
    Button btnAdd;

    @BindView(R.id.layout_validity_date)
    LinearLayout layoutValidityDate;
    @BindView(R.id.layout_pay_pwd)
    LinearLayout layoutPayPwd;

    /**
     * Created in initData and started only after an SMS code is requested.
     */
    private CountDownTimer countDownTimer;
    //启用信用卡有效期
    private boolean validityDateRequired = true;
    private boolean payPwdRequired =true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_card;
    }

    @Override
    public void initData() {
        etName.setText(BankCardUtils.maskName(UserInfo.loadSavedInstance().getUserName()));
        etIdCard.setText(BankCardUtils.maskBankCardFull(UserInfo.loadSavedInstance().getIdCardNo()));
        // Counts 60000 ms in 1000 ms steps; onFinish restores the label and re-enables the send
        // button.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds left, e.g. 45300 ms shows as 45.
                txtSendCode.setText(String.format(getString(R.string.reg_getmsgcode_again), millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                txtSendCode.setText(getString(R.string.reg_getmsgcode));
                txtSendCode.setEnabled(true);
            }
        };
    }

    @Override
    public void initView() {

        // Each field gets its own watcher, so any edit recomputes the submit button's look.
        etCardNo.addTextChangedListener(new SubmitButtonWatcher());
        etValidityDate.addTextChangedListener(new SubmitButtonWatcher());
        etPhone.addTextChangedListener(new SubmitButtonWatcher());
        etMsgCode.addTextChangedListener(new SubmitButtonWatcher());
        etPayPwd.addTextChangedListener(new SubmitButtonWatcher());
        etCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss, a card number that passes the check triggers a bank-name lookup;
                // any other value shows a toast.
                if (!hasFocus) {
                    if (BankCardUtils.isValidBankCard(etCardNo.getText().toString().trim())) {
                        queryBankName();
                    } else {
                        showToast(getString(R.string.please_input_right_bankno));
                    }
                }
            }
        });
    }


    @OnClick({R.id.et_card_name, R.id.txt_send_code, R.id.btn_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_card_name:
                // Tapping the bank-name field retries the lookup, with no toast when the card
                // number fails the check.
                if (BankCardUtils.isValidBankCard(etCardNo.getText().toString().trim())) {
                    queryBankName();
                }
                break;
            case R.id.txt_send_code:
                if (!RegexUtils.matches(etPhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")) {
                    showToast(getString(R.string.reg_input_phone_hint));
                } else {

                    // The second argument is passed empty. The button is disabled and the
                    // countdown starts right after the call, without waiting for any send result.
                    UserApi.getInstance().sendSmsCode(etPhone.getText().toString().trim(), "");
                    txtSendCode.setEnabled(false);
                    countDownTimer.start();
                }
                break;
            case R.id.btn_add:
                // Flag 2 makes validateInput toast the first failing check.
                if (validateInput(2)) {
                    submitAddCard();
                }
                break;
            default:
                break;
        }
    }

    // flag 1 validates silently, any other value also shows the error message
    private boolean validateInput(int flag) {
        // Checks run in a fixed order (card number, validity date, phone pattern, SMS code) and
        // return at the first failure; the pay password is not checked here.
        if (!BankCardUtils.isValidBankCard(etCardNo.getText().toString().trim())) {
            if (1 != flag) {
                showToast(getString(R.string.please_input_right_bankno));
            }
            return false;
        } else if (validityDateRequired && TextUtils.isEmpty(etValidityDate.getText().toString().trim())) {
            if (1 != flag) {
                showToast(getString(R.string.input_validity_date));
            }
            return false;
        } else if (!RegexUtils.matches(etPhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")) {
            if (1 != flag) {
                showToast(getString(R.string.reg_input_phone_hint));
            }
            return false;
        } else if (TextUtils.isEmpty(etMsgCode.getText().toString().trim())) {
            if (1 != flag) {
                showToast(getString(R.string.reg_input_msgcode_hint));
            }
            return false;
        } else {
            return true;
        }

    }

    /**
     * Sends the untrimmed card number. On a successful header, the bank name is taken from the
     * response body's bankName; errors show code 219.
     */
    private void queryBankName() {
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        params.put("accountNo", etCardNo.getText().toString());
        HttpClient2.sendRequest(ApiConfig.getBankNameUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                parseBankNameResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                showToast(String.format(mContext.getResources().getString(R.string.network_error), "219"));
            }

            public void parseBankNameResponse(String response) {
                Logger.log("getBankNameApi : response = " + response);
                try {
                    Gson gson = new Gson();
                    JsonHeader tempHeader = gson.fromJson(response, JsonHeader.class);
                    // Gson reads only the header; the body is reparsed with JSONObject to read
                    // bankName.
                    if (tempHeader.getHeader().getSucceed()) {
                        JSONObject jo = new JSONObject(response);
                        jo = jo.getJSONObject("body");
                        etCardName.setText(jo.getString("bankName"));
                    } else {
                        showToast(tempHeader.getHeader().getErrMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), "219"));
                }
            }
        }, ApiConfig.getBankNameUrl);
    }

    /**
     * Shows loading, which both callbacks dismiss. The validity date and phone are sent untrimmed,
     * and warnSwitch is fixed at "0".
     */
    private void submitAddCard() {
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        params.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNoCore());
        params.put("accountNo", etCardNo.getText().toString());
        params.put("mobile", etPhone.getText().toString());
        params.put("effectiveDate", etValidityDate.getText().toString());
        params.put("verifyCode", etMsgCode.getText().toString().trim());
        params.put("warnSwitch", "0");

        HttpClient2.sendRequest(ApiConfig.addCreditCardUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                parseAddCardResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissLoading();
                showToast(String.format(mContext.getResources().getString(R.string.network_error), "220"));
            }

            public void parseAddCardResponse(String response) {
                dismissLoading();
                Logger.log("addCreditCardApi : response = " + response);
                try {
                    Gson gson = new Gson();
                    JsonHeader tempHeader = gson.fromJson(response, JsonHeader.class);
                    // The server message is shown whether or not the add succeeded.
                    showToast(tempHeader.getHeader().getErrMsg());
                    if (tempHeader.getHeader().getSucceed()) {
                        // RESULT_OK is set before finish so the caller receives it.
                        BindCardAct.this.setResult(Activity.RESULT_OK);
                        BindCardAct.this.finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), "220"));
                }
            }
        }, ApiConfig.addCreditCardUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the add-card URL, the tag passed to sendRequest in submitAddCard.
        HttpClient2.cancel(ApiConfig.addCreditCardUrl);
    }

    /**
     * Only onTextChanged acts, and it changes only the button's background, not its enabled state;
     * clicking still goes through validateInput(2).
     */
    class SubmitButtonWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (validateInput(1)) {
                btnAdd.setBackgroundResource(R.drawable.mian_btn_bg_select);
            } else {
                btnAdd.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}

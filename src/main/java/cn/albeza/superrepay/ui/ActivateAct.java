/*
 * Runs a form screen in one of two modes, chosen by comparing the bundle's "title" string with
 * string resources: adding a credit card for the signed-in user, or activating an account with
 * name, ID card, bank card, billing and repayment days, phone and SMS code. initView reads the
 * bundle and sets up the mode, and initListener wires the validation watchers. Submitting always
 * checks the bank card on the server first, and only a "200" reply chains on to the add-card or
 * activation request. In activation mode a successful save then logs in through the user or WeChat
 * API, broadcasts, and opens the home screen. The submitting flag and the loading overlay are
 * shared across this chain of callbacks.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.SupportBankBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.UserApi;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralmemex.android.dialog.PermissionDialogs;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ActivityLauncher;
import com.ralmemex.android.util.RegexUtils;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ActivateAct extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.et_activate_realname)
    EditText etActivateRealname;
    @BindView(R.id.et_activate_idcard)
    EditText etActivateIdcard;
    @BindView(R.id.et_activate_bankcard)
    EditText etActivateBankcard;
    @BindView(R.id.ivew_activate_issue)
    ImageView ivewActivateIssue;
    @BindView(R.id.et_activate_zdday)
    TextView etActivateZdday;
    @BindView(R.id.et_activate_hkday)
    TextView etActivateHkday;
    @BindView(R.id.et_activate_phone)
    EditText etActivatePhone;
    @BindView(R.id.et_activate_msgcode)
    EditText etActivateMsgcode;
    @BindView(R.id.txt_activate_msgcode)
    TextView txtActivateMsgcode;
    @BindView(R.id.txt_addcard_hint)
    TextView txtAddBankHint;
    @BindView(R.id.btn_activate)
    Button btnActivate;
    /**
     * Both days stay empty until picked in showDayPicker, and validateForm rejects the form while
     * either is empty.
     */
    String statementDay = "";//账单日
    String repaymentDay = "";//还款日
    /**
     * Read once in initView from the bundle key "text" and sent as uuid_code by both submit
     * requests.
     */
    String uuidCode = "";
    String title = "";
    /**
     * Filled only in add-card mode, from UserInfo; the form shows masked copies, but submitAddCard
     * sends these unmasked values.
     */
    String accountName = "";
    String idCardNo = "";
    private LocalBroadcastManager localBroadcastManager;
    private CountDownTimer countDownTimer;
    /**
     * Tells verifyBankCard whether it was called by the submit button (true) or by the bank card
     * field losing focus (false). Every failure path resets it, so a later focus check does not
     * resubmit.
     */
    boolean submitting = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_activate;
    }

    @Override
    public void initView() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        title = bundle.getString("title", "");
        titlebar.setTiteTextView(title);
        uuidCode = bundle.getString("text", "");
        // Sixty-second countdown with one-second ticks for the SMS button label; for example,
        // 45000 ms remaining is shown as 45.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                txtActivateMsgcode.setText(String.format(context.getResources().getString(R.string.reg_getmsgcode_again), (l / 1000) + ""));
            }

            @Override
            public void onFinish() {
                txtActivateMsgcode.setText(getString(R.string.reg_getmsgcode));
                txtActivateMsgcode.setEnabled(true);
            }
        };
        // The mode is taken from the title string. In add-card mode the name and ID fields are
        // locked and show masked values, so validateForm skips their checks in that mode.
        if (getString(R.string.add_creditcard).equals(title)) {
            accountName = UserInfo.getInstance().getUserName();
            idCardNo = UserInfo.getInstance().getIdCardNo();
            etActivateRealname.setEnabled(false);
            etActivateIdcard.setEnabled(false);
            etActivateRealname.setText(BankCardUtils.maskName(accountName));
            etActivateIdcard.setText(BankCardUtils.maskBankCardFull(idCardNo));
        } else if (getString(R.string.activate_title).equals(title)) {
            txtAddBankHint.setVisibility(View.GONE);
            btnActivate.setText("确认激活");

            // Coming from registration or login, the phone number is already known, so it is
            // filled in from UserInfo and locked.
            if (TextUtils.equals(getString(R.string.reg_title), bundle.getString("tag", ""))
                    || TextUtils.equals(getString(R.string.activate_login), bundle.getString("tag", ""))) {
                etActivatePhone.setText(UserInfo.getInstance().getMobileNo());
                etActivatePhone.setEnabled(false);
            }
        }

    }

    @Override
    public void initListener() {

        // One watcher per field, so each edit re-runs the silent form check and recolours the
        // button.
        etActivateRealname.addTextChangedListener(new InputWatcher());
        etActivateBankcard.addTextChangedListener(new InputWatcher());
        etActivateIdcard.addTextChangedListener(new InputWatcher());
        etActivatePhone.addTextChangedListener(new InputWatcher());
        etActivateMsgcode.addTextChangedListener(new InputWatcher());
        // When the card field loses focus, a well-formed number is checked on the server at once.
        // Because submitting is false here, a passing check does nothing more, while a refused one
        // still shows the server's message in a dialog.
        etActivateBankcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (BankCardUtils.isValidBankCard(etActivateBankcard.getText().toString().trim())) {
                        verifyBankCard();
                    } else {
                        showToast(getString(R.string.please_input_right_bankno));
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops the ticks. Calling onFinish by hand then restores the label and
        // re-enables the SMS button, which cancel alone does not do.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    @OnClick({R.id.ivew_activate_issue, R.id.et_activate_zdday, R.id.et_activate_hkday, R.id.txt_activate_msgcode, R.id.btn_activate})
    void activateClick(View view) {
        switch (view.getId()) {
            case R.id.ivew_activate_issue:
                loadSupportBanks();
                break;
            case R.id.et_activate_zdday:
                showDayPicker(1);
                break;
            case R.id.et_activate_hkday:
                showDayPicker(2);
                break;
            case R.id.txt_activate_msgcode:
                // The pattern needs a leading 1, then one or more digits, then nine digits, so at
                // least 11 digits. For example, 13812345678 passes this check.
                if (RegexUtils.matches(etActivatePhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")) {
                    sendSmsCode();
                    // The button is disabled and the countdown started as soon as the request is
                    // sent, without waiting for the reply; a refused request ends the countdown.
                    txtActivateMsgcode.setEnabled(false);
                    countDownTimer.start();
                } else {
                    showToast(getString(R.string.please_input_right_phone));
                }
                break;
            case R.id.btn_activate:
                // Passing the full check with toasts does not submit directly. It sets submitting
                // and runs the card check, whose "200" reply goes on to the request for the
                // current title.
                if (validateForm(2)) {
                    if (getString(R.string.add_creditcard).equals(title)) {
                        submitting = true;
                        verifyBankCard();
                    } else if (getString(R.string.activate_title).equals(title)) {
                        submitting = true;
                        verifyBankCard();
                    }
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first failure decides the result and the toast. The name
     * and ID checks apply only in activation mode. The day checks read the picked fields, not the
     * visible text.
     */
    private boolean validateForm(int n) {//n:1,表单验证以确定激活按钮颜色；2，进行提交的验证，不满足要弹出相应提示
        if (getString(R.string.activate_title).equals(title) && TextUtils.isEmpty(etActivateRealname.getText().toString().trim())) {
            if (1 != n) {
                showToast(getString(R.string.activate_realname));
            }
            return false;
        } else if (getString(R.string.activate_title).equals(title) && !RegexUtils.matches(etActivateRealname.getText().toString().trim(), "[\\u4e00-\\u9fa5\u00b7\u2022]{2,99}+")) {
            if (1 != n) {
                showToast(getString(R.string.activate_realname));
            }
            return false;
        } else if (getString(R.string.activate_title).equals(title) && BankCardUtils.getInstance().isValidIdCard(etActivateIdcard.getText().toString().trim())) {
            if (1 != n) {
                showToast(getString(R.string.please_input_right_idcard));
            }
            return false;
        } else if (!BankCardUtils.isValidBankCard(etActivateBankcard.getText().toString().trim())) {
            if (1 != n) {
                showToast(getString(R.string.please_input_right_bankno));
            }
            return false;
        } else if (TextUtils.isEmpty(statementDay)) {
            if (1 != n) {
                showToast(getString(R.string.activate_zdday));
            }
            return false;
        } else if (TextUtils.isEmpty(repaymentDay)) {
            if (1 != n) {
                showToast(getString(R.string.activate_hkday));
            }
            return false;
        } else if (!RegexUtils.matches(etActivatePhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")) {
            if (1 != n) {
                showToast(getString(R.string.please_input_right_phone));
            }
            return false;
        } else if (TextUtils.isEmpty(etActivateMsgcode.getText().toString().trim())) {
            if (1 != n) {
                showToast(getString(R.string.activate_msg));
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * dayType 1 sets the billing day and 2 sets the repayment day. The list holds "1" to "31", so
     * picker index i maps to day i+1; index 0 stores "1" and shows "1日".
     */
    private void showDayPicker(final int dayType) {
        final ArrayList<String> days = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            days.add((i + 1) + "");
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i, int i1, int i2, View view) {
                if (1 == dayType) {
                    statementDay = days.get(i);
                    etActivateZdday.setText(statementDay + "日");
                } else if (2 == dayType) {
                    repaymentDay = days.get(i);
                    etActivateHkday.setText(repaymentDay + "日");
                }
            }
        }).build();
        pickerView.setPicker(days);
        pickerView.show();
    }

    private void loadSupportBanks() {
        showLoading();
        // Fetches the list of supported banks and, on a "200" status, opens SupporCardAct with the
        // list. Network and parse failures each show their own toast.
        HttpClient2.get(ApiConfig.dfCreditCardUrl, new HttpClient2.ResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.debug("  onError : ");
                showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.dfCreditCardType));
            }

            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                Logger.debug("response  : " + response);
                hideLoading();
                try {
                    Gson gson = new Gson();
                    SupportBankBean supportBankBean = gson.fromJson(response, SupportBankBean.class);
                    if ("200".equals(supportBankBean.getStatus())) {
                        // This overwrites the bundle's "text" key with the bank list. uuidCode was
                        // already copied out in initView, so the value this screen submits does
                        // not change.
                        bundle.putSerializable("text", (Serializable) supportBankBean.getData());
                        goActivity(SupporCardAct.class, bundle);
                    } else {
                        showToast(supportBankBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(context.getResources().getString(R.string.exception_getdata), ApiConfig.dfCreditCardType));
                }
            }
        }, ApiConfig.dfCreditCardUrl);
    }

    /**
     * Called from two places: the focus listener and the submit button. Only the submit path shows
     * the loading overlay, and that overlay is left up on success so the next request in the chain
     * can hide it.
     */
    private void verifyBankCard() {
        if (submitting) {
            showLoading();
        }
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("accountNo", etActivateBankcard.getText().toString().trim());
        params.put("reqCardType", "1");
        HttpClient2.post(ApiConfig.checkCardUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                submitting = false;
                Logger.debug("  onError : ");
                showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.checkCardType));
            }

            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                Logger.debug("response  : " + response);
                try {
                    Gson gson = new Gson();
                    CommonBean checkCardBean = gson.fromJson(response, CommonBean.class);
                    // A "200" reply only continues when submitting is set. From the focus listener
                    // a passing card is simply accepted silently.
                    if ("200".equals(checkCardBean.getStatus())) {
                        if (submitting) {
                            if (getString(R.string.add_creditcard).equals(title)) {
                                submitAddCard();
                            } else if (getString(R.string.activate_title).equals(title)) {
                                submitActivation();
                            }
                        }
                    } else {
                        // A refusal ends the submit chain. The dialog's button has an empty
                        // handler, so the only effect is that the dialog is dismissed.
                        hideLoading();
                        submitting = false;
                        PermissionDialogs.create(context, getString(R.string.dialog_title),
                                checkCardBean.getMsg(), getString(R.string.dialog_i_know), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    submitting = false;
                    showToast(String.format(context.getResources().getString(R.string.exception_getdata), ApiConfig.checkCardType));
                }
            }
        }, ApiConfig.checkCardUrl);
    }

    /**
     * Sends the phone number for a verification code. What happens to the reply, and to the
     * already running countdown, is left to SmsCodeReply.
     */
    private void sendSmsCode() {
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("mobile_no", etActivatePhone.getText().toString().trim());
        params.put("type", "1001");
        HttpClient2.post(ApiConfig.createMobileCodeUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.createMobileCodeType));
            }

            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                Logger.debug("response  : " + response);
                hideLoading();
                SmsCodeReply.handle(ActivateAct.this, response, countDownTimer);
            }
        }, ApiConfig.createMobileCodeUrl);
    }

    /**
     * Sends the full activation form; the ID card is upper-cased, so a trailing x becomes X. The
     * WeChat unionid is added only when the bundle tag marks a WeChat login.
     */
    private void submitActivation() {
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("user_name", etActivateRealname.getText().toString().trim());
        params.put("id_card_no", etActivateIdcard.getText().toString().trim().toUpperCase());
        params.put("account_no", etActivateBankcard.getText().toString().trim());
        params.put("mobile_no", etActivatePhone.getText().toString().trim());
        params.put("source", "repay");
        params.put("uuid_code", uuidCode);
        params.put("mobile_code", etActivateMsgcode.getText().toString().trim());
        params.put("repayment_date", repaymentDay);
        params.put("statement_date", statementDay);
        if (TextUtils.equals(getString(R.string.activate_wechat_login), bundle.getString("tag", ""))) {
            params.put("unionid", bundle.getString("wechat_unionid"));
        }

        HttpClient2.post(ApiConfig.merInfoAddUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                submitting = false;
                Logger.debug("  onError : ");
                showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.merInfoAddType));
            }

            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                Logger.debug("response  : " + response);
                // Cleared on any reply. On success the overlay stays visible because one of the
                // two login calls below hides it.
                submitting = false;
                try {
                    Gson gson = new Gson();
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if ("200".equals(commonBean.getStatus())) {
                        //注册完后未激活则登录操作
                        if (TextUtils.equals(getString(R.string.reg_title), bundle.getString("tag", ""))
                                || TextUtils.equals(getString(R.string.activate_login), bundle.getString("tag", ""))) {
                            loginAfterActivate();
                        } else if (TextUtils.equals(getString(R.string.activate_wechat_login), bundle.getString("tag", ""))) {
                            wechatLogin();
                        } else {
                            hideLoading();
                            Logger.error("exception");
                        }
                    } else {
                        hideLoading();
                        showToast(commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    showToast(String.format(context.getResources().getString(R.string.exception_getdata), ApiConfig.merInfoAddType));
                }
            }
        }, ApiConfig.merInfoAddUrl);
    }

    /**
     * Adds a card to the current merchant using the name and ID taken from UserInfo, not the
     * masked text shown in the fields. A "200" reply closes the screen.
     */
    private void submitAddCard() {
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("merchantNo", UserInfo.getInstance().getMerchantNo());
        params.put("account_name", accountName);
        params.put("id_card_no", idCardNo);
        params.put("account_no", etActivateBankcard.getText().toString().trim());
        params.put("mobile_no", etActivatePhone.getText().toString().trim());
        params.put("uuid_code", uuidCode);
        params.put("mobile_code", etActivateMsgcode.getText().toString().trim());
        params.put("repayment_date", repaymentDay);
        params.put("statement_date", statementDay);

        HttpClient2.post(ApiConfig.creditCardAddUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                submitting = false;
                Logger.debug("  onError : ");
                showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.creditCardAddType));
            }

            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                Logger.debug("response  : " + response);
                hideLoading();
                submitting = false;
                try {
                    Gson gson = new Gson();
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if ("200".equals(commonBean.getStatus())) {
                        finish();
                    } else {
                        showToast(commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(context.getResources().getString(R.string.exception_getdata), ApiConfig.creditCardAddType));
                }
            }
        }, ApiConfig.creditCardAddUrl);
    }

    /**
     * Logs in with the credentials passed in the bundle. On failure it opens LoginAct without
     * finishing this screen. On success it broadcasts "cn.albeza.superrepay.regact", then opens
     * the home screen and finishes.
     */
    private void loginAfterActivate() {
        UserApi.getInstance().login(bundle.getString("login_phone"), bundle.getString("login_pwd"), new UserApi.ResultCallback<String>() {
            @Override
            public void onFailure(String msg, Exception cause) {
                hideLoading();
                ActivityLauncher.start(context, LoginAct.class);
            }

            @Override
            public void onSuccess(String t) {
                hideLoading();
                localBroadcastManager.sendBroadcast(new Intent("cn.albeza.superrepay.regact"));
                goActivity(HomeSecondActivity.class);
                finish();
            }
        }, context);
    }

    /**
     * Logs in with the WeChat unionid from the bundle. A failure only hides the overlay and leaves
     * the user on this form.
     */
    private void wechatLogin() {
        UserApi.getInstance().wechatLogin(null, bundle.getString("wechat_unionid"),
                "weixin_login", new UserApi.ResultCallback<String>() {
                    @Override
                    public void onFailure(String msg, Exception cause) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String t) {
                        hideLoading();
                        localBroadcastManager.sendBroadcast(new Intent("cn.albeza.superrepay.regact"));
                        goActivity(HomeSecondActivity.class);
                        finish();
                    }
                }, context);
    }

    /**
     * Only onTextChanged does work. It changes the button's background, not its enabled state, so
     * the button can still be tapped and the full check runs again on the tap.
     */
    class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mode 1 runs the checks without toasts, so typing never pops up messages.
            if (validateForm(1)) {
                btnActivate.setBackgroundResource(R.drawable.mian_btn_bg_select);
            } else {
                btnActivate.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}

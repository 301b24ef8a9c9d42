/*
 * Confirms a generated repayment plan by charging its bond and fee to a credit card. On opening it
 * reads the plan from the bundle and sends FIRST_REQUSET, whose answer decides whether the cvv2
 * and validity rows are shown and required. Switching the card through SettlementCardAct repeats
 * that check for the new card. The pay button validates the inputs and sends QUICKPAYREQUST. An
 * HLB answer keeps the order's parameters in requestParams and asks for an SMS code, which
 * THRID_REQUSET then submits with them, while any other answer goes straight to TiXianSuccessAct.
 * Every request goes through sendRequest, and one shared callback branches on the tag stored in
 * requestParams.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.CreditCardBean;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.bean.QuickPay1Bean;
import cn.albeza.superrepay.bean.QuickPay2Bean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 确认还款
 */

public class CreditRepay3Act extends BaseActivity {
    @BindView(R.id.s_tv_bank_card)
    SuperTextView sTvBankCard;
    @BindView(R.id.s_tv_choose_card)
    TextView sTvChooseCard;
    @BindView(R.id.s_tv_pay_amount)
    SuperTextView sTvPayAmount;
    @BindView(R.id.et_cvv2)
    EditText etCvv2;
    @BindView(R.id.et_validity_date)
    EditText etValidityDate;
    @BindView(R.id.btn_confirm_pay)
    Button btnConfirmPay;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Both rows are hidden or shown together, following the latest FIRST_REQUSET answer.
     */
    @BindView(R.id.layout_cvv2)
    LinearLayout layoutCvv2;
    @BindView(R.id.layout_validity_date)
    LinearLayout layoutValidityDate;
    /**
     * Shared by sendRequest, its callback and the SMS dialog. The callback reads tag from it, and
     * after an HLB quick pay it holds the order data that THRID_REQUSET posts.
     */
    private Map<String, String> requestParams;
    /**
     * Stays null when the bundle has no list. A CREDIT_CARD_LIST answer with 200 replaces it, and
     * one with 403 sets it back to null; while null, tapping the bank card row only shows a toast.
     */
    private List<CreditCardInfo> cardList = null;
    private String batchNo;
    private String ensureAndFee;
    private String cardNo;//信用卡号
    /**
     * Starts equal to cardNo, and card switches change only this field; cardNo keeps the plan's
     * card, while quick pay and the token check use selectedCardNo.
     */
    private String selectedCardNo;//切换银行卡的情况
    /**
     * Set from an HLB quick pay answer, and handed to the result screen when the SMS confirmation
     * succeeds.
     */
    private String orderNo;

    /**
     * Starts false, so cvv2 and validity are required until a FIRST_REQUSET response returns 200;
     * the screen sends one on opening and after each card switch.
     */
    private boolean cvvNotRequired = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_repay_3;
    }

    @Override
    public void initData() {
        // Plan values are copied out of the bundle into fields, so later steps that replace
        // mBundle do not lose them.
        if (mBundle != null) {
            batchNo = mBundle.getString("batch_no");
            ensureAndFee = mBundle.getString("ensure_and_fee");
            cardNo = mBundle.getString("card_no");
            selectedCardNo = cardNo;
            sTvBankCard.setRightString(mBundle.getString("repay_card_info"));//默认显示的还款卡
            cardList = mBundle.getParcelableArrayList("credit_card_info");
        }
        if (!TextUtils.isEmpty(ensureAndFee))
            sTvPayAmount.setRightString(ensureAndFee);
        sendRequest(FIRST_REQUSET);//该卡是否已存有支付令牌
    }

    @Override
    public void initView() {

        // Each field gets its own watcher instance; an edit in either one re-evaluates the pay
        // button's look.
        etCvv2.addTextChangedListener(new ButtonStateWatcher());
        etValidityDate.addTextChangedListener(new ButtonStateWatcher());

    }

    @OnClick({R.id.s_tv_bank_card, R.id.btn_confirm_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.s_tv_bank_card://
                if (cardList != null) {
                    // mBundle is replaced here, and later result screens are opened with whichever
                    // bundle is current. The plan values survive because initData copied them into
                    // fields.
                    mBundle = new Bundle();
                    mBundle.putString("intent_flag", "flag_pay");//切换结算卡标识(flag_set, flag_pay)
                    mBundle.putParcelableArrayList("merCardList", (ArrayList<? extends Parcelable>) cardList);
                    // Request code 200 is matched in onActivityResult, which acts only on result
                    // code 202.
                    openActivityForResult(SettlementCardAct.class, mBundle, 200);
                } else {
                    Toast.makeText(mContext, "信用卡列表为空！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_confirm_pay:
                // Style 2 shows a toast for the first missing field. The button's grey look alone
                // does not block this click, so the check runs here.
                if (checkInputs(2)) {
                    sendRequest(QUICKPAYREQUST);//快捷交易请求
                }
                break;
        }
    }

    /*
     * 快捷交易请求
     */
    private static final int QUICKPAYREQUST = 107;
    /*
     * 查询是否需要填写CVV2和有效期
     */
    private static final int FIRST_REQUSET = 208;
    /*
     * 提交短信验证码确认支付
     */
    private static final int THRID_REQUSET = 209;

    /*
     * 根据卡号查询信用卡信息
     */
    private static final int CREDIT_CARD_LIST = 108;

    /**
     * Builds the parameters for the given tag and posts them. Every tag except THRID_REQUSET
     * starts from a new common map. THRID_REQUSET reuses the map filled by the HLB quick pay
     * answer and extended with validateCode by the SMS dialog, adding only tag and url. Tag and
     * url go into the same map that is passed to post, and url is also passed as the target
     * address.
     */
    private void sendRequest(int requsettag) {
        if (THRID_REQUSET != requsettag) {
            requestParams = ApiConfig.buildCommonParams(mContext);
        }

        switch (requsettag) {
            case CREDIT_CARD_LIST:
                requestParams.put("tag", String.valueOf(CREDIT_CARD_LIST));
                requestParams.put("url", ApiConfig.creditCardListUrl);
                requestParams.put("cardNo", cardNo);
                requestParams.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNo());
                requestParams.put("c", "");
                break;
            case QUICKPAYREQUST:
                showLoading();
                requestParams.put("from", "app");
                requestParams.put("tag", String.valueOf(QUICKPAYREQUST));
                requestParams.put("url", ApiConfig.quickPayUrl);
                requestParams.put("batchNo", batchNo);//还款计划号
                requestParams.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNo());
                requestParams.put("cardNo", selectedCardNo);//信用卡号
                requestParams.put("transAmount", ensureAndFee);//交易总额（保证金+服务费）
                // When the card has a stored token, the card details are left out; otherwise the
                // trimmed inputs already checked by checkInputs(2) are sent.
                if (!cvvNotRequired) {
                    requestParams.put("cvn2", etCvv2.getText().toString().trim());//cvv2
                    requestParams.put("expDate", etValidityDate.getText().toString().trim());//有效期
                }
                break;
            case FIRST_REQUSET:
                // The answer decides which fields quick pay sends, so paying waits for it.
                showLoading();
                requestParams.put("tag", String.valueOf(FIRST_REQUSET));
                requestParams.put("url", ApiConfig.hasTokenUrl);
                requestParams.put("cardNo", selectedCardNo);
                requestParams.put("planNo", batchNo);//还款计划号
                break;
            case THRID_REQUSET://提交短信验证码，参数沿用快捷交易返回的订单信息
                showLoading();
                requestParams.put("tag", String.valueOf(THRID_REQUSET));
                requestParams.put("url", ApiConfig.confirmPayUrl);
                break;
        }

        HttpClient2.post(requestParams.get("url"), requestParams,
                new HttpClient2.ResponseCallback() {
                    // The callback reads tag from requestParams when the answer arrives, not when
                    // the request was sent, so the field has to keep the request's map until its
                    // answer is handled.
                    @Override
                    public void onResponse(Object result) {
                        String response = (String) result;
                        // 响应中可能含有卡片安全码，不记录内容
                        Logger.log("response  : " + requestParams.get("tag"));
                        hideLoading();
                        try {
                            Gson gson = new Gson();
                            // The tag string is parsed back into the constant that picks the
                            // branch.
                            switch (Integer.valueOf(requestParams.get("tag"))) {
                                case CREDIT_CARD_LIST://更新信用卡列表
                                    CreditCardBean creditCardBean = gson.fromJson(response, CreditCardBean.class);
                                    if ("200".equals(creditCardBean.getStatus())) {
                                        cardList = creditCardBean.getData();
                                    } else if ("403".equals(creditCardBean.getStatus())) {
                                        cardList = null;
                                    }
                                    break;
                                case QUICKPAYREQUST://快捷交易请求
                                    // The answer is parsed twice: first into CommonBean to read
                                    // the status, then into QuickPay1Bean for the order data, only
                                    // when the status is 200.
                                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                                    if ("200".equals(commonBean.getStatus())) {
                                        QuickPay1Bean quickPay1Bean = gson.fromJson(response, QuickPay1Bean.class);
                                        //HLB 通道：保存订单信息，弹出短信验证码输入框
                                        if ("HLB".equals(quickPay1Bean.getData().getAcqCode())) {
                                            // A new map replaces the quick pay one, so
                                            // confirmation sends this answer's order fields plus
                                            // the chosen card. The SMS dialog later adds
                                            // validateCode, and sendRequest adds tag and url.
                                            requestParams = ApiConfig.buildCommonParams(mContext);
                                            requestParams.put("batchNo", quickPay1Bean.getData().getBatchNo());
                                            requestParams.put("orderNo", quickPay1Bean.getData().getOrderNo());
                                            requestParams.put("cardNo", selectedCardNo);
                                            requestParams.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNo());
                                            requestParams.put("transAmount", quickPay1Bean.getData().getTransAmount());
                                            requestParams.put("acqFeeRate", quickPay1Bean.getData().getAcqFeeRate());
                                            requestParams.put("cvn2", quickPay1Bean.getData().getCvn2());
                                            orderNo = quickPay1Bean.getData().getOrderNo();
                                            showSmsCodeDialog();
                                        } else { //其他通道直接跳到 充值（提现）成功 页面
                                            // Result key 1 tells TiXianSuccessAct to show success;
                                            // key 2, used in the failure paths, comes with
                                            // fail_msg instead.
                                            mBundle.putInt("tixian_repay_key", 1);
                                            mBundle.putString("order_no", quickPay1Bean.getData().getOrderNo());
                                            openActivity(TiXianSuccessAct.class, mBundle);
                                            finish();
                                        }
                                    } else {
                                        QuickPay2Bean quickPay2Bean = gson.fromJson(response, QuickPay2Bean.class);
                                        // The top-level msg wins and data.resMsg is only the
                                        // fallback; for example, an empty msg with resMsg
                                        // "declined" shows "declined".
                                        String failMsg = !TextUtils.isEmpty(quickPay2Bean.getMsg()) ? quickPay2Bean.getMsg() :
                                                quickPay2Bean.getData().getResMsg();
                                        // Failure starts a fresh bundle, so the result screen gets
                                        // only the key and the message.
                                        mBundle = new Bundle();
                                        mBundle.putInt("tixian_repay_key", 2);//充值（提现）失败
                                        mBundle.putString("fail_msg", failMsg);
                                        openActivity(TiXianSuccessAct.class, mBundle);
                                        finish();
                                    }
                                    break;
                                case FIRST_REQUSET:
                                    // Any status other than 200, including a missing one, counts
                                    // as no stored token, so the rows are shown and must be
                                    // filled.
                                    CommonBean commonBean2 = gson.fromJson(response, CommonBean.class);
                                    if ("200".equals(commonBean2.getStatus())) {
                                        //设置cvv2布局是否显示,该信用卡的信息是否存在
                                        cvvNotRequired = true;
                                    } else {
                                        cvvNotRequired = false;
                                    }
                                    if (cvvNotRequired) {
                                        layoutCvv2.setVisibility(View.GONE);
                                        layoutValidityDate.setVisibility(View.GONE);
                                    } else {
                                        layoutCvv2.setVisibility(View.VISIBLE);
                                        layoutValidityDate.setVisibility(View.VISIBLE);
                                    }
                                    // The button look is refreshed silently here, because
                                    // visibility changed without a text edit that would trigger
                                    // the watcher.
                                    btnConfirmPay.setBackgroundResource(checkInputs(1) ? R.drawable.mian_btn_bg_select : R.drawable.mian_btn_disable_bg_shape);
                                    break;
                                case THRID_REQUSET:
                                    CommonBean commonBean3 = gson.fromJson(response, CommonBean.class);
                                    // Both outcomes open the result screen with a fresh bundle;
                                    // success carries the order number saved from the quick pay
                                    // step.
                                    mBundle = new Bundle();
                                    if ("200".equals(commonBean3.getStatus())) {
                                        mBundle.putInt("tixian_repay_key", 1);
                                        mBundle.putString("order_no", orderNo);
                                    } else {
                                        QuickPay2Bean quickPay2Bean = gson.fromJson(response, QuickPay2Bean.class);
                                        String failMsg = !TextUtils.isEmpty(quickPay2Bean.getMsg()) ? quickPay2Bean.getMsg() :
                                                quickPay2Bean.getData().getResMsg();
                                        mBundle.putInt("tixian_repay_key", 2);//充值（提现）失败
                                        mBundle.putString("fail_msg", failMsg);
                                    }
                                    openActivity(TiXianSuccessAct.class, mBundle);
                                    finish();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The tag shown in the toast is read from requestParams at the moment
                            // the error is handled.
                            showToast(String.format(getString(R.string.exception_getdata),
                                    requestParams.get("tag")));
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        hideLoading();
                        Logger.log("  onError : ");
                        showToast(String.format(getString(R.string.network_error), requestParams.get("tag")));
                    }
                }, requestParams.get("url"));
    }

    /**
     * 请输入验证码 弹窗
     */
    private void showSmsCodeDialog() {
        CustomDialog customDialog = new CustomDialog(mContext);
        LinearLayout content = (LinearLayout) View.inflate(mContext, R.layout.layout_sms_code, null);
        EditText etSmsCode = (EditText) content.findViewById(R.id.et_sms_code);
        // setDismissOnClick(false) keeps the dialog open after a button press, so each button
        // closes it itself; OK does so only after a code has been entered.
        customDialog.setTitleText("提示")
                .setCustomContent(content)
                .setDismissOnClick(false)
                .setNegativeButton(getString(R.string.permission_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.dialog_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String smsCode = etSmsCode.getText().toString().trim();
                        if (TextUtils.isEmpty(smsCode)) {
                            showToast(getString(R.string.activate_msg));
                        } else {
                            // The code joins the order parameters kept from the quick pay answer;
                            // THRID_REQUSET does not rebuild the map, so they are sent together.
                            requestParams.put("validateCode", smsCode);
                            sendRequest(THRID_REQUSET);//进入下一步
                            customDialog.dismiss();
                        }
                    }
                });
        customDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 with non-null data is handled; otherwise the current card and its token
        // state stay as they were.
        if (requestCode == 200 && data != null) {
            switch (resultCode) {
                case 202://切换结算卡页面为付款信息
                    Bundle extras = data.getExtras();
                    CreditCardInfo creditCardInfo = extras.getParcelable("merCardBean");
                    // The row reads bank name, then 尾号 with the last four account characters, then
                    // the masked name; an account ending 5678 gives "… | 尾号5678 …". substring
                    // needs an account number of at least four characters.
                    StringBuffer bankinfo = new StringBuffer(BankCardUtils.getBankName(creditCardInfo.getBank_name()));
                    String bankno = creditCardInfo.getAccount_no();
                    bankinfo.append(" | ").append("尾号").append(bankno.substring(bankno.length() - 4)).append(" ").append(BankCardUtils.maskName(creditCardInfo.getAccount_name()));
                    // Only selectedCardNo changes. The token check runs again because the previous
                    // answer applied to the old card, and the rows stay as they were until the new
                    // answer arrives.
                    selectedCardNo = creditCardInfo.getCard_no();
                    sTvBankCard.setRightString(bankinfo);
                    sendRequest(FIRST_REQUSET);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 检查填写的信息是否正确，checkoutStyle 为 1 时不弹出提示
     */
    private boolean checkInputs(int checkoutStyle) {
        // Hidden rows are not asked for: the card's stored token stands in for them.
        if (cvvNotRequired) {
            return true;
        }
        // Inputs are trimmed, so spaces alone count as empty. cvv2 is checked first, so when both
        // fields are missing only its toast appears.
        if (TextUtils.isEmpty(etCvv2.getText().toString().trim())) {
            if (1 != checkoutStyle) {
                showToast(getString(R.string.input_cvv2));
            }
            return false;
        }

        if (TextUtils.isEmpty(etValidityDate.getText().toString().trim())) {
            if (1 != checkoutStyle) {
                showToast(getString(R.string.input_validity_date));
            }
            return false;
        }
        return true;
    }

    /**
     * 根据情况设置按钮状态的监听
     */
    class ButtonStateWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the background changes and the button stays clickable; onViewClicked repeats
            // the check with toasts.
            if (checkInputs(1)) {
                btnConfirmPay.setBackgroundResource(R.drawable.mian_btn_bg_select);
            } else {
                btnConfirmPay.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
            }
        }
    }
}

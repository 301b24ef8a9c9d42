/*
 * Lets the user change a credit card's statement day and repayment day. The card arrives as a
 * parcelable in the bundle; initView shows its holder and number details masked and seeds both day
 * values from it. Tapping either day opens a 1-to-31 picker that overwrites the matching field.
 * The submit button sends the card identifiers with both days to the update endpoint, but only
 * after a choice differs from the card's current values. A status of "200" closes the screen, and
 * any pending update is cancelled on destroy.
 */
package cn.albeza.superrepay.ui;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateBankcardAct extends BaseActivity {
    @BindView(R.id.et_activate_realname)
    EditText etActivateRealname;
    @BindView(R.id.et_activate_idcard)
    EditText etActivateIdcard;
    @BindView(R.id.et_activate_bankcard)
    EditText etActivateBankcard;
    @BindView(R.id.et_activate_zdday)
    TextView etActivateZdday;
    @BindView(R.id.et_activate_hkday)
    TextView etActivateHkday;
    @BindView(R.id.et_activate_phone)
    EditText etActivatePhone;
    /**
     * Set once in initView; the later checks and the request read its original dates and
     * identifiers.
     */
    private CreditCardInfo creditCardInfo;
    /**
     * These two hold the current choice: they start as the card's values and are changed only by
     * the picker.
     */
    private String statementDate = "";
    private String repaymentDate = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_bankcard;
    }

    @Override
    public void initView() {
        // The bundle must carry "credit_card_info"; every later step dereferences it.
        creditCardInfo = bundle.getParcelable("credit_card_info");
        statementDate = creditCardInfo.getStatement_date();
        repaymentDate = creditCardInfo.getRepayment_date();
        etActivateRealname.setText(BankCardUtils.maskName(creditCardInfo.getAccount_name()));
        etActivateIdcard.setText(BankCardUtils.maskBankCardFull(creditCardInfo.getBusiness_code()));
        etActivateBankcard.setText(BankCardUtils.maskBankCard(creditCardInfo.getAccount_no()));
        etActivateZdday.setText(statementDate + "日");
        etActivateHkday.setText(repaymentDate + "日");
        etActivatePhone.setText(BankCardUtils.maskPhone(creditCardInfo.getMobile_no()));

        // setFlags replaces the paint's existing flags with the underline flag alone, marking the
        // two day labels as tappable.
        etActivateZdday.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        etActivateHkday.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void initEvent() {
    }

    /**
     * Both day labels are listed as click targets, not only the button, so tapping a label opens
     * its picker.
     */
    @OnClick({R.id.et_activate_zdday, R.id.et_activate_hkday, R.id.btn_activate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_activate_zdday://选择账单日
                showDatePicker(1);
                break;
            case R.id.et_activate_hkday://选择还款日
                showDatePicker(2);
                break;
            case R.id.btn_activate:
                // Catches a card that arrived with an empty statement or repayment date and has
                // not been picked since.
                if (TextUtils.isEmpty(statementDate) || TextUtils.isEmpty(repaymentDate)) {
                    showToast("请选择账单日或还款日");
                    return;
                }
                // Blocks a submit when neither day changed. For example, if the card has days 5
                // and 20 and the user picks 5 and 20 again, a toast appears and nothing is sent;
                // changing the repayment day to 22 lets it through.
                if (statementDate.equals(creditCardInfo.getStatement_date()) && repaymentDate.equals(creditCardInfo.getRepayment_date())) {
                    showToast("请更换账单日或还款日");
                    return;
                }
                submitUpdate();
                break;
        }
    }


    /**
     * pickerType 1 edits the statement day and 2 edits the repayment day; any other value shows
     * the picker but ignores the selection.
     */
    private void showDatePicker(final int pickerType) {
        final List<String> days = new ArrayList<>();

        // Builds the strings "1" to "31", so picker index i maps to day i+1; for example, index 14
        // gives "15", shown as "15日".
        for (int i = 0; i < 31; i++) {
            days.add(i + 1 + "");
        }

        // The list is final and captured by the listener, which reads the chosen day from the same
        // list the picker displays.
        OptionsPickerView pv = new OptionsPickerView.Builder(UpdateBankcardAct.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (1 == pickerType) {
                    statementDate = days.get(options1);
                    etActivateZdday.setText(statementDate + "日");
                } else if (2 == pickerType) {
                    repaymentDate = days.get(options1);
                    etActivateHkday.setText(repaymentDate + "日");
                }
            }
        }).build();
        pv.setPicker(days);
        pv.show();
    }

    /**
     * 更换账单日和还款日
     */

    private void submitUpdate() {

        // Only the two day fields come from the user's picks; the card number, ID number and
        // account number come unchanged from the incoming card.
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        params.put("card_no", creditCardInfo.getCard_no());
        params.put("id_card_no", creditCardInfo.getBusiness_code());
        params.put("account_no", creditCardInfo.getAccount_no());
        params.put("statement_date", statementDate);
        params.put("repayment_date", repaymentDate);
        // The request's tag is the URL itself, which onDestroy passes to cancel.
        HttpClient2.post(ApiConfig.updateCardUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                String response = (String) o;
                handleResponse(response);
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.log("update_credit_card  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiConfig.updateCardType));
            }

            // The message is always shown, whatever the status; only a status of exactly "200"
            // closes the screen.
            public void handleResponse(String response) {
                Logger.log("updateCreditCard response : ", response);
                Gson gson = new Gson();
                CommonBean baseInfo = gson.fromJson(response, CommonBean.class);
                hideLoading();
                showToast(baseInfo.getMsg());
                if ("200".equals(baseInfo.getStatus())) {
                    finish();
                }
            }
        }, ApiConfig.updateCardUrl);
    }

    /**
     * Cancels by the same tag used in submitUpdate, so a reply that arrives later does not reach a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpClient2.cancel(ApiConfig.updateCardUrl);
    }
}

/*
 * Shows the credit card passed in the bundle under "credit_card_info" and collects the first step
 * of a repayment plan: an amount, a start and end date, one of five bond ratios and acceptance of
 * the agreement. initData starts a request for the plan change time and works out the current bill
 * date and repayment deadline from the card's statement and repayment days; validateInput checks
 * the dates against these. Amount edits and date picks run refreshPlan, which clears any chosen
 * ratio and greys out the ratios not allowed for that amount and day span. Those events, and ratio
 * or checkbox changes, also run refreshButtonState, which recolours the button by validating
 * silently. The preview button validates again with toasts and passes the values to
 * CreditRepay2Act.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.DateUtils;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.bigkoo.pickerview.TimePickerView;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.util.AmountUtils;
import com.ralmemex.android.util.DateFormatUtils;
import com.ralmemex.android.ui.BaseActivity;
import com.squareup.okhttp.Request;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 信用卡还款-第一步：填写还款信息
 */
public class CreditRepay1Act extends BaseActivity {

    @BindView(R.id.rl_credit_card_bg)
    RelativeLayout rlCreditCardBg;
    @BindView(R.id.iv_bank_icon)
    ImageView ivBankIcon;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_info)
    TextView tvBankInfo;
    @BindView(R.id.tv_statement_date)
    TextView tvStatementDate;
    @BindView(R.id.tv_repay_date)
    TextView tvRepayDate;
    @BindView(R.id.et_repay_amount)
    EditText etRepayAmount;
    @BindView(R.id.et_start_date)
    EditText etStartDate;
    @BindView(R.id.et_end_date)
    EditText etEndDate;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.tv_bond_amount)
    TextView tvBondAmount;
    @BindView(R.id.cbox_reg)
    CheckBox cboxReg;
    @BindView(R.id.txt_reg_xieyi)
    TextView txtRegXieyi;
    @BindView(R.id.tv_line_2)
    TextView tvLine2;
    @BindView(R.id.repay_date)
    TextView repayDate;
    @BindView(R.id.btn_preview_plan)
    Button btnPreviewPlan;

    private CreditCardInfo cardInfo;
    /*保证金比例，和单选按钮的顺序一一对应 5%, 10%, 20%, 30%, 50%*/
    private double[] bondScales = {0.05, 0.10, 0.20, 0.30, 0.50};
    /*保证金=还款金额*保证金比例*/
    private String bondAmount;
    /*选中的保证金比例下标，0开始*/
    private int selectedBondIndex = -1;

    /*起始日期，结束日期*/
    private String startDate = "", endDate = "";
    /*今天*/
    private String today;
    /*账单日*/
    private StringBuffer billDate;
    /*最后还款日*/
    private StringBuffer repayDeadline;
    /*计划生成时间，超过此时间，起始日期不允许为当天*/
    private String planChangeTime;
    /**
     * Bank name, last four account digits and masked holder name; sent to the next step as
     * "repay_card_info".
     */
    private StringBuffer cardSummary;
    /**
     * Which date field the shared picker writes into: 1 start, 2 end. It is a field because the
     * picker's single listener is built once and must read the value set by the latest
     * showTimePicker call.
     */
    private int pickerType = 1;

    /**
     * Created lazily on first use and then reused for both date fields.
     */
    private TimePickerView timePicker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_card_repay;
    }

    @Override
    public void initData() {
        // The request is asynchronous, so planChangeTime stays null until the response arrives; a
        // same-day start picked before then gets the failure toast in validateStartDate.
        requestPlanTime();
        // Without this parcelable the block below is skipped, and billDate, repayDeadline, today
        // and cardSummary stay null.
        cardInfo = bundle.getParcelable("credit_card_info");
        if (cardInfo != null) {
            //银行卡的背景颜色，LOGO图标
            rlCreditCardBg.setBackgroundResource(BankCardUtils.getBankLogoRes(cardInfo.getBank_code()));
            tvBankName.setText(cardInfo.getBank_name());
            ivBankIcon.setImageResource(BankCardUtils.getBankIcon2Res(cardInfo.getBank_code()));
            ivBankIcon.setImageResource(BankCardUtils.getBankIcon2Res(cardInfo.getBank_code()));

            // The tail slice needs an account number of at least four characters.
            StringBuffer bankInfo = new StringBuffer("尾号")
                    .append(cardInfo.getAccount_no().substring(cardInfo.getAccount_no().length() - 4))
                    .append(" | ").append(BankCardUtils.maskName(cardInfo.getAccount_name()));
            tvBankInfo.setText(bankInfo);
            String statementDate = cardInfo.getStatement_date();//账单日
            String repayDate = cardInfo.getRepayment_date();//还款日
            tvStatementDate.setText("每月" + statementDate + "号");
            tvRepayDate.setText("每月" + repayDate + "号");
            cardSummary = new StringBuffer(BankCardUtils.getBankName(cardInfo.getBank_name()));
            cardSummary.append(" | ").append("尾号").append(cardInfo.getAccount_no().substring(cardInfo.getAccount_no()
                    .length() - 4)).append(" ").append(BankCardUtils.maskName(cardInfo.getAccount_name()));

            billDate = new StringBuffer();
            this.repayDeadline = new StringBuffer();
            Date now = new Date();
            int year = DateFormatUtils.getYear(now);
            int month = DateFormatUtils.getMonth(now);
            int day = DateFormatUtils.getDay(now);
            // Both days must be plain integer strings, or parseInt throws NumberFormatException.
            int iStatementDate = Integer.parseInt(statementDate);
            int iRepayDate = Integer.parseInt(repayDate);
            // Formatted with the same pattern as picked dates, so validateStartDate can compare
            // them with equals.
            today = DateFormatUtils.formatCalendar(Calendar.getInstance(), DateFormatUtils.PATTERN_DATE);

            billDate.append(year).append("-");
            repayDeadline.append(year).append("-");
            // When the statement day is after the repayment day, the deadline falls in the month
            // after the bill. Example: statement 20, repayment 8. On the 10th of month m the bill
            // is month m-1 day 20 and the deadline is month m day 8. On the 25th they are month m
            // day 20 and month m+1 day 8. Otherwise both fall in month m.
            if (iStatementDate > iRepayDate) {
                if (day < iStatementDate) {//还未到本月账单日，账单日取上个月
                    billDate.append(month - 1);
                    repayDeadline.append(month);
                } else {
                    billDate.append(month);
                    repayDeadline.append(month + 1);
                }
            } else {
                billDate.append(month);
                repayDeadline.append(month);
            }
            // Only the day part is zero-padded, so "5" becomes "05".
            billDate.append("-").append(statementDate.length() == 1 ? "0" : "").append(statementDate);
            repayDeadline.append("-").append(repayDate.length() == 1 ? "0" : "").append(repayDate);
            Logger.log("TAG", "账单日：" + billDate);
            Logger.log("TAG", "还款日：" + repayDeadline);
        }
    }


    @Override
    public void initListeners() {
        etRepayAmount.addTextChangedListener(new AmountWatcher());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The child's position, not its id, becomes the index into bondScales, so the
                // radio buttons must be laid out in the same order as that array. clearCheck
                // reports checkedId -1, which matches no child, so it changes nothing here.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    View child = radioGroup.getChildAt(i);
                    if (child.getId() == checkedId) {
                        selectedBondIndex = i;
                        updateBondAmount();
                        refreshButtonState();
                    }
                }
            }
        });
        cboxReg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox only affects the button's colour; validateInput reads its state
                // directly.
                refreshButtonState();
            }
        });
    }

    /**
     * A single handler for the four views that the binding class wires up.
     */
    @OnClick({R.id.et_start_date,
            R.id.et_end_date,
            R.id.btn_preview_plan,
            R.id.txt_reg_xieyi})
    public void previewPlanOnClick(View view) {
        switch (view.getId()) {
            case R.id.et_start_date:
                showTimePicker(1, startDate);
                break;
            case R.id.et_end_date:
                showTimePicker(2, endDate);
                break;
            case R.id.txt_reg_xieyi:
                // This replaces the bundle field, so the card parcelable is no longer in it;
                // initData has already read it.
                bundle = new Bundle();
                bundle.putString("url", String.format(ApiConfig.agreementUrl, getString(R.string.oem_no)));
                bundle.putString("title", getString(R.string.reg_xieyi_1));
                openActivity(WebViewActivity.class, bundle);
                break;
            case R.id.btn_preview_plan:
                // Hint level 2 shows a toast for the first rule that fails.
                if (validateInput(2)) {
                    bundle = new Bundle();
                    bundle.putString("repay_card_info", cardSummary.toString());
                    bundle.putString("card_no", cardInfo.getCard_no());//卡号
                    bundle.putString("repay_amount", etRepayAmount.getText().toString().trim());//还款金额
                    bundle.putString("bond_amount", String.valueOf(bondAmount));//保证金
                    bundle.putString("start_date", startDate);//起始日期
                    bundle.putString("end_date", endDate);//结束日期
                    // Sent as a percentage: index 2 gives 0.20 * 100, which String.valueOf writes
                    // as "20.0".
                    bundle.putString("bond_scale", String.valueOf(bondScales[selectedBondIndex] * 100));//保证金比例
                    openActivity(CreditRepay2Act.class, bundle);
                }
                break;
        }
    }

    /**
     * @param type 1-起始日期；2-结束日期
     */
    private void showTimePicker(int type, String curDate) {
        // Must be set before show so the shared listener writes into the field that was tapped.
        pickerType = type;
        if (timePicker == null) {
            timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // validateStartDate may clear startDate, so the both-dates check below sees
                    // the cleared value and skips the refresh.
                    if (1 == pickerType) {
                        startDate = DateFormatUtils.formatDate(date, DateFormatUtils.PATTERN_DATE);
                        etStartDate.setText(startDate);
                        validateStartDate();
                    } else if (2 == pickerType) {
                        endDate = DateFormatUtils.formatDate(date, DateFormatUtils.PATTERN_DATE);
                        etEndDate.setText(endDate);
                    }
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                        refreshPlan();
                        refreshButtonState();
                    }
                }
            }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                    .build();
        }
        // The picker opens at the field's current date, or at now when the field is empty.
        Calendar cal = Calendar.getInstance();
        if (!TextUtils.isEmpty(curDate)) {
            cal.setTime(DateFormatUtils.parseDate(curDate, DateFormatUtils.PATTERN_DATE));
        }
        timePicker.setDate(cal);
        timePicker.show();
    }

    /**
     * 校验起始日期是否超过计划生成时间
     */
    private void validateStartDate() {
        // Only a start date of today is restricted. If the current moment is later than today's
        // date joined with planChangeTime, the start date is cleared and the toast names that
        // time.
        if (startDate.equals(today)) {
            if (TextUtils.isEmpty(planChangeTime)) {
                showToast(getString(R.string.plan_change_time_fail));
            } else {
                long now = Calendar.getInstance().getTimeInMillis();
                long targetLong = DateUtils.parseToMillis(DateFormatUtils.formatCalendar(Calendar.getInstance(),
                        DateFormatUtils.PATTERN_DATE) + " " + planChangeTime, DateFormatUtils.PATTERN_DATE_TIME);
                Logger.log("TAG", "now = " + now + " \ntarget = " + targetLong);
                if (now > targetLong) {
                    startDate = "";
                    etStartDate.setText(startDate);
                    showToast(String.format(getString(R.string.plan_change_time_hint), planChangeTime));
                }
            }
        }
    }

    /**
     * 请求服务端，获取计划生成时间
     */
    private void requestPlanTime() {
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        // The callback runs later and stores the result only in planChangeTime; initData does not
        // wait for it.
        HttpClient2.request(ApiConfig.loadPlanChangeTimeUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                parseResponse((String) o);
            }

            @Override
            public void onError(Request request, Exception e) {
                CreditRepay1Act.this.hideLoading();
                Logger.log("  onError : ");
                // The same numeric code is formatted into both failure toasts of this request.
                CreditRepay1Act.this.showToast(String.format(CreditRepay1Act.this.getString(R.string.network_error), "224"));
            }

            public void parseResponse(String o) {
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    // The status is compared as a string. On any other status the server's msg is
                    // shown and planChangeTime stays unset.
                    if ("200".equals(jsonObject.getString("status"))) {
                        //还款计划生成时间
                        planChangeTime = jsonObject.getString("data");
                    } else {
                        CreditRepay1Act.this.showToast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CreditRepay1Act.this.showToast(String.format(CreditRepay1Act.this.getString(R.string.exception_getdata), "224"));
                }
            }
        });
    }

    /**
     * @param hint 1-仅仅验证，不提示；2-提示
     * @return true-可以进行下一步操作；false-不可以
     */
    private boolean validateInput(int hint) {
        // The checks run in a fixed order, and only the first failure is reported. Hint 1, used
        // for the button colour, returns false without a toast.
        String amount = etRepayAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            if (1 != hint) {
                showToast(getString(R.string.input_repay_amount));
            }
        } else if (Integer.parseInt(amount) < 1000 || Integer.parseInt(amount) > 200000) {
            if (1 != hint) {
                showToast(getString(R.string.plan_amount_hint));
            }
        } else if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            if (1 != hint) {
                showToast(getString(R.string.please_input_start_end_date));
            }
        } else if (DateFormatUtils.compareToToday(startDate, DateFormatUtils.PATTERN_DATE) > 0) {
            if (1 != hint) {
                showToast(getString(R.string.start_date_than_now));
            }
        } else if (DateFormatUtils.daysBetween(startDate, endDate) < 1) {
            if (1 != hint) {
                showToast(getString(R.string.repay_cycle_hint));
            }
        } else if (DateFormatUtils.daysBetween(billDate.toString(), startDate) < 0) {
            if (1 != hint) {
                showToast(getString(R.string.start_date_than_statement_date));
            }
        } else if (DateFormatUtils.daysBetween(endDate, repayDeadline.toString()) < 2) {
            if (1 != hint) {
                showToast(getString(R.string.end_date_than_repay_date));
            }
        } else if (-1 == selectedBondIndex) {
            if (1 != hint) {
                showToast(getString(R.string.choose_bond_scale));
            }
        } else if (!cboxReg.isChecked()) {
            if (1 != hint) {
                showToast(getString(R.string.reg_xieyi_hint));
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only the background changes; the button stays clickable, and a click runs validateInput with
     * toasts.
     */
    private void refreshButtonState() {
        if (validateInput(1)) {
            btnPreviewPlan.setBackgroundResource(R.drawable.mian_btn_bg_select);
        } else {
            btnPreviewPlan.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
        }
    }

    /**
     * bondAmount is amount × ratio computed by AmountUtils on strings, for example 10000 and 0.1
     * at index 1. With no amount or no ratio selected, nothing changes and the old text stays.
     */
    private void updateBondAmount() {
        String amount = etRepayAmount.getText().toString().trim();
        if (!TextUtils.isEmpty(amount)) {
            if (-1 != selectedBondIndex) {
                bondAmount = AmountUtils.multiply(amount, String.valueOf(bondScales[selectedBondIndex]));
                tvBondAmount.setText(AmountUtils.formatAmount(bondAmount));
            }
        }
    }

    /**
     * Positions at or beyond the child count are skipped, and every other given position is greyed
     * out and disabled.
     */
    private void disableRadios(int... indexArray) {
        int radioCount = radioGroup.getChildCount();
        for (int i = 0; i < indexArray.length; i++) {
            if (indexArray[i] < radioCount) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(indexArray[i]);
                radioButton.setEnabled(false);
                radioButton.setBackgroundResource(R.drawable.gray_disable_border_bg_shape);
            }

        }
    }

    /**
     * Enabling restores the selector background on every radio button, undoing any earlier
     * disableRadios.
     */
    private void setRadiosEnabled(boolean enabled) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setEnabled(enabled);
            if (enabled) {
                radioButton.setBackgroundResource(R.drawable.margin_level_bg_selector);
            } else {
                radioButton.setBackgroundResource(R.drawable.gray_disable_border_bg_shape);
            }
        }
    }

    /**
     * 根据当前输入内容，更新可选的保证金比例
     */
    private void refreshPlan() {
        // Because the selection is cleared on every run, changing the amount or a date makes the
        // user choose a ratio again.
        resetBondScale();//每次刷新时，首先重置
        String amount = etRepayAmount.getText().toString().trim();
        if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            setRadiosEnabled(true);
            int amountInt = Integer.parseInt(amount);
            int diffDays = DateFormatUtils.daysBetween(startDate, endDate);
            Logger.log("TAG", "diffDays = " + diffDays);
            // Amounts from 1000 to 50000 allow all five ratios. From 50001 to 150000 only 5% and
            // 10% stay enabled, and from 150001 to 200000 only 5%. Anything else disables all
            // ratios, shows a toast and returns before the day rules.
            if (amountInt < 1000 || amountInt > 50000) {
                if (amountInt > 50000 && amountInt <= 150000) {
                    disableRadios(2, 3, 4);
                } else if (amountInt > 150000 && amountInt <= 200000) {
                    disableRadios(1, 2, 3, 4);
                } else {
                    setRadiosEnabled(false);
                    showToast(getString(R.string.plan_amount_hint));
                    return;
                }
            }

            // Spans over 6 days add no limits. From 3 to 6 days 5% is disabled. At 2 days 5%, 10%
            // and 20% are disabled, and at 1 day only 50% is left. Under 1 day disables all. The
            // limits add up: 60000 over 2 days disables all five ratios.
            if (diffDays <= 6) {
                if (diffDays >= 3 && diffDays <= 6) {
                    disableRadios(0);
                } else if (diffDays >= 2 && diffDays < 3) {
                    disableRadios(0, 1, 2);
                } else if (diffDays == 1) {
                    disableRadios(0, 1, 2, 3);
                } else {
                    setRadiosEnabled(false);
                }
            }
        }
    }

    /**
     * Acts only if a ratio was chosen. clearCheck fires the radio listener while the old index is
     * still set, but checkedId -1 matches no child, so the listener does nothing.
     */
    private void resetBondScale() {
        if (-1 != selectedBondIndex) {
            radioGroup.clearCheck();
            selectedBondIndex = -1;
            bondAmount = "0.00";
            tvBondAmount.setText(bondAmount);
        }
    }


    /**
     * Strips a leading zero from the amount before the plan and button state are refreshed.
     */
    class AmountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A lone "0" is cleared. setText re-enters this watcher with empty text, and that
            // nested call does the refresh, so this one returns.
            if (s.length() == 1) {
                if (s.toString().substring(0).equals("0")) {
                    //输入0时清空
                    etRepayAmount.setText("");
                    return;
                }
            } else if (s.length() > 1) {
                // "05" becomes "5". The nested call from setText refreshes, and this call then
                // refreshes again.
                String temp = s.toString().substring(0, 1);
                if (temp.equals("0")) {
                    etRepayAmount.setText(s.toString().substring(1));
                }
            }
            // refreshPlan runs first and clears any ratio, so updateBondAmount then finds index -1
            // and the bond stays "0.00" until a ratio is chosen again.
            refreshPlan();
            refreshButtonState();
            updateBondAmount();
        }
    }
}

/*
 * Connects CreditRepay1Act's view fields to its layout, ButterKnife style. The constructor looks
 * up each id in source, casts the view into the matching field, and gives four of the views
 * debouncing click listeners that all call previewPlanOnClick. unbind reverses this: it nulls
 * every field, detaches those listeners and drops the target.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

/**
 * Holds the activity until unbind, so an instance serves one bind only.
 */
public class CreditRepay1Act_ViewBinding<T extends CreditRepay1Act> implements Unbinder {
  protected T target;

  /**
   * These clickable views are kept so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View etStartDateView;

  private View etEndDateView;

  private View txtRegXieyiView;

  private View btnPreviewPlanView;

  @UiThread
  public CreditRepay1Act_ViewBinding(final T target, View source) {
    this.target = target;

    // Fails at once if the id is missing from source or the view is not of the field's type; the
    // quoted text names the field in that error.
    target.rlCreditCardBg = Utils.findRequiredViewAsType(source, R.id.rl_credit_card_bg, "field 'rlCreditCardBg'", RelativeLayout.class);
    target.ivBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'ivBankIcon'", ImageView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvBankInfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_info, "field 'tvBankInfo'", TextView.class);
    target.tvStatementDate = Utils.findRequiredViewAsType(source, R.id.tv_statement_date, "field 'tvStatementDate'", TextView.class);
    target.tvRepayDate = Utils.findRequiredViewAsType(source, R.id.tv_repay_date, "field 'tvRepayDate'", TextView.class);
    target.etRepayAmount = Utils.findRequiredViewAsType(source, R.id.et_repay_amount, "field 'etRepayAmount'", EditText.class);
    View view;
    // Looked up as a plain View first because the same view serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.et_start_date, "field 'etStartDate' and method 'previewPlanOnClick'");
    target.etStartDate = Utils.castView(view, R.id.et_start_date, "field 'etStartDate'", EditText.class);
    etStartDateView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // does not open a picker or screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPlanOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_end_date, "field 'etEndDate' and method 'previewPlanOnClick'");
    target.etEndDate = Utils.castView(view, R.id.et_end_date, "field 'etEndDate'", EditText.class);
    etEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPlanOnClick(p0);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.tvBondAmount = Utils.findRequiredViewAsType(source, R.id.tv_bond_amount, "field 'tvBondAmount'", TextView.class);
    target.cboxReg = Utils.findRequiredViewAsType(source, R.id.cbox_reg, "field 'cboxReg'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.txt_reg_xieyi, "field 'txtRegXieyi' and method 'previewPlanOnClick'");
    target.txtRegXieyi = Utils.castView(view, R.id.txt_reg_xieyi, "field 'txtRegXieyi'", TextView.class);
    txtRegXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPlanOnClick(p0);
      }
    });
    target.tvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_line_2, "field 'tvLine2'", TextView.class);
    target.repayDate = Utils.findRequiredViewAsType(source, R.id.repay_date, "field 'repayDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_preview_plan, "field 'btnPreviewPlan' and method 'previewPlanOnClick'");
    target.btnPreviewPlan = Utils.castView(view, R.id.btn_preview_plan, "field 'btnPreviewPlan'", Button.class);
    btnPreviewPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPlanOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target is gone, throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlCreditCardBg = null;
    target.ivBankIcon = null;
    target.tvBankName = null;
    target.tvBankInfo = null;
    target.tvStatementDate = null;
    target.tvRepayDate = null;
    target.etRepayAmount = null;
    target.etStartDate = null;
    target.etEndDate = null;
    target.radioGroup = null;
    target.tvBondAmount = null;
    target.cboxReg = null;
    target.txtRegXieyi = null;
    target.tvLine2 = null;
    target.repayDate = null;
    target.btnPreviewPlan = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    etStartDateView.setOnClickListener(null);
    etStartDateView = null;
    etEndDateView.setOnClickListener(null);
    etEndDateView = null;
    txtRegXieyiView.setOnClickListener(null);
    txtRegXieyiView = null;
    btnPreviewPlanView.setOnClickListener(null);
    btnPreviewPlanView = null;

    // Clearing the target last makes any later unbind hit the check above.
    this.target = null;
  }
}

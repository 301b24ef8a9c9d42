/*
 * Binds the add-deposit-card screen's views into its activity's fields and routes clicks on eight
 * of them to the activity's onViewClicked handlers. The constructor looks up every view by id,
 * casts it to the field's type and, for clickable views, stores the view here so unbind can later
 * detach its listener. unbind clears the activity's fields and removes those listeners. It must
 * run exactly once after the constructor, because a second call throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.view.TitleBar;

public class AddDepositCardAct_ViewBinding<T extends AddDepositCardAct> implements Unbinder {
  /**
   * Activity being bound; it stays set until unbind, and null afterwards marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * Each of these view fields keeps a clickable view so unbind can remove its listener; the
   * target's own fields are cleared first and cannot be used for this.
   */
  private View viewSendSmsCode;

  private View viewAddPhoto;

  private View viewAddPhoto1;

  private View viewAddBankCard;

  private View viewBankName;

  private View viewBankArea;

  private View viewBranchName;

  private View viewBranchIssue;

  @UiThread
  public AddDepositCardAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, then serves both as the cast field
    // value and as the view that gets the listener.
    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etAccountNo = Utils.findRequiredViewAsType(source, R.id.et_account_no, "field 'etAccountNo'", EditText.class);
    target.etAccountName = Utils.findRequiredViewAsType(source, R.id.et_account_name, "field 'etAccountName'", EditText.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_id_card_no, "field 'etIdCardNo'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_sms_code, "field 'tvSendSmsCode' and method 'onViewClicked'");
    target.tvSendSmsCode = Utils.castView(view, R.id.tv_send_sms_code, "field 'tvSendSmsCode'", TextView.class);
    viewSendSmsCode = view;
    // The debouncing listener drops rapid repeat clicks; the anonymous class captures target,
    // which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_photo, "field 'ivAddPhoto' and method 'onViewClicked'");
    target.ivAddPhoto = Utils.castView(view, R.id.iv_add_photo, "field 'ivAddPhoto'", ImageView.class);
    viewAddPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_photo1, "field 'ivAddPhoto1' and method 'onViewClicked'");
    target.ivAddPhoto1 = Utils.castView(view, R.id.iv_add_photo1, "field 'ivAddPhoto1'", ImageView.class);
    viewAddPhoto1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This layout has no click handler, so no view is kept for it.
    target.rlAddPhoto = Utils.findRequiredViewAsType(source, R.id.rl_add_photo, "field 'rlAddPhoto'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_bank_card, "field 'btnAddBankCard' and method 'onViewClicked'");
    target.btnAddBankCard = Utils.castView(view, R.id.btn_add_bank_card, "field 'btnAddBankCard'", Button.class);
    viewAddBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName' and method 'onViewClicked'");
    target.tvBankName = Utils.castView(view, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    viewBankName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_area, "field 'tvBankArea' and method 'onViewClicked'");
    target.tvBankArea = Utils.castView(view, R.id.tv_bank_area, "field 'tvBankArea'", TextView.class);
    viewBankArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_branch_name, "field 'etBranchName' and method 'onViewClicked'");
    // Although the id and field name look like an edit field, the view is cast to TextView, so the
    // target field must be typed TextView or a supertype.
    target.etBranchName = Utils.castView(view, R.id.et_branch_name, "field 'etBranchName'", TextView.class);
    viewBranchName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view has no matching field on the target and is kept only so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.iv_branch_issue, "method 'onViewClicked' and method 'onViewClicked'");
    viewBranchIssue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both handler overloads run, the View version first, so a click reaches both.
        target.onViewClicked(v);
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the null check and the field clearing work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.etAccountNo = null;
    target.etAccountName = null;
    target.etIdCardNo = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.tvSendSmsCode = null;
    target.ivAddPhoto = null;
    target.ivAddPhoto1 = null;
    target.rlAddPhoto = null;
    target.btnAddBankCard = null;
    target.tvBankName = null;
    target.tvBankArea = null;
    target.etBranchName = null;

    // Removing the listeners releases the captured activity; the stored views are also cleared so
    // this binding holds no view.
    viewSendSmsCode.setOnClickListener(null);
    viewSendSmsCode = null;
    viewAddPhoto.setOnClickListener(null);
    viewAddPhoto = null;
    viewAddPhoto1.setOnClickListener(null);
    viewAddPhoto1 = null;
    viewAddBankCard.setOnClickListener(null);
    viewAddBankCard = null;
    viewBankName.setOnClickListener(null);
    viewBankName = null;
    viewBankArea.setOnClickListener(null);
    viewBankArea = null;
    viewBranchName.setOnClickListener(null);
    viewBranchName = null;
    viewBranchIssue.setOnClickListener(null);
    viewBranchIssue = null;

    // Cleared last, so a later unbind call hits the check above and throws.
    this.target = null;
  }
}

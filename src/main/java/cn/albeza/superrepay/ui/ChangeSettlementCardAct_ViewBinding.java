/*
 * Wires the views of ChangeSettlementCardAct into the activity's fields and routes clicks on eight
 * of them to its onViewClicked(View). The constructor looks up each view by id in source, casts
 * it, and stores it on target. For each clickable view it also keeps its own reference, so unbind
 * can detach the listener later. unbind reverses both steps and may run only once; afterwards the
 * target fields are null and no listener points back at the activity.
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

import com.allen.library.SuperTextView;

/**
 * T lets a subclass of the activity reuse this binding; target holds the activity until unbind
 * clears it.
 */
public class ChangeSettlementCardAct_ViewBinding<T extends ChangeSettlementCardAct> implements Unbinder {
  protected T target;

  /**
   * These eight view references exist only so unbind can remove the click listeners; the same
   * views are also stored on target.
   */
  private View bankNameView;

  private View bankAreaView;

  private View branchNameView;

  private View branchIssueView;

  private View sendSmsCodeView;

  private View addPhoto1View;

  private View addPhotoView;

  private View changeBankCardView;

  @UiThread
  public ChangeSettlementCardAct_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each clickable widget: it is found once, cast into the typed field, then
    // given a listener. findRequiredView throws if the id is absent from the layout, so a layout
    // missing any of these ids fails here rather than later with a null field.
    View view;
    target.sTvCardNo = Utils.findRequiredViewAsType(source, R.id.s_tv_card_no, "field 'sTvCardNo'", SuperTextView.class);
    target.sTvIdCardNo = Utils.findRequiredViewAsType(source, R.id.s_tv_id_card_no, "field 'sTvIdCardNo'", SuperTextView.class);
    target.etAccountNo = Utils.findRequiredViewAsType(source, R.id.et_account_no, "field 'etAccountNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName' and method 'onViewClicked'");
    target.tvBankName = Utils.castView(view, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    bankNameView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous click has been
    // handled. doClick passes the tapped view on, so a single onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_area, "field 'tvBankArea' and method 'onViewClicked'");
    target.tvBankArea = Utils.castView(view, R.id.tv_bank_area, "field 'tvBankArea'", TextView.class);
    bankAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_branch_name, "field 'etBranchName' and method 'onViewClicked'");
    target.etBranchName = Utils.castView(view, R.id.et_branch_name, "field 'etBranchName'", TextView.class);
    branchNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_branch_issue, "field 'ivBranchIssue' and method 'onViewClicked'");
    target.ivBranchIssue = Utils.castView(view, R.id.iv_branch_issue, "field 'ivBranchIssue'", ImageView.class);
    branchIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // etPhone and etVerifyCode only get fields and no listener, so unbind has no listener of
    // theirs to clear.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_sms_code, "field 'tvSendSmsCode' and method 'onViewClicked'");
    target.tvSendSmsCode = Utils.castView(view, R.id.tv_send_sms_code, "field 'tvSendSmsCode'", TextView.class);
    sendSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtAddTitle = Utils.findRequiredViewAsType(source, R.id.txt_add_title, "field 'txtAddTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_photo1, "field 'ivAddPhoto1' and method 'onViewClicked'");
    target.ivAddPhoto1 = Utils.castView(view, R.id.iv_add_photo1, "field 'ivAddPhoto1'", ImageView.class);
    addPhoto1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_photo, "field 'ivAddPhoto' and method 'onViewClicked'");
    target.ivAddPhoto = Utils.castView(view, R.id.iv_add_photo, "field 'ivAddPhoto'", ImageView.class);
    addPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlAddPhoto = Utils.findRequiredViewAsType(source, R.id.rl_add_photo, "field 'rlAddPhoto'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_change_bank_card, "field 'btnChangeBankCard' and method 'onViewClicked'");
    target.btnChangeBankCard = Utils.castView(view, R.id.btn_change_bank_card, "field 'btnChangeBankCard'", Button.class);
    changeBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields first means the activity holds no views from this layout after unbind.
    target.sTvCardNo = null;
    target.sTvIdCardNo = null;
    target.etAccountNo = null;
    target.tvBankName = null;
    target.tvBankArea = null;
    target.etBranchName = null;
    target.ivBranchIssue = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.tvSendSmsCode = null;
    target.txtAddTitle = null;
    target.ivAddPhoto1 = null;
    target.ivAddPhoto = null;
    target.rlAddPhoto = null;
    target.btnChangeBankCard = null;

    // Each listener is an anonymous class capturing target, so clearing it stops the views from
    // keeping the activity reachable; the view fields are then nulled too.
    bankNameView.setOnClickListener(null);
    bankNameView = null;
    bankAreaView.setOnClickListener(null);
    bankAreaView = null;
    branchNameView.setOnClickListener(null);
    branchNameView = null;
    branchIssueView.setOnClickListener(null);
    branchIssueView = null;
    sendSmsCodeView.setOnClickListener(null);
    sendSmsCodeView = null;
    addPhoto1View.setOnClickListener(null);
    addPhoto1View = null;
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
    changeBankCardView.setOnClickListener(null);
    changeBankCardView = null;

    // Cleared last; this is the null that the guard above checks on a repeat call.
    this.target = null;
  }
}

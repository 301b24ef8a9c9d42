/*
 * Binds GatheringApplyAct's fields to the views of its layout and sends clicks on six of them to
 * the target's onViewClicked, passing the view that was tapped. The constructor assigns each field
 * once. unbind nulls every field, detaches each click listener through its private view reference
 * and clears target, so the binding holds no views afterwards. unbind may run only once.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.ScrollGridView;

public class GatheringApplyAct_ViewBinding<T extends GatheringApplyAct> implements Unbinder {
  protected T target;

  /**
   * Each private view field keeps one clickable view so that unbind can remove its listener after
   * the matching target field has already been nulled.
   */
  private View viewTvApplyArea;

  private View viewTvBankName;

  private View viewTvBankArea;

  private View viewEtApplyBranchBank;

  private View viewIvBranchIssue;

  private View viewBtnApply;

  @UiThread
  public GatheringApplyAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another class, so
    // layout and field types must agree.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.gather_scrollview, "field 'scrollView'", ScrollView.class);
    // Bound as a plain View with no cast.
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.txtAppleyFail = Utils.findRequiredViewAsType(source, R.id.txt_appley_fail, "field 'txtAppleyFail'", TextView.class);
    target.etMerchantName = Utils.findRequiredViewAsType(source, R.id.et_apply_merchantname, "field 'etMerchantName'", EditText.class);
    // Clickable views are found untyped and then cast, so the same view can be stored, cast and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.tv_apply_area, "field 'tvApplyArea' and method 'onViewClicked'");
    target.tvApplyArea = Utils.castView(view, R.id.tv_apply_area, "field 'tvApplyArea'", TextView.class);
    viewTvApplyArea = view;
    // All six listeners call the same onViewClicked, and the tapped view they pass is all that
    // tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etApplyDetail = Utils.findRequiredViewAsType(source, R.id.et_apply_detail, "field 'etApplyDetail'", EditText.class);
    target.tvApplyUsername = Utils.findRequiredViewAsType(source, R.id.tv_apply_username, "field 'tvApplyUsername'", EditText.class);
    target.tvAppleyIdcard = Utils.findRequiredViewAsType(source, R.id.tv_appley_idcard, "field 'tvAppleyIdcard'", EditText.class);
    target.etApplyBankno = Utils.findRequiredViewAsType(source, R.id.et_apply_bankno, "field 'etApplyBankno'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName' and method 'onViewClicked'");
    target.tvBankName = Utils.castView(view, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    viewTvBankName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_bank_area, "field 'tvBankArea' and method 'onViewClicked'");
    target.tvBankArea = Utils.castView(view, R.id.tv_apply_bank_area, "field 'tvBankArea'", TextView.class);
    viewTvBankArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_apply_branchbank, "field 'etApplyBranchBank' and method 'onViewClicked'");
    // Cast to TextView and made clickable in the same way as the area and bank fields above.
    target.etApplyBranchBank = Utils.castView(view, R.id.et_apply_branchbank, "field 'etApplyBranchBank'", TextView.class);
    viewEtApplyBranchBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_branch_issue, "field 'ivBranchIssue' and method 'onViewClicked'");
    // An ImageView that takes the same shared click handler.
    target.ivBranchIssue = Utils.castView(view, R.id.iv_branch_issue, "field 'ivBranchIssue'", ImageView.class);
    viewIvBranchIssue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutApply = Utils.findRequiredViewAsType(source, R.id.layout_apply, "field 'layoutApply'", LinearLayout.class);
    // The grid uses the app's own ScrollGridView class, so the layout must declare that class for
    // the cast check to pass.
    target.gridviewPhoto = Utils.findRequiredViewAsType(source, R.id.gridview_photo, "field 'gridviewPhoto'", ScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onViewClicked'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    viewBtnApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are nulled first; the listeners are removed afterwards through the private
    // references, which is why those references exist.
    target.scrollView = null;
    target.bottomView = null;
    target.txtAppleyFail = null;
    target.etMerchantName = null;
    target.tvApplyArea = null;
    target.etApplyDetail = null;
    target.tvApplyUsername = null;
    target.tvAppleyIdcard = null;
    target.etApplyBankno = null;
    target.tvBankName = null;
    target.tvBankArea = null;
    target.etApplyBranchBank = null;
    target.ivBranchIssue = null;
    target.layoutApply = null;
    target.gridviewPhoto = null;
    target.btnApply = null;
    target.layoutBottom = null;

    viewTvApplyArea.setOnClickListener(null);
    viewTvApplyArea = null;
    viewTvBankName.setOnClickListener(null);
    viewTvBankName = null;
    viewTvBankArea.setOnClickListener(null);
    viewTvBankArea = null;
    viewEtApplyBranchBank.setOnClickListener(null);
    viewEtApplyBranchBank = null;
    viewIvBranchIssue.setOnClickListener(null);
    viewIvBranchIssue = null;
    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;

    // A null target marks the binding as cleared and makes any later unbind throw.
    this.target = null;
  }
}

/*
 * Binds the form views of CollectionRequestAct into its fields and routes clicks on the request
 * button to its no-argument onViewClicked. Only that button gets a listener, so requestButtonView
 * is the one reference unbind must detach; the other views are only cleared from the activity.
 * unbind may run once; a second call throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.ScrollGridView;

import com.ralmemex.android.view.TitleBar;

public class CollectionRequestAct_ViewBinding<T extends CollectionRequestAct> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the button's click listener.
   */
  private View requestButtonView;

  @UiThread
  public CollectionRequestAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so a layout mismatch
    // fails during binding.
    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etAccountName = Utils.findRequiredViewAsType(source, R.id.et_account_name, "field 'etAccountName'", EditText.class);
    target.tvManagementArea = Utils.findRequiredViewAsType(source, R.id.tv_management_area, "field 'tvManagementArea'", TextView.class);
    target.etDetailedAddress = Utils.findRequiredViewAsType(source, R.id.et_detailed_address, "field 'etDetailedAddress'", EditText.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvIdCardNo = Utils.findRequiredViewAsType(source, R.id.tv_id_card_no, "field 'tvIdCardNo'", TextView.class);
    target.etAccountNo = Utils.findRequiredViewAsType(source, R.id.et_account_no, "field 'etAccountNo'", EditText.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.etBranchName = Utils.findRequiredViewAsType(source, R.id.et_branch_name, "field 'etBranchName'", TextView.class);
    target.ivBranchIssue = Utils.findRequiredViewAsType(source, R.id.iv_branch_issue, "field 'ivBranchIssue'", ImageView.class);
    target.gvUpPhoto = Utils.findRequiredViewAsType(source, R.id.gv_up_photo, "field 'gvUpPhoto'", ScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.btn_request, "field 'btnRequest' and method 'onViewClicked'");
    target.btnRequest = Utils.castView(view, R.id.btn_request, "field 'btnRequest'", Button.class);
    requestButtonView = view;
    // The debouncing listener ignores rapid repeat taps. doClick discards the view because the
    // target method takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.layoutLoginParent = Utils.findRequiredViewAsType(source, R.id.layout_login_parent, "field 'layoutLoginParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields leaves the activity with no view references from this layout.
    target.titlebar = null;
    target.etAccountName = null;
    target.tvManagementArea = null;
    target.etDetailedAddress = null;
    target.tvUserName = null;
    target.tvIdCardNo = null;
    target.etAccountNo = null;
    target.tvBankName = null;
    target.etBranchName = null;
    target.ivBranchIssue = null;
    target.gvUpPhoto = null;
    target.btnRequest = null;
    target.layoutLoginParent = null;

    // The listener captures target, so detaching it stops the button from keeping the activity
    // reachable.
    requestButtonView.setOnClickListener(null);
    requestButtonView = null;

    // A null target marks the binding as cleared for the guard above.
    this.target = null;
  }
}

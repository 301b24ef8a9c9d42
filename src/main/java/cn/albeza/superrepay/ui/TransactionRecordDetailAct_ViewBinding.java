/*
 * Binds the twelve views of the transaction record detail screen into TransactionRecordDetailAct.
 * No click handlers are attached, so unbind only nulls the fields and the target. Each lookup is
 * required and typed, and a second unbind throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.view.TitleBar;

public class TransactionRecordDetailAct_ViewBinding<T extends TransactionRecordDetailAct> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses a null value to detect a repeated
   * call.
   */
  protected T target;

  /**
   * A missing id or a view of the wrong type makes Butter Knife's Utils throw, naming the field in
   * the description string.
   */
  @UiThread
  public TransactionRecordDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    // TextView and SuperTextView fields are cast to the exact class declared in the activity;
    // changing a field's type there requires matching the class argument here.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvTransactionAmount = Utils.findRequiredViewAsType(source, R.id.tv_transaction_amount, "field 'tvTransactionAmount'", TextView.class);
    target.tvTransactionFee = Utils.findRequiredViewAsType(source, R.id.tv_transaction_fee, "field 'tvTransactionFee'", TextView.class);
    target.stvMerchantName = Utils.findRequiredViewAsType(source, R.id.stv_merchant_name, "field 'stvMerchantName'", SuperTextView.class);
    target.stvMerchantN0 = Utils.findRequiredViewAsType(source, R.id.stv_merchant_n0, "field 'stvMerchantN0'", SuperTextView.class);
    target.stvTerminalN0 = Utils.findRequiredViewAsType(source, R.id.stv_terminal_n0, "field 'stvTerminalN0'", SuperTextView.class);
    target.stvConfirmationCode = Utils.findRequiredViewAsType(source, R.id.stv_confirmation_code, "field 'stvConfirmationCode'", SuperTextView.class);
    target.stvOrderNo = Utils.findRequiredViewAsType(source, R.id.stv_order_no, "field 'stvOrderNo'", SuperTextView.class);
    target.stvOrderStatus = Utils.findRequiredViewAsType(source, R.id.stv_order_status, "field 'stvOrderStatus'", SuperTextView.class);
    target.stvTransactionTime = Utils.findRequiredViewAsType(source, R.id.stv_transaction_time, "field 'stvTransactionTime'", SuperTextView.class);
    target.stvTransactionMode = Utils.findRequiredViewAsType(source, R.id.stv_transaction_mode, "field 'stvTransactionMode'", SuperTextView.class);
    target.stvTransactionModeStatus = Utils.findRequiredViewAsType(source, R.id.stv_transaction_mode_status, "field 'stvTransactionModeStatus'", SuperTextView.class);
  }

  /**
   * Nulling the fields releases the activity's view references once the bindings are no longer
   * needed.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvTransactionAmount = null;
    target.tvTransactionFee = null;
    target.stvMerchantName = null;
    target.stvMerchantN0 = null;
    target.stvTerminalN0 = null;
    target.stvConfirmationCode = null;
    target.stvOrderNo = null;
    target.stvOrderStatus = null;
    target.stvTransactionTime = null;
    target.stvTransactionMode = null;
    target.stvTransactionModeStatus = null;

    // Clearing target last makes any further unbind call fail at the guard above.
    this.target = null;
  }
}

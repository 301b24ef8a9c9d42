/*
 * Binds the arrival-detail screen's twelve views into the matching fields of its activity and
 * clears them again on unbind. No click listeners are attached, so only the field references need
 * releasing.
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

/**
 * Holds the bound activity until unbind; a null target means the bindings are already cleared.
 */
public class ArrivalDetailRecordAct_ViewBinding<T extends ArrivalDetailRecordAct> implements Unbinder {
  protected T target;

  @UiThread
  public ArrivalDetailRecordAct_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvArrivalAmount = Utils.findRequiredViewAsType(source, R.id.tv_arrival_amount, "field 'tvArrivalAmount'", TextView.class);
    target.stvArrivalNo = Utils.findRequiredViewAsType(source, R.id.stv_arrival_no, "field 'stvArrivalNo'", SuperTextView.class);
    target.stvArrivalCardtype = Utils.findRequiredViewAsType(source, R.id.stv_arrival_cardtype, "field 'stvArrivalCardtype'", SuperTextView.class);
    target.stvArrivalOrderNo = Utils.findRequiredViewAsType(source, R.id.stv_arrival_order_no, "field 'stvArrivalOrderNo'", SuperTextView.class);
    target.stvArrivalTime = Utils.findRequiredViewAsType(source, R.id.stv_arrival_time, "field 'stvArrivalTime'", SuperTextView.class);
    target.stvSettleMode = Utils.findRequiredViewAsType(source, R.id.stv_settle_mode, "field 'stvSettleMode'", SuperTextView.class);
    target.stvSettleStatus = Utils.findRequiredViewAsType(source, R.id.stv_settle_status, "field 'stvSettleStatus'", SuperTextView.class);
    target.stvPayMode = Utils.findRequiredViewAsType(source, R.id.stv_pay_mode, "field 'stvPayMode'", SuperTextView.class);
    target.stvRemittanceAmount = Utils.findRequiredViewAsType(source, R.id.stv_remittance_amount, "field 'stvRemittanceAmount'", SuperTextView.class);
    target.stvArrivalFee = Utils.findRequiredViewAsType(source, R.id.stv_arrival_fee, "field 'stvArrivalFee'", SuperTextView.class);
    target.stvActualarrivalAmount = Utils.findRequiredViewAsType(source, R.id.stv_actualarrival_amount, "field 'stvActualarrivalAmount'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target field is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the references lets the view hierarchy be collected while the activity object may
    // still be held.
    target.titleBar = null;
    target.tvArrivalAmount = null;
    target.stvArrivalNo = null;
    target.stvArrivalCardtype = null;
    target.stvArrivalOrderNo = null;
    target.stvArrivalTime = null;
    target.stvSettleMode = null;
    target.stvSettleStatus = null;
    target.stvPayMode = null;
    target.stvRemittanceAmount = null;
    target.stvArrivalFee = null;
    target.stvActualarrivalAmount = null;

    this.target = null;
  }
}

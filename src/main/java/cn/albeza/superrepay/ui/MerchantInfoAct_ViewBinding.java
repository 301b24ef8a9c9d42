/*
 * Links a MerchantInfoAct to its six views. The constructor looks up each id in the given source
 * view and stores the cast view in the matching field of the target. unbind sets those fields and
 * the held target back to null. A second unbind finds the target already null and throws
 * IllegalStateException, so each binding can be released only once.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.view.TitleBar;

public class MerchantInfoAct_ViewBinding<T extends MerchantInfoAct> implements Unbinder {
  protected T target;

  @UiThread
  public MerchantInfoAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.sTvMerName = Utils.findRequiredViewAsType(source, R.id.s_tv_mer_name, "field 'sTvMerName'", SuperTextView.class);
    target.sTvMerNo = Utils.findRequiredViewAsType(source, R.id.s_tv_mer_no, "field 'sTvMerNo'", SuperTextView.class);
    target.sTvName = Utils.findRequiredViewAsType(source, R.id.s_tv_name, "field 'sTvName'", SuperTextView.class);
    target.sTvPhone = Utils.findRequiredViewAsType(source, R.id.s_tv_phone, "field 'sTvPhone'", SuperTextView.class);
    target.sTvCardNo = Utils.findRequiredViewAsType(source, R.id.s_tv_card_no, "field 'sTvCardNo'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.sTvMerName = null;
    target.sTvMerNo = null;
    target.sTvName = null;
    target.sTvPhone = null;
    target.sTvCardNo = null;

    // Dropping the target is what makes any later unbind call throw.
    this.target = null;
  }
}

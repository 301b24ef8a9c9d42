/*
 * Fills QRCodeAct's merchant-name text and QR image fields from the inflated layout, failing if
 * either view is missing. unbind clears both fields again and throws if it is called a second
 * time; no listeners are involved.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

public class QRCodeAct_ViewBinding<T extends QRCodeAct> implements Unbinder {
  protected T target;

  @UiThread
  public QRCodeAct_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this catches a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMerchantName = null;
    target.ivQrCode = null;

    this.target = null;
  }
}

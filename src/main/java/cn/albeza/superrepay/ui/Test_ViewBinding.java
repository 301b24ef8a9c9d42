/*
 * Binds a Test instance to its inflated views. The constructor finds the required edit field and
 * text view, stores them on the target, and sends debounced clicks on the text view to
 * onViewClicked. unbind undoes all of this exactly once.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

public class Test_ViewBinding<T extends Test> implements Unbinder {
  protected T target;

  private View viewTvTest;

  @UiThread
  public Test_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etTest = Utils.findRequiredViewAsType(source, R.id.et_test, "field 'etTest'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_test, "field 'tvTest' and method 'onViewClicked'");
    target.tvTest = Utils.castView(view, R.id.tv_test, "field 'tvTest'", TextView.class);
    // Kept separately so unbind can remove the click listener after the target's tvTest field has
    // been nulled.
    viewTvTest = view;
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
    // A second unbind fails here, because the first call cleared target as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etTest = null;
    target.tvTest = null;

    viewTvTest.setOnClickListener(null);
    viewTvTest = null;

    this.target = null;
  }
}

/*
 * First step of quick collection: a custom number pad writes the amount into a text view. Its pay
 * action moves on to QuickPay2Act, with the formatted amount in the bundle, only if the text is a
 * positive number. Each time the screen resumes, a saved pay-password flag of "0" brings up a
 * dialog that either closes the screen or opens PayPwd1Act to set a password.
 */
package cn.albeza.superrepay.ui;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.Numpad;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.util.AmountUtils;
import com.ralmemex.android.util.NumberUtils;
import com.ralmemex.android.ui.BaseActivity;

/**
 * 快捷收款第一步：输入金额
 **/
public class QuickPay1Act extends BaseActivity {


    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.num_pad)
    Numpad numPad;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_pay_1;
    }

    @Override
    public void initData() {
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        // The pad's height is 90% of the screen width and it spans the full parent width; on a
        // display 1080 pixels wide it is 972 pixels tall.
        int heightPixels= (int)(widthPixels*0.9);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels);
        numPad.setLayoutParams(layoutParams);
        // The pad writes its keystrokes into this view, and the pay listener reads them back from
        // it.
        numPad.setTextView(tvMoney);
    }

    @Override
    public void initListener() {
        numPad.setPayCardListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = tvMoney.getText().toString().trim();
                boolean money = NumberUtils.isNumeric(s);
                // Rejects non-numeric text and any value not above zero: "0" and "0.00" fail,
                // "12.5" passes.
                if (money && !(Double.valueOf(s) <= 0.0)){
                    //跳转到快捷收款第二步
                    bundle.putString("amount",AmountUtils.formatAmount(s));
                    goActivity(QuickPay2Act.class,bundle);
                }else{
                    showToast("请输入正确金额");
                }
            }
        });
    }

    /**
     * 展示支付密码对话框
     */
    private void showPayPwdDialog() {
        CustomDialog dialog=new CustomDialog(mContext);
        dialog.setTitleText(getString(R.string.dialog_title))
                .setMessageText(getString(R.string.pay_pwd_hint))
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Declining closes this screen.
                        finish();
                    }
                }).setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PayPwd1Act receives its title through the bundle.
                bundle.putString("title", getString(R.string.set_pay_pwd));
                goActivity(PayPwd1Act.class,bundle);
            }
        });
        // Not cancelable, so neither the back key nor a tap outside can dismiss it without a
        // choice.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = UserInfo.loadSavedInstance();
        // Checked in onResume rather than initData, so coming back from the password screens
        // re-reads the saved flag; once PayPwd2Act has saved "1", the dialog no longer appears.
        if ("0".equals(userInfo.getPayPwd())){
            showPayPwdDialog();
        }
    }
}

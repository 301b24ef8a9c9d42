/*
 * Shows the outcome of a quick payment. initData reads tixian_repay_key (1 or 2, as set by
 * QuickPay4Act) and the amount from the bundle. It then sets the status icon, status text, fail
 * detail and button labels. With key 1 the text comes from quick_status via updateStatus. With key
 * 2 the server's error message is shown and confirm is relabelled as pay again. Title back and
 * cancel go to HomeSecondActivity. Confirm goes there after a success and to QuickPay1Act after a
 * failure. Every exit finishes this screen.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;

/**
 *
 * @overview: 支付结果页面
 *
 */

public class QuickPay5Act extends BaseActivity{

	@BindView(R.id.titleBar)
	TitleBar titleBar;
	@BindView(R.id.btn_confirm)
	Button btnConfirm;
	@BindView(R.id.btn_cancel)
	Button btnCancel;
	@BindView(R.id.s_tv_trade_amount)
	SuperTextView sTvTradeAmount;
	@BindView(R.id.s_tv_fail_detail)
	SuperTextView sTvFailDetail;
	@BindView(R.id.iv_status)
	ImageView ivStatus;
	@BindView(R.id.tv_status)
	TextView tvStatus;
	/**
	 * Bundle.getInt returns 0 when the key is absent. Then neither branch in initData runs, and
	 * confirm only finishes the screen.
	 */
	private int payResult;

	@Override
	public int getLayoutId() {
		return R.layout.activity_quick_pay_4;
	}

	@Override
	public void initData() {
		payResult = bundle.getInt("tixian_repay_key");
		// The amount is appended to "¥" as is, so a missing "amount" shows as "¥null".
		sTvTradeAmount.setRightString("\u00a5" + bundle.getString("amount"));
		if (payResult == 1) {
			ivStatus.setImageResource(R.drawable.select_scuccess);
			updateStatus(bundle.getString("quick_status"));
			sTvFailDetail.setVisibility(View.GONE);
			// On the success path the cancel button is hidden, leaving confirm as the way back
			// home.
			btnCancel.setVisibility(View.GONE);
		} else if (payResult == 2) {
			sTvFailDetail.setRightString(bundle.getString("fail_msg"));
			ivStatus.setImageResource(R.drawable.select_failure);
			tvStatus.setText(getString(R.string.trade_fail));
			btnConfirm.setText(getString(R.string.pay_again));
		}
	}

	/**
	 * Maps the server's trans_status: "SUCCESS" and "LOADING" keep the success icon with different
	 * text. Any other value, including null, switches the icon and labels to the failure form.
	 */
	private void updateStatus(String status) {
		if ("SUCCESS".equals(status)) {
			tvStatus.setText(getString(R.string.trade_success));
		} else if ("LOADING".equals(status)) {
			tvStatus.setText("交易正在处理，请稍等片刻后查看交易记录");
		} else {
			ivStatus.setImageResource(R.drawable.select_failure);
			tvStatus.setText(getString(R.string.trade_fail));
			btnConfirm.setText(getString(R.string.pay_again));
		}
	}

	@Override
	public void initListener() {
		titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				Intent i = new Intent();
				i.setClass(context, HomeSecondActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
	}

	@OnClick({R.id.btn_confirm, R.id.btn_cancel})
	public void onViewClicked(View view) {
		Intent i = new Intent();
		// CLEAR_TOP brings an existing instance of the target activity forward and removes
		// activities above it, instead of stacking another copy.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		switch (view.getId()) {
			case R.id.btn_confirm:
				if (payResult == 1) {
					i.setClass(context, HomeSecondActivity.class);
					startActivity(i);
				} else if (payResult == 2) {
					i.setClass(context, QuickPay1Act.class);
					startActivity(i);
				}
				break;
			case R.id.btn_cancel:
				// 返回首页
				i.setClass(context, HomeSecondActivity.class);
				startActivity(i);
				break;
			default:
				break;
		}
		// finish() runs after the switch for every click, so this screen closes even when no
		// activity was started.
		finish();
	}
}

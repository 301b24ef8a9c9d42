/*
 * Handles the SMS-code step. initData reads the order id, card expiry, CVN, reserved mobile and
 * login phone from the bundle, and the text watcher swaps the confirm button's background as the
 * code field becomes empty or non-empty. Confirming with a non-blank code posts these values, the
 * merchant number and the code (key yzm) to ApiConfig.valFastPayUrl. Any response whose handling
 * throws no exception leads to QuickPay5Act: with tixian_repay_key 1 and trans_status when the
 * header reports success, and with key 2 and the error message when it does not. Network errors
 * and exceptions while handling leave this screen open.
 */
package cn.albeza.superrepay.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.bean.JsonHeader;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

import org.json.JSONObject;

/**
 *
 * @overview: 输入验证码, 确认支付
 *
 */

public class QuickPay4Act extends BaseActivity{

	@BindView(R.id.tv_phone)
	TextView tvPhone;
	@BindView(R.id.et_sms_code)
	EditText etSmsCode;
	@BindView(R.id.btn_confirm_pay)
	Button btnConfirmPay;
	/** 订单号 **/
	private String orderId;
	/** 信用卡有效期 **/
	private String expireDate;
	/** 信用卡CVN **/
	private String cvv;
	/** 银行预留手机号 **/
	private String preMobile;

	@Override
	public int getLayoutId() {
		return R.layout.activity_quick_pay_5;
	}

	@Override
	public void initData() {
		orderId = bundle.getString("orderId");
		expireDate = bundle.getString("expireDate");
		cvv = bundle.getString("cvv");
		preMobile = bundle.getString("preMobile");
		String phone = bundle.getString("login_phone");
		// A missing login_phone is formatted as the text "null", because String.format renders a
		// null argument that way.
		tvPhone.setText(String.format(getString(R.string.code_send), phone));
	}

	@Override
	public void initListener() {
		etSmsCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					// Only the background changes; the button stays clickable either way, which is
					// why onViewClicked checks the field again.
					btnConfirmPay.setBackgroundResource(R.drawable.mian_btn_bg_select);
				} else {
					btnConfirmPay.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@OnClick(R.id.btn_confirm_pay)
	public void onViewClicked() {
		// The code is trimmed here but not in the watcher, so input of just " " shows the enabled
		// background yet still only triggers the hint message.
		if (TextUtils.isEmpty(etSmsCode.getText().toString().trim())) {
			showMessage(getString(R.string.reg_input_msgcode_hint));
		} else {
			// The code is read again inside confirmPayment rather than passed in, so both reads
			// see the field's text at the time of the click.
			confirmPayment();
		}
	}

	/** 确认支付 **/
	private void confirmPayment() {
		showLoading();
		Map<String, String> params = ApiConfig.buildCommonParams(context);
		params.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNoCore());
		params.put("orderId", orderId);
		params.put("expireDate", expireDate);
		params.put("cvv", cvv);
		params.put("yzm", etSmsCode.getText().toString().trim());
		params.put("preMobile", preMobile);
		HttpClient2.post(ApiConfig.valFastPayUrl, params, new HttpClient2.ResponseCallback() {

			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}

			@Override
			public void onError(Request request, Exception e) {
				hideLoading();
				// As in QuickPay3Act, the code string passed to the message templates identifies
				// this request, here "218".
				showMessage(String.format(getString(R.string.network_error), "218"));
			}

			public void handleResponse(String response) {
				hideLoading();
				com.ralmemex.android.log.Logger.log("quickPayValApi : response = " + response);
				try {
					JsonHeader baseBean = new Gson().fromJson(response, JsonHeader.class);
					// orderId is written before the branch so that both the success and the
					// failure path carry it on to the result screen.
					bundle.putString("orderId", orderId);
					if (baseBean.getHeader().getSucceed()) {
						// 成功
						JSONObject json = new JSONObject(response);
						// On success the body must be a JSON object containing trans_status;
						// otherwise the JSONException lands in the catch and no navigation
						// happens.
						JSONObject body = json.getJSONObject("body");
						String tranStatus = body.getString("trans_status");
						bundle.putString("quick_status", tranStatus);
						// QuickPay5Act branches on this key: 1 selects the success layout and
						// reads quick_status, 2 selects the failure layout and reads fail_msg.
						bundle.putInt("tixian_repay_key", 1);
					} else {
						bundle.putInt("tixian_repay_key", 2);
						bundle.putString("fail_msg", baseBean.getHeader().getErrMsg());
					}
					goActivity(QuickPay5Act.class, bundle);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					showMessage(String.format(getString(R.string.exception_getdata), "218"));
				}
			}
		}, ApiConfig.valFastPayUrl);
	}
}

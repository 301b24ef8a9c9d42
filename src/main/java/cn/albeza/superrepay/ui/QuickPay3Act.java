/*
 * Handles the password-entry step of a quick payment. initData takes a parameter map from the
 * incoming bundle. When the password grid reports a complete entry, submitPassword RSA-encrypts
 * the password into that map as payPwd and posts the map to ApiConfig.preFastPayUrl. If the
 * response header reports success and its body is a non-empty string, the body goes into the same
 * bundle as orderId, the bundle is handed to goActivity for QuickPay4Act, and this screen
 * finishes. Tapping cancel just finishes.
 */
package cn.albeza.superrepay.ui;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.bean.JsonHeader;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.crypto.RsaUtils;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseActivity;
import com.google.gson.Gson;
import com.ralvotra.GridPasswordView;
import com.squareup.okhttp.Request;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *
 * @overview: 输入支付密码
 *
 */

public class QuickPay3Act extends BaseActivity{

	@BindView(R.id.pswView)
	GridPasswordView pswView;
	/**
	 * The map is filled in initData and then mutated by each submission, so a retry overwrites
	 * payPwd in the same instance.
	 */
	private HashMap<String, String> params;

	@Override
	public int getLayoutId() {
		return R.layout.activity_quick_pay_3;
	}

	@Override
	public void initData() {
		// The cast is unchecked; the bundle must carry a HashMap<String, String> under "params",
		// or submitPassword fails on put.
		params = (HashMap<String, String>) bundle.getSerializable("params");
	}

	@Override
	public void initListener() {
		// Every call to onInputFinish submits the password; calls to onTextChanged do nothing.
		pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {
			}

			@Override
			public void onInputFinish(String psw) {
				submitPassword(psw);
			}

		});
	}

	@OnClick(R.id.tv_cancel)
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_cancel:
				finish();
				break;
			default:
				break;
		}
	}

	/** 提交支付密码 , 生成订单 **/
	private void submitPassword(String pwd) {
		showLoading();
		try {
			params.put("payPwd", RsaUtils.encrypt(pwd));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpClient2.post(ApiConfig.preFastPayUrl, params, new HttpClient2.ResponseCallback() {

			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}

			@Override
			public void onError(Request request, Exception e) {
				hideLoading();
				// Both failure messages of this request format the same resource-provided
				// templates with "217"; QuickPay4Act uses "218" in their place.
				showMessage(String.format(getString(R.string.network_error), "217"));
			}

			public void handleResponse(String response) {
				hideLoading();
				Logger.log("quickPayApi : response = " + response);
				try {
					// Non-JSON input, or a response without a header, throws inside this try and
					// ends in the exception_getdata message rather than a crash.
					JsonHeader baseBean = new Gson().fromJson(response, JsonHeader.class);
					if (baseBean.getHeader().getSucceed()) {
						// 成功
						JSONObject json = new JSONObject(response);
						// A missing body throws a JSONException into the catch below. A present
						// but empty body is handled by the check that follows.
						String orderId = json.getString("body");
						if(TextUtils.isEmpty(orderId)) {
							showMessage("生成订单失败");
							return;
						}
						// The outgoing bundle is this activity's own, so QuickPay4Act also sees
						// whatever else it carried; QuickPay4Act reads expireDate, cvv, preMobile
						// and login_phone from it.
						bundle.putString("orderId", orderId);
						goActivity(QuickPay4Act.class, bundle);
						// Finishing removes this screen from the back stack, so pressing back on
						// the next step does not return to password entry.
						finish();
					} else {
						showMessage(baseBean.getHeader().getErrMsg());
						// On a server-reported failure the screen stays open and pswView.clearPassword() is
						// called before another try.
						pswView.clearPassword();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showMessage(String.format(getString(R.string.exception_getdata), "217"));
				}
			}
		}, ApiConfig.preFastPayUrl);
	}
}

/*
 * Login screen: it fills the phone and password fields from preferences and sets the login button
 * background as both fields become valid. It signs in either with the password or with a WeChat
 * authorisation code that arrives as a local broadcast. Unless the isLoadPub preference is set, a
 * password login first fetches pub data and proceeds only when no update download is pending. Both
 * login routes go to an activation screen when the user info asks for it, and to the home screen
 * otherwise. The receiver registered in initWidget is removed in onDestroy.
 */
package cn.albeza.superrepay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.AppUpdater;
import cn.albeza.superrepay.common.UserApi;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.wxapi.WXEntryActivity;

import com.ralmemex.android.util.PreferenceUtils;
import com.ralmemex.android.util.RegexUtils;
import com.ralmemex.android.ui.BaseActivity;

/**
 * 登录
 */
public class LoginAct extends BaseActivity {
	/**
	 * These fields are package-visible because LoginAct_ViewBinding assigns them directly; they
	 * stay null until that binding runs.
	 */
	@BindView(R.id.et_phone) EditText etPhone;
	@BindView(R.id.iv_del_all) ImageView ivewDel;
	@BindView(R.id.et_pwd) EditText etPwd;
	@BindView(R.id.login_eye) ImageView ivewEye;
	@BindView(R.id.btn_login) Button btnLogin;
	@BindView(R.id.layout_wechat) LinearLayout layoutWechat;
	boolean pendingFlag = false;

	private LocalBroadcastManager localBroadcastManager;

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initWidget() {
		// The result is ignored here; when a download is pending, the update prompt starts as soon
		// as the screen opens.
		checkDownFlag();
		// The WeChat row starts hidden, and nothing in this class shows it again.
		layoutWechat.setVisibility(View.GONE);

		// Listens for the action that wechatReceiver checks; onDestroy must unregister with this
		// same manager.
		localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.albeza.superrepay.wechat");
		localBroadcastManager.registerReceiver(wechatReceiver, intentFilter);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, so saved credentials refill the fields unless the
		// delete icon has emptied them; empty saved values leave the fields untouched.
		String login_phone = PreferenceUtils.getString("login_phone");
		if (!TextUtils.isEmpty(login_phone)) {
			etPhone.setText(login_phone);
		}
		String login_pwd = PreferenceUtils.getString("login_pwd");
		if (!TextUtils.isEmpty(login_pwd)) {
			etPwd.setText(login_pwd);
		}
	}

	@Override
	public void eventOnClick() {
		etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The delete icon is shown only while the phone field has focus.
					ivewDel.setVisibility(View.VISIBLE);
				} else {
					ivewDel.setVisibility(View.GONE);
				}
			}
		});
		etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Flag 1 validates silently so typing raises no toast; only the background
				// changes, and the button stays clickable either way.
				if (isInputValid(1)) {
					btnLogin.setBackgroundResource(R.drawable.mian_btn_bg_select);
				} else {
					btnLogin.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		etPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The test code "#*apptype*#" has 11 characters, so it can only match once the
				// length passes 10.
				if (!TextUtils.isEmpty(s) && s.length() > 10) { //当逐位输入长度大于10位时
					handleAppType(s.toString());
				}

				if (isInputValid(1)) {
					btnLogin.setBackgroundResource(R.drawable.mian_btn_bg_select);
				} else {
					btnLogin.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@OnClick({R.id.iv_del_all, R.id.login_eye, R.id.btn_login, R.id.txt_reg, R.id.txt_forget, R.id.ivew_login_wechat})
	void loginClick(View view) {
		switch (view.getId()) {
			case R.id.iv_del_all:
				// Both the fields and their saved copies are cleared, so the next onStart does not
				// refill them.
				etPhone.setText("");
				etPwd.setText("");
				PreferenceUtils.saveString("login_phone", "");
				PreferenceUtils.saveString("login_pwd", "");
				break;
			case R.id.login_eye:
				// The eye icon's selected state records whether the password is currently shown.
				if (ivewEye.isSelected()) {
					ivewEye.setSelected(false);
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					ivewEye.setSelected(true);
					etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				// Changing the input type can move the cursor, so it is placed at the end of the
				// trimmed text.
				if (!TextUtils.isEmpty(etPwd.getText().toString().trim())) {
					etPwd.setSelection(etPwd.getText().toString().trim().length());
				}
				break;
			case R.id.btn_login:
				// Flag 2 shows a toast for the first failing field, checking the phone before the
				// password.
				if (isInputValid(2)) {
					// The dialog shown here is dismissed by whichever callback ends the chain: the
					// update check or the login.
					showProgressDialog();
					if (PreferenceUtils.getBoolean("isLoadPub", false)) {
						loginWithPassword();
					} else {
						checkUpdate();
					}
				}
				break;
			case R.id.txt_reg:
				goActivity(RegAct.class);
				break;
			case R.id.txt_forget:
				Bundle bun = new Bundle();
				bun.putString("title", getString(R.string.forget_title));
				goActivity(ForgetAct.class, bun);
				break;
			case R.id.ivew_login_wechat:
				bundle = new Bundle();
				bundle.putString("tag", "Auth_login");
				goActivity(WXEntryActivity.class, bundle);
				break;
		}
	}

	/**
	 * 当密码输入框手动输入测试版本时，跳转到测试界面
	 */
	public void handleAppType(String pwd) {
		// Only an exact match opens the test screen; the field is cleared and this screen
		// finishes.
		if ("#*apptype*#".equals(pwd)) {
			etPwd.setText("");
			goActivity(TestUpdateIPAct.class);
			finish();
		}
	}

	/**
	 * 校验用户输入
	 */
	private boolean isInputValid(int flag) {
		// The pattern needs a leading 1, at least one digit from [0-9]+ and nine from \d{9}, so at
		// least 11 digits.
		if (!RegexUtils.matches(etPhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")) {
			// Flag 1 suppresses the toast; any other value shows it. Both failure branches fall
			// through to return false.
			if (1 != flag) {
				showToast(getString(R.string.please_input_right_phone));
			}
		} else if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
			if (1 != flag) {
				showToast(getString(R.string.please_input_right_loginpwd));
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查是否需要更新
	 */
	private void checkUpdate() {
		UserApi.getInstance().getPubData(new UserApi.ResultCallback<String>() {
			@Override
			public void onSuccess(String data) {
				// The fetched data is not used. If a download is pending, checkDownFlag starts the
				// update prompt and the login is dropped.
				if (!checkDownFlag()) {
					loginWithPassword();
				} else {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String code, Exception e) {
				// The network_error text is formatted with ApiConfig.versionInfoType.
				showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiConfig.versionInfoType));
				dismissProgressDialog();
			}
		}, mContext);
	}

	/**
	 * 密码登录
	 */
	private void loginWithPassword() {
		// Sends the trimmed field values as they are at the moment of the call.
		UserApi.getInstance().login(etPhone.getText().toString().trim(), etPwd.getText().toString().trim(), new UserApi.ResultCallback<String>() {
			@Override
			public void onSuccess(String data) {
				dismissProgressDialog();
				// A "1" from the user info means the account needs activation, so the typed
				// credentials are passed on to that screen.
				if ("1".equals(UserInfo.getInstance().getJumpActivate())) {
					Bundle bundle = new Bundle();
					bundle.putString("tag", getString(R.string.activate_login));
					bundle.putString("login_phone", etPhone.getText().toString().trim());
					bundle.putString("login_pwd", etPwd.getText().toString().trim());
					goActivity(ActivateBeforeAct.class, bundle);
				} else {
					goActivity(HomeSecondActivity.class);
				}
			}

			@Override
			public void onFailure(String code, Exception e) {
				// A failure only closes the dialog; no message is shown here.
				dismissProgressDialog();
			}
		}, mContext);
	}

	BroadcastReceiver wechatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("cn.albeza.superrepay.wechat".equals(intent.getAction())) {
				// The tag extra holds a string resource id; only R.string.errcode_success starts a
				// login, and any other value, including the -1 default when the extra is missing,
				// shows the cancel toast.
				int code = intent.getIntExtra("tag", -1);
				if (R.string.errcode_success == code) {
					loginWithWechat(intent.getStringExtra("text"));
				} else {
					showToast("操作取消");
				}
			}
		}
	};

	/**
	 * 微信登录
	 * @param loginCode　授权码
	 */
	private void loginWithWechat(String loginCode) {
		showProgressDialog();
		// Passes null as the second argument and "weixin_auth" as the login type.
		UserApi.getInstance().wechatLogin(loginCode, null, "weixin_auth", new UserApi.ResultCallback<String>() {
			@Override
			public void onSuccess(String data) {
				dismissProgressDialog();
				if ("1".equals(UserInfo.getInstance().getJumpActivate())) {
					Bundle bundle = new Bundle();
					bundle.putString("tag", getString(R.string.activate_wechat_login));
					// The union id comes from the saved user instance, not from this broadcast.
					bundle.putString("wechat_unionid", UserInfo.loadSavedInstance().getUnionId());
					goActivity(ActivateBeforeAct.class, bundle);
				} else {
					goActivity(HomeSecondActivity.class);
				}
			}

			@Override
			public void onFailure(String code, Exception e) {
				dismissProgressDialog();
			}
		}, mContext);
	}

	/**
	 * 有新版本待下载时提示更新
	 * @return 是否有新版本待下载
	 */
	private boolean checkDownFlag() {
		boolean downFlag = false;
		// An empty or "0" downFlag means no download is pending; any other value starts the update
		// check and returns true.
		if (!TextUtils.isEmpty(PreferenceUtils.getString("downFlag")) && !"0".equals(PreferenceUtils.getString("downFlag"))) {
			AppUpdater.checkUpdate(mContext);
			downFlag = true;
		}
		return downFlag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initWidget, so the receiver does not outlive the
		// activity.
		localBroadcastManager.unregisterReceiver(wechatReceiver);
	}
}

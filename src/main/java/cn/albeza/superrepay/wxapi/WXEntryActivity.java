/*
 * Receives WeChat SDK callbacks and, when opened with tag Auth_login, starts a login
 * authorization. initWeChat creates the API, passes the launching intent to handleIntent, and
 * reads tag. initData needs that tag, so it must run after initWeChat. onResp turns the response
 * code into a local broadcast that carries a string resource id and, after a successful login, the
 * auth code under text.
 */
package cn.albeza.superrepay.wxapi;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.ui.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	boolean handled = false;
	private IWXAPI api;
	private LocalBroadcastManager broadcastManager;
	String tag;

	@Override
	public int getLayoutId() {
		return R.layout.activity_wechat;
	}

	@Override
	public void initWeChat() {
		broadcastManager = LocalBroadcastManager.getInstance(context);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		try {
			handled = api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tag = bundle.getString("tag");
	}

	@Override
	public void initData() {
		if ("Auth_login".equals(tag)) {
			sendAuthRequest();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// handleIntent routes the intent to onReq or onResp. An intent it cannot handle closes the
		// activity.
		handled = api.handleIntent(intent, this);
		if (!handled) {
			finish();
		}
	}

	private void sendAuthRequest() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The time in milliseconds with 123 appended as text, so a clock value of 42 gives 42123.
		req.state = System.currentTimeMillis() + "123";
		api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are accepted and ignored.
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = null;
		// Each outcome is sent on the local action cn.albeza.superrepay.wechat, and then the
		// activity finishes.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			intent = new Intent("cn.albeza.superrepay.wechat");
			// The tag extra is an int resource id, not text, so receivers read it as an int.
			intent.putExtra("tag", R.string.errcode_success);
			if ("Auth_login".equals(tag)) {
				SendAuth.Resp response = (SendAuth.Resp) resp;
				String weixinCode = response.code;
				intent.putExtra("text", weixinCode);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			intent = new Intent("cn.albeza.superrepay.wechat");
			intent.putExtra("tag", R.string.errcode_cancel);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			intent = new Intent("cn.albeza.superrepay.wechat");
			intent.putExtra("tag", R.string.errcode_deny);
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			intent = new Intent("cn.albeza.superrepay.wechat");
			intent.putExtra("tag", R.string.errcode_unsupported);
			break;
		default:
			intent = new Intent("cn.albeza.superrepay.wechat");
			intent.putExtra("tag", R.string.errcode_unknown);
			break;
		}
		broadcastManager.sendBroadcast(intent);
		finish();
	}
}

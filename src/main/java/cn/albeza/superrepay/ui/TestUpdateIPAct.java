/*
 * Edits the server address kept in preferences under HttpClient2.SERVER_ADDRESS_KEY. The field
 * starts with the stored value, and Save validates it, stores it and opens LoginAct.
 */
package cn.albeza.superrepay.ui;

import android.view.View;
import android.widget.EditText;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.PreferenceUtils;
import com.ralmemex.android.util.RegexUtils;
import com.squareup.okhttp.HttpUrl;

/**
 * 服务器地址设置（登录界面密码框输入 #*apptype*# 进入）。保存后 HttpClient2 把每个请求都发往这个地址，
 * 然后回到登录界面。
 */
public class TestUpdateIPAct extends BaseActivity implements View.OnClickListener {
    private EditText etServerAddress;

    @Override
    public int getLayoutId() {
        return R.layout.act_test_update_ip;
    }

    @Override
    public void initView() {
        etServerAddress = (EditText) findViewById(R.id.et_server_address);
        etServerAddress.setText(PreferenceUtils.getString(HttpClient2.SERVER_ADDRESS_KEY));
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String address = etServerAddress.getText().toString().trim();
        // Only scheme://host[:port] that OkHttp takes (port 1-65535) is saved; a trailing slash is dropped.
        if (!RegexUtils.matches(address, "^https?://[A-Za-z0-9.\\-]+(:\\d{1,5})?/?$") || HttpUrl.parse(address) == null) {
            showToast(getString(R.string.views_server_address_error));
            return;
        }
        PreferenceUtils.putString(HttpClient2.SERVER_ADDRESS_KEY, address.replaceAll("/$", ""));
        showToast(getString(R.string.views_server_address_saved));
        goActivity(LoginAct.class);
        // Finishing after starting LoginAct keeps this screen off the back stack.
        finish();
    }
}

/*
 * Loads the merchant's fee rates and limits into a list. initData attaches a FeeQuotaAdapter to
 * the list view and then posts the request. The response is parsed with Gson into a FeeQuotaBean,
 * and a status of "200" replaces the adapter's items. The request is tagged with its URL so that
 * onDestroy can cancel it using the same value.
 */
package cn.albeza.superrepay.ui;

import android.widget.ListView;

import butterknife.BindView;

import cn.albeza.superrepay.adapter.FeeQuotaAdapter;
import cn.albeza.superrepay.bean.FeeQuotaBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Request;

import java.util.Map;

/*************************
 * 功能：费率及额度
 **************************/
public class FeeQuotaAct extends BaseActivity {
    @BindView(R.id.lv_fee_quota)
    ListView lvFeeQuota;

    private FeeQuotaAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fee_quota;
    }

    @Override
    public void initData() {
        // The adapter is attached before the request goes out, so the list exists empty while
        // loading and the callback only has to replace its items.
        adapter = new FeeQuotaAdapter(context);
        lvFeeQuota.setAdapter(adapter);
        requestFeeQuota();
    }

    @Override
    public void initListener() {

    }

    private void requestFeeQuota() {
        showLoading();
        // The common parameters are built first, then the merchant number from the saved user info
        // is added to the same map.
        Map<String, String> t_params = ApiConfig.buildCommonParams(context);
        t_params.put("merchant_no_core",UserInfo.loadSavedInstance().getMerchantNoCore());
        HttpClient2.post(ApiConfig.getMerchantRateUrl, t_params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object p_response) {
                handleResponse((String) p_response);
            }

            @Override
            public void onError(Request p_request, Exception p_exp) {
                FeeQuotaAct.this.hideLoading();
                Logger.log("  onError : ");
                // The literal "221" fills the placeholder in the network-error text; the
                // parse-error toast below uses the same value.
                FeeQuotaAct.this.showToast(String.format(FeeQuotaAct.this.context.getResources().getString(R.string.network_error), "221"));
            }

            public void handleResponse(String p_response) {
                try {
                    // Loading is hidden as the first step, so it ends on both the success path and
                    // the server-error path.
                    FeeQuotaAct.this.hideLoading();
                    Gson gson = new Gson();
                    FeeQuotaBean t_bean = gson.fromJson(p_response, FeeQuotaBean.class);
                    if ("200".equals(t_bean.getStatus())) {
                        adapter.replaceItems(t_bean.getData());
                    }else {
                        FeeQuotaAct.this.showToast(t_bean.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    FeeQuotaAct.this.hideLoading();
                    FeeQuotaAct.this.showToast(String.format(FeeQuotaAct.this.context.getResources().getString(R.string.exception_getdata), "221"));
                }
            }
        }, ApiConfig.getMerchantRateUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The URL is the same value passed as the last post argument, so the request this screen
        // started is cancelled when the screen is destroyed.
        HttpClient2.cancelRequest(ApiConfig.getMerchantRateUrl);
    }
}

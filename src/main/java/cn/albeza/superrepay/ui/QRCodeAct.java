/*
 * Shows the merchant's name and a QR code whose content is a payment-collection URL. The URL is
 * built from the server IP, collection code and settlement method passed in the bundle, plus this
 * device's push registration ID, the saved user name and the app type. The code is drawn once, in
 * initData, at 60% of the screen width. A long press on it saves the bitmap to the device.
 */
package cn.albeza.superrepay.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.QrCodeUtils;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.jpush.android.api.JPushInterface;

import cn.albeza.superrepay.common.ScreenHelper;
import com.ralmemex.android.ui.BaseActivity;

public class QRCodeAct extends BaseActivity {


    @BindView(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    private int qrSize;
    private String registrationId;
    private String settlement;
    private String ip;
    private String gatherCode;
    /**
     * Kept after drawing so the long-press handler can save the same image.
     */
    private Bitmap qrBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void initData() {
        registrationId = JPushInterface.getRegistrationID(mContext);
        UserInfo userInfo = UserInfo.loadSavedInstance();
        tvMerchantName.setText(userInfo.getMerchantNameCore());
        // Example: on a screen 1080 pixels wide, 1080 × 0.6 gives a size of 648 pixels.
        qrSize = (int) (new ScreenHelper(mContext).getScreenWidth() * 0.6);
        gatherCode = bundle.getString("gather_code");
        settlement = bundle.getString("settlement");
        ip = bundle.getString("ip");
        // Runs last because the content depends on the three bundle values read just above.
        createQrCode();
    }

    @Override
    public void initListener() {
        ivQrCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                QrCodeUtils.saveImage(mContext,qrBitmap);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    private void createQrCode() {
        try {
            qrBitmap = QrCodeUtils.encode(buildQrContent(), qrSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivQrCode.setImageBitmap(qrBitmap);
    }

    /*
     * 二维码内容：收款地址及参数
     */
    private String buildQrContent() {
        StringBuilder sb = new StringBuilder();
        // Every parameter appended here starts with "&", so the first query separator has to come
        // from ApiConfig.gatherProcessPath. The values are appended in a fixed order.
        sb.append("http://")
                .append(ip)
                .append(ApiConfig.gatherProcessPath)
                .append("&android_registerID=").append(registrationId)
                .append("&settleMent=").append(settlement)
                .append("&gatherCode=").append(gatherCode)
                .append("&merchantName=").append(UserInfo.loadSavedInstance().getUserName())
                .append("&appNo=").append(getString(R.string.app_type));
        return sb.toString();
    }
}

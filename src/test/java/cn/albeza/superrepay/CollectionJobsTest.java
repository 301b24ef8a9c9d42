package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import cn.albeza.superrepay.model.ShopInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.FeeQuotaAct;
import cn.albeza.superrepay.ui.MerPayAct;
import cn.albeza.superrepay.ui.QRCodeAct;

/** The collection service: its status check, applying, QR collection, quick pay and the records. */
public class CollectionJobsTest extends AppTest {

    /** Taps the personal centre's grid item with the given name, as the user does on the home screen. */
    private static void tapHome(Activity home, String name) {
        GridView grid = home.findViewById(R.id.home_gv_my_shop);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((ShopInfo) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void openServiceLeadsToPaymentAndRates() {
        Activity home = login(PHONE);
        tapHome(home, "商户收款");
        assertTrue(next(home) instanceof MerPayAct);
        tapHome(home, "费率限额");
        assertTrue(next(home) instanceof FeeQuotaAct);
    }

    @Test
    public void scanOptionShowsQrOfPayUrlAndSavesIt() throws Exception {
        Activity home = login(PHONE);
        tapHome(home, "商户收款");
        Activity pay = next(home);
        click(pay, R.id.s_tv_alipay_wechat);
        Activity qr = next(pay);
        assertTrue(qr instanceof QRCodeAct);
        ImageView image = qr.findViewById(R.id.iv_qr_code);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(url, url.startsWith(server.url() + "/gather/gatherProcess?&android_registerID="));
        assertTrue(url, url.contains("&settleMent=1&gatherCode=G"));
        image.performLongClick();
        assertEquals("二维码已保存到相册", toast());
    }
}

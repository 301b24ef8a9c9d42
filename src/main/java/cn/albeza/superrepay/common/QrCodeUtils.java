/*
 * Draws a QR code into a Bitmap with ZXing and writes bitmaps as PNG files into the public
 * Pictures directory. encode builds a BitMatrix at the requested size and copies it pixel by pixel
 * into a Bitmap. saveImage names each file by the current time, asks the media scanner to index
 * it, and reports success or failure in a toast.
 */
package cn.albeza.superrepay.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片并保存到相册
 */
public class QrCodeUtils {

    /**
     * 生成边长为 size 像素的二维码，内容按 UTF-8 编码
     */
    public static Bitmap encode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Sets a quiet zone of one module instead of ZXing's default of four, so the code fills
        // more of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // Width and height are read back from the matrix because ZXing returns a larger matrix
        // than requested when size is smaller than the code needs.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) sits at y * width + x, so (2, 1) in a 100-wide
                // matrix is index 102.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 保存图片到相册目录，并通知图库刷新
     */
    public static void saveImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(context, "二维码保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The millisecond timestamp in the name makes each save a new file instead of overwriting
        // an earlier one.
        File file = new File(dir, "qrcode_" + System.currentTimeMillis() + ".png");
        try {
            // The result of mkdirs is ignored; if the directory is missing, the FileOutputStream
            // below throws and the failure toast is shown.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The broadcast asks the media scanner to index the file, so the gallery can list it
            // without waiting for a full rescan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Toast.makeText(context, "二维码已保存到相册", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "二维码保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}

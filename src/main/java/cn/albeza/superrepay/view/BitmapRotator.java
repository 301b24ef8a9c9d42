package cn.albeza.superrepay.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片旋转
 */
public class BitmapRotator {

    /**
     * Returns src turned by degrees, or src itself when it is null or nothing turns. A new bitmap
     * replaces src, and src is recycled.
     */
    public static Bitmap rotate(int degrees, Bitmap src) {
        if (src == null || degrees % 360 == 0) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (rotated != src) {
            src.recycle();
        }
        return rotated;
    }
}

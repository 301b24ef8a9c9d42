/*
 * Decodes image files into downsampled Bitmaps to limit memory use. Both decoders first do a
 * bounds-only pass to read the original size, then choose an inSampleSize from it and decode again
 * with that value. decodeSampledBitmap uses power-of-two steps against a target width.
 * decodeSampledBitmapFromFile uses calculateInSampleSize against a width and height box.
 */
package cn.albeza.superrepay.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** 
 * @comments 图片处理类 
 */  
public class BitmapUtils {  
  
  
    /**
     * 获取压缩后的图片资源
     * @param imgPath
     * @param width
     * @return
     */
    public static Bitmap decodeSampledBitmap(String imgPath,int width){
        // Returns null for an empty path, for any IOException (caught and ignored), or when
        // BitmapFactory cannot decode the file.
        Bitmap bitmap=null;
        if(TextUtils.isEmpty(imgPath)) return null;
        try {
            File f = new File(imgPath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;//只解析图片边沿，获取宽高
            // This stream is read only for dimensions and is consumed by it, so a second stream is
            // opened for the real decode.
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // 保存原始的图片的宽高
            int mWidth = options.outWidth;
            int mHeight = options.outHeight;

            // 设置默认缩放比例
            int scale = 1;
            // Halves while half the shorter side still reaches width. Example: 4000x3000 with
            // width 720 goes 3000, 1500, 750, so scale ends at 4. A width of 0 or less keeps scale 1.
            while (true) {
                if (mWidth> mHeight) {
                    // Clamps mWidth to the shorter side, so the halving test below always compares
                    // against the smaller dimension.
                    mWidth = (mWidth> mHeight) ? mHeight: mWidth;
                }
                // 如果缩小一倍的大小还是大于指定长宽则scale╳2并继续压缩图片
                if (width > 0 && mWidth/ 2 >= width) {
                    mWidth/= 2;
                    mHeight/= 2;
                    scale*= 2;
                } else {
                    break;
                }
            }
            // A fresh Options object keeps values from the bounds pass from carrying into the real
            // decode.
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            options.inInputShareable = true;// 同时设置才会有效
            options.inPurgeable = true;// 当存储Pixel的内存空间在系统内存不足时可以被回收
            try (FileInputStream in = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }

            return bitmap;
        }catch (IOException e){

        }
        return null;
    }

    public static final int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        // A zero bound returns 1 early, which also avoids dividing by zero below.
        if (width==0||height==0){
            return 1;
        }
        int inSampleSize = 1;
        if (outHeight > height || outWidth > width) {
            final int heightRatio = Math.round((float) outHeight / (float) height);
            final int widthRatio = Math.round((float) outWidth / (float) width);
            // Takes the smaller of the two rounded ratios, e.g. 4000x3000 into a 1000x1000 box
            // gives min(3, 4) = 3. The result can be 0 when one side is well under its bound, and
            // BitmapFactory treats values of 1 or less as 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static final Bitmap decodeSampledBitmapFromFile(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Besides sampling, ARGB_4444 is requested as the preferred pixel format for the final
        // decode.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inSampleSize = calculateInSampleSize(options, w, h);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }



}

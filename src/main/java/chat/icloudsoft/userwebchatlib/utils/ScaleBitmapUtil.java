/*
 * Shrinks images as they are decoded, writes bitmaps as JPEG files and resolves image Uris to file
 * paths. getSmallBitmap reads the image size first and then decodes with a power-of-two sample
 * size. saveFile creates the directory before writing at quality 80.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/***
 * 描述：图片缩小与保存
 */
public class ScaleBitmapUtil {
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /** 按 480x800 以内的采样率解码图片 */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while the next halving would still be at least 480 wide or 800
        // high. For 3000x4000 it goes 1, 2, 4 and stops, since 3000/8 is 375 and 4000/8 is 500, so
        // the decode is 750x1000. An undecodable file reports sizes below 1, so the loop is
        // skipped and the second decode returns null.
        while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH || options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void saveFile(Bitmap bitmap, String fileName, String dir) throws IOException {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        saveFile(bitmap, new File(dir, fileName));
    }

    public static void saveFile(Bitmap bitmap, File file) throws IOException {
        // The stream is closed in finally even when compress or flush throws.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /** content:// 或 file:// 的 Uri 转成文件路径 */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Any other scheme goes through the content resolver, and the path stays null when the
        // query gives no cursor or no rows.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }
}

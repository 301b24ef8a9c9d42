/*
 * Resolves an image Uri to a file path. Document Uris are split on their id: external-storage ids
 * map to a path under external storage, and media ids are looked up in the images table. Content
 * Uris are queried directly, file Uris give their own path, and any other Uri yields null.
 */
package cn.albeza.superrepay.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由图库返回的 Uri 得到图片的文件路径
 */
public class UriPathUtils {

    /**
     * 支持外部存储和媒体库的 document Uri，以及 content 与 file Uri，无法得到路径时返回 null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:rest, so "primary:DCIM/a.jpg" gives split[1] =
            // "DCIM/a.jpg". An id without a colon gives one element and falls through to null.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // Here split[1] is the image row id, matched against _ID in the external images
                // table.
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only the DATA column is requested, because its value is the file path.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // A null cursor or an empty result returns null, and the cursor is still closed in
            // finally.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // Query failures, such as a missing DATA column, are swallowed and also end in null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

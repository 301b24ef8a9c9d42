/*
 * Holds the external storage root path, read once when the class loads, and reads an asset into a
 * string by copying its stream into memory in 4096-byte chunks, decoding as UTF-8 only after the
 * last read.
 */
package com.ralmemex.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 存储位置与文件读写
 */
public class StorageConfig {

    /**
     * 外部存储根目录
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getPath();

    public static void deleteFile(File file) {
        file.delete();
    }

    /**
     * 读取 assets 下的文本文件，读取失败时返回空字符串
     */
    public static String readFile(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, and only the n bytes filled by each call are
            // copied, so a short last chunk adds no stale buffer bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}

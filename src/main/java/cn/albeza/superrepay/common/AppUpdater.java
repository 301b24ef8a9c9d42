/*
 * Downloads and installs a newer APK described by values cached in preferences. checkUpdate loads
 * the description, force flag and download URL into static fields and shows a prompt. Confirming
 * calls showDownloadDialog, which opens a progress dialog and starts a thread that streams the
 * file into apkFile. The thread posts to a Handler on the caller's thread: 0 for progress, 1 when
 * finished and 2 for cancel or failure. 1 launches the installer and 2 deletes the file, while the
 * volatile isDownloading flag carries a cancel from the button to the download loop.
 */
package cn.albeza.superrepay.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.LoginAct;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.ui.GApplication;
import com.ralmemex.android.util.StorageConfig;
import com.ralmemex.android.util.PreferenceUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 更新最新版本
 */

public class AppUpdater {
    static File apkFile = null;
    /**
     * Set from preferences in checkUpdate. "2" makes both dialogs non-cancelable, "1" adds an
     * ignore or cancel button, and any other value adds neither.
     */
    public static String downFlag = "";
    /**
     * 最新apk的下载地址
     */
    public static String downloadUrl = "";
    /**
     * 版本更新内容
     */
    public static String verDesc = "";
    static volatile boolean isDownloading = false;

    static {
        // Uses external storage when it is mounted and the image loader's cache directory
        // otherwise, so apkFile is set before any download begins.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            apkFile = new File(StorageConfig.rootPath + File.separator + "super" + File.separator + "superrepay.apk");
        } else {
            apkFile = new File(StorageUtils.getCacheDirectory(GApplication.getApp()).getPath(), "superrepay.apk");
        }
    }

    /**
     * Must run on a thread with a Looper, normally the UI thread, because the dialogs and the
     * Handler created after confirmation are bound to it.
     */
    public static void checkUpdate(final Context context) {
        verDesc = PreferenceUtils.getString("verDesc", "");
        downFlag = PreferenceUtils.getString("downFlag", "");
        downloadUrl = PreferenceUtils.getString("downloadUrl", "");
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitleText(context.getResources().getString(R.string.update_title)).setMessageText(verDesc);
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setPositiveButton("立即体验", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDownloadDialog(context);
            }
        });
        if ("2".equals(downFlag)) {
            dialog.setCancelable(false);
        } else if ("1".equals(downFlag)) {
            dialog.setNegativeButton("忽略", null);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 下载最新的应用
     */
    private static void showDownloadDialog(final Context context) {
        // Set before the thread starts, so a false left by an earlier cancel does not end the new
        // download at its first loop check.
        isDownloading = true;
        View view = View.inflate(context, R.layout.app_update, null);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        final TextView progressText = (TextView) view.findViewById(R.id.tv_progress);
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitleText(context.getResources().getString(R.string.update_title))
                .setMessageText(verDesc).setCustomContent(view);
        if ("2".equals(downFlag)) {
            dialog.setCancelable(false);
        } else if ("1".equals(downFlag)) {
            dialog.setNegativeButton(context.getResources().getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only clears the flag. The thread stops after its current read, closes the
                    // file and posts 2, which deletes it.
                    isDownloading = false;
                }
            });
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The no-argument Handler binds to the calling thread's Looper, so handleMessage runs
        // there and may update the views captured above.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        long progress = (long) msg.obj;
                        progressBar.setProgress((int) progress);
                        progressText.setText(progress + "%");
                        break;
                    case 1:
                        dialog.dismiss();

                        Uri apkUri;
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        // From Android 7.0 a file Uri cannot be handed to another app, so the file
                        // is shared through FileProvider with a read grant. The authority must
                        // match the provider declared as the package name plus .fileprovider.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0及以上
                            apkUri = FileProvider.getUriForFile(context,
                                    context.getPackageName() + ".fileprovider", apkFile);//在AndroidManifest中的android:authorities值
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            apkUri = Uri.fromFile(apkFile);
                        }
                        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        context.startActivity(installIntent);

                        if (context instanceof LoginAct && "2".equals(downFlag)) {
                            ((Activity) context).finish();
                        }
                        break;
                    case 2:
                        dialog.dismiss();
                        StorageConfig.deleteFile(apkFile);
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(downloadUrl.trim());
                HttpResponse httpResponse;
                try {
                    FileOutputStream fileOutputStream = null;
                    httpResponse = client.execute(get);
                    HttpEntity entity = httpResponse.getEntity();
                    // The length is -1 when the server sends none. The check below then skips
                    // progress messages and leaves the bar where it started.
                    long length = entity.getContentLength();
                    InputStream inputStream = entity.getContent();
                    if (inputStream != null) {
                        if (!apkFile.getParentFile().exists()) {
                            apkFile.getParentFile().mkdirs();
                        }
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        apkFile.createNewFile();
                        fileOutputStream = new FileOutputStream(apkFile);
                        byte[] buffer = new byte[1024];
                        int ch = -1;
                        long progress;
                        long currentLength = 0;
                        // The read happens before the flag is tested, so after a cancel one more
                        // chunk, at most 1024 bytes, is read and dropped.
                        while ((ch = inputStream.read(buffer)) != -1 && isDownloading) {
                            fileOutputStream.write(buffer, 0, ch);
                            currentLength += ch;
                            if (length > 0) {
                                // Multiplying before dividing keeps integer precision: 1,024,000
                                // of 2,000,000 bytes gives 102,400,000 / 2,000,000 = 51. Using
                                // long keeps the product from overflowing on large files.
                                progress = currentLength * 100 / length;
                                Message message = handler.obtainMessage();
                                message.what = 0;
                                message.obj = progress;
                                handler.sendMessage(message);
                            }
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // A loop that ends at end of stream leaves the flag true, so only a cancelled
                    // download takes the 2 path here.
                    if (isDownloading) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }
}

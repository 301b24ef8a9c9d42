/*
 * Hosts one web page, taken from the launch bundle's "url" and "title", under a title bar whose
 * back button walks the WebView history before closing. initViews sets the title and picks the
 * right-hand button: save when the title matches the we_enterprise string, otherwise close.
 * initListener configures the WebView, its clients and the "AndroidJS" bridge, then loads the URL.
 * The bridge can start downloadApk. It streams an APK into the shared static apkFile on a worker
 * thread. That thread posts progress, completion or failure to a main-thread Handler, which
 * updates a notification and opens the installer.
 */
package cn.albeza.superrepay.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RemoteViews;

import cn.albeza.superrepay.model.AndroidJS;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.ui.GApplication;
import com.ralmemex.android.util.StorageConfig;
import com.ralmemex.android.view.TitleBar;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WebViewActivity extends BaseActivity {
    WebView webView;
    TitleBar titleBar;

    /**
     * Target of every APK download; it is shared by all instances and chosen once per process in
     * the static block.
     */
    static File apkFile;
    static boolean isDownloading;
    String url;
    Bitmap screenshot;
    /**
     * True until a page finishes loading. In save mode it tells onPageFinished whether the
     * finished page is the entry page, and going back resets it so the save button comes back.
     */
    private boolean isFirstLoad = true;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews notificationView;
    /**
     * Content length reported by the server, or -1 when the server gives none; it is written and
     * read on the download thread.
     */
    private long fileLength;

    static {
        // Uses a "super" folder under StorageConfig.rootPath when external storage is mounted,
        // else the image loader's cache directory for the app; the file name is the same either
        // way.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            apkFile = new File(StorageConfig.rootPath + File.separator + "super" + File.separator + "xmsd.apk");
        else
            apkFile = new File(StorageUtils.getCacheDirectory(GApplication.getApp()).getPath(), "xmsd.apk");
        isDownloading = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back presses are consumed while the WebView has history, so the activity closes only
        // from the first page; key-up events and other keys get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (webView.canGoBack()) {
                    //如果是微企贷保存完成的返回
                    if (activity.getResources().getString(R.string.we_enterprise).equals(bundle.getString("title"))) {
                        // In save mode, going back from a later page restores the hidden save
                        // button and marks the next finished page as the entry page again.
                        if (!isFirstLoad) {
                            titleBar.setShowRight(View.VISIBLE);
                            isFirstLoad = true;
                        }
                    }
                    webView.goBack();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews() {
        // The resolved URL is also the origin reference for the download bridge and the string
        // searched by the progress toast.
        url = HttpClient2.applyServerAddress(bundle.getString("url"));
        Logger.log("url:" + url);
        webView = (WebView) findView(R.id.webView);
        titleBar = (TitleBar) findView(R.id.title_bar);
        // Titles over 8 characters are cut, so a 10-character title shows its first 8 characters
        // plus "...". A null title skips the cut and is set as is.
        if (!TextUtils.isEmpty(bundle.getString("title"))
                && bundle.getString("title").length() > 8) {
            titleBar.setTiteTextView(bundle.getString("title").substring(0, 8) + "...");
        } else {
            titleBar.setTiteTextView(bundle.getString("title"));
        }
        titleBar.setLeftResource(R.drawable.titlebar_back_bg_select);
        // Needed so that getDrawingCache in the save handler returns the rendered page.
        webView.setDrawingCacheEnabled(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Mirrors dispatchKeyEvent, but goBack runs before the save-button check; either
                // order leaves the same state.
                if (webView.canGoBack()) {
                    webView.goBack();
                    if (activity.getResources().getString(R.string.we_enterprise).equals(bundle.getString("title"))) {
                        if (!isFirstLoad) {
                            titleBar.setShowRight(View.VISIBLE);
                            isFirstLoad = true;
                        }
                    }
                } else {
                    finish();
                }
            }
        });
        // Save mode is chosen by comparing the title with the we_enterprise string resource, the
        // same test the back handlers and onPageFinished use.
        if (activity.getResources().getString(R.string.we_enterprise).equals(bundle.getString("title"))){
            titleBar.setShowRight(View.VISIBLE);
            titleBar.setRightTextView("保存");
            titleBar.setRightBtnOnClickListener(new TitleBar.OnRightClickListener() {
                @Override
                public void onRightClick(View view) {
                    try {
                        // The title bar is disabled during the save, and every step runs
                        // synchronously on the main thread.
                        titleBar.setEnabled(false);
                        showToast("保存中，请稍等");
                        screenshot = webView.getDrawingCache();
                        //保存到相册
                        Bitmap bt = compressBitmap(screenshot);
                        // saveBitmap wraps file errors in IllegalStateException, so they reach the
                        // catch below and show the failure toast.
                        saveBitmap(bt);
                        showToast("保存成功");
                        titleBar.setEnabled(true);
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast("保存失败");
                    }
                }
            });

        }else{
            titleBar.setShowRight(View.VISIBLE);
            titleBar.setRightTextView("关闭");
            titleBar.setRightBtnOnClickListener(new TitleBar.OnRightClickListener() {
                @Override
                public void onRightClick(View view) {
                    finish();
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initListener() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage and databases serve the loaded pages and the AndroidJS bridge.
        // The cache mode is LOAD_NO_CACHE, so each load goes to the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        // Geolocation data is kept in an app-private "database" directory.
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);// 显示放大缩小
        webSettings.setSupportZoom(true);

        // Pages get the single-column layout and overview mode unless the title is one of two
        // fixed titles, which keep the default layout.
        if (!"帮助中心".equals(bundle.getString("title")) && !"金融".equals(bundle.getString("title"))) {
            webSettings
                    .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
        }

        // The loading dialog opened here is closed by onProgressChanged at 80% or by onDestroy.
        showLoading();
        // 设置下载监听
        webView.setDownloadListener(new DownloadStarter());

        // 加载进度达到80%时关闭加载框
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress callbacks can arrive many times past 80, so dismissLoading and the
                // toast may run more than once per page.
                if (progress >= 80) {
                    dismissLoading();
                    //根据url判断是否是指定的信用卡申请页面
                    if(url.contains("guangguang.net")){
                        // The url tested above is the activity field, the entry address, not the
                        // page now loading, so the notice depends only on how the activity was
                        // opened.
                        showToast("暂时只支持建行信用卡申请，申请地区仅限深圳");
                    }
                }
            }
        });

        // 处理页面加载链接
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Addresses matching either of two app-launch markers are handed to another app as
                // an intent URI. BROWSABLE is added and the component cleared, so the intent
                // resolves like a browser link rather than to a named component. Parse or start
                // failures are only printed.
                if (url.contains("platformapi/startApp") || url.contains("weixin://")) {
                    Intent intent;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every other address loads in this WebView; returning true tells the WebView
                    // the load is handled here.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // In save mode only pages after the first hide the save button; the first finished
                // page then sets isFirstLoad to false for every later one.
                if (activity.getResources().getString(R.string.we_enterprise).equals(bundle.getString("title"))) {
                    if (!isFirstLoad) {
                        titleBar.setShowRight(View.GONE);
                    }
                }
                isFirstLoad = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }
        });
        // Exposed to page scripts as the window object "AndroidJS"; downloadAndroidApk is the
        // method overridden here.
        webView.addJavascriptInterface(new AndroidJS() {
            @Override
            @JavascriptInterface
            public void downloadAndroidApk(final String apkUrl) {
                // 桥接方法在 WebView 的线程上被调用，界面操作回到主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 只有与本页入口同源的页面才能发起下载，跳转到的其他站点不行
                        Uri page = Uri.parse(String.valueOf(webView.getUrl())), home = Uri.parse(url);
                        if (!TextUtils.equals(page.getScheme(), home.getScheme()) || !TextUtils.equals(page.getHost(), home.getHost())
                                || page.getPort() != home.getPort()) {
                            Logger.log("downLoad : refused" + " = " + page);
                            return;
                        }
                        // The download starts only after the user confirms in this dialog;
                        // declining just dismisses it.
                        final CustomDialog dialog = new CustomDialog(activity);
                        dialog.setTitleText("温馨提示");
                        dialog.setMessageText("是否下载小蜜速贷");
                        dialog.setNegativeButton("再想想", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setPositiveButton("马上下载", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                downloadApk(apkUrl);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        Logger.log("downLoad : onResponse" + " = " + apkUrl);
                    }
                });
            }
        }, "AndroidJS");

        // Loaded after the clients and the bridge are set, so the first page already has them.
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before destroy because the WebView cannot be used after it. dismissLoading
        // covers a page closed before reaching 80%.
        webView.freeMemory();
        webView.clearSslPreferences();
        webView.clearView();
        webView.clearFormData();
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearMatches();
        webView.removeAllViews();
        webView.destroy();
        dismissLoading();
        super.onDestroy();

    }

    /**
     * 实现文件下载监听
     */
    private class DownloadStarter implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // A download link is handed to the system as a VIEW intent on its URL, and whichever
            // app opens that intent does the download.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    //下载apk
    public void downloadApk(final String url) {
        //通知栏
        notificationManager = (NotificationManager) activity.getSystemService(NOTIFICATION_SERVICE);
        // Notification.Builder.build exists from API 16, so the notification is built only there;
        // the handler replaces its content view on each progress message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(this)
                    .setContentTitle("小蜜速贷APP")
                    .setSmallIcon(R.mipmap.icon_xmsd)
                    .build();
        }
        // Custom layout with icon, title, percentage text and progress bar; the handler fills in
        // the text and the bar.
        notificationView = new RemoteViews(getPackageName(), R.layout.down_notification);
        notificationView.setImageViewResource(R.id.id_download_icon, R.mipmap.icon_xmsd);
        notificationView.setTextViewText(R.id.id_download_title, "小蜜速贷APP");

        // A no-argument Handler binds to the calling thread's looper, which is the main thread
        // when downloadApk is reached from the dialog, so the notification is updated there.
        // Codes: 16 carries an Integer percentage, 17 means done, 18 means failed; all use
        // notification id 1.
        final Handler mthHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 16: // 设置下载进度
                        int tempi = (int) msg.obj;
                        notificationView.setTextViewText(R.id.id_download_textview, "下载中 : " + tempi + " %");
                        notificationView.setProgressBar(R.id.id_download_progressbar, 100, tempi, false);
                        notification.contentView = notificationView;
                        notificationManager.notify(1, notification);
                        break;
                    case 17: // 下载完成
                        //跳转安装
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the package installer on the downloaded file through a file URI,
                        // then removes the progress notification.
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        activity.startActivity(intent);
                        notificationManager.notify(1, notification);
                        notificationManager.cancel(1);
                        break;
                    case 18: // 下载失败
                        // 删除临时文件
                        StorageConfig.deleteFile(apkFile);
                        notificationManager.cancel(1);
                        break;
                    default:
                        break;

                }
            }
        };
        new Thread() {
            private InputStream is;
            private FileOutputStream fos;

            @Override
            public void run() {
                try {
                    URL url_t = new URL(url);
                    URLConnection conn = url_t.openConnection();
                    // When the length is -1 the progress messages are skipped, but the file is
                    // still written.
                    fileLength = conn.getContentLength();
                    is = conn.getInputStream();
                    if (is != null) {
                        // Removes any earlier download in the shared file so the new bytes start
                        // in an empty file.
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        apkFile.createNewFile();
                        int readNumt = 0;
                        int len;
                        byte buf[] = new byte[1024];
                        fos = new FileOutputStream(apkFile);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            readNumt += len;
                            if (fileLength > 0) {
                                // The 100L keeps the product in long arithmetic: 524288 bytes read
                                // of 2097152 gives 25. A message is posted for each chunk read, at
                                // most 1024 bytes, so the same percentage repeats many times.
                                int progress = (int) (readNumt * 100L / fileLength);
                                Message message = mthHander.obtainMessage();
                                message.what = 16;
                                message.obj = progress;
                                Logger.log("progress : onResponse" + " = " + progress + "%");
                                mthHander.sendMessage(message);
                            }
                        }
                    }
                    fos.flush();
                    if (fos != null) {
                        fos.close();
                    }
                    // Completion is posted only after the stream ends and the file is closed; an
                    // IOException before that posts code 18 instead.
                    mthHander.sendEmptyMessage(17);
                } catch (IOException e) {
                    Logger.log("IOException : onResponse" + " = " + e.toString());
                    mthHander.sendEmptyMessage(18);
                    e.printStackTrace();
                } finally {
                    // 下载成功或中途出错，都关闭网络流和文件流
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /***
     * 压缩bitmap质量
     */
    public Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes as JPEG, lowering the quality by 10 per pass while the output is at least 401
        // KB. Integer division lets anything under 401*1024 bytes pass. The first pass inside the
        // loop repeats quality 100, then 90, 80 and so on.
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length / 1024 > 400) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // Decoding yields a new bitmap that carries the JPEG compression.
        Bitmap newBitmap = BitmapFactory.decodeStream(bais, null, null);
        return newBitmap;
    }

    public String saveBitmap(Bitmap bmp) {
        String imagePath = "";
        // Locale.US keeps the timestamp digits ASCII. Two saves in the same second get the same
        // name, and the later one overwrites the earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        // Fixed directory path; File.mkdir creates only this last level.
        File file = new File("/sdcard/albeza_shop");
        if (!file.isDirectory()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imagePath = file + "/" + sdf.format(new Date()) + ".png";
        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            if (fos != null) {
                // PNG is lossless, so the value 90 has no effect; the file is a PNG of the already
                // JPEG-compressed bitmap.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }
            //通知系统扫描指定文件
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
        } catch (FileNotFoundException e) {
            // 交给调用处提示保存失败
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return imagePath;
    }
}

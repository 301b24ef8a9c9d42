/*
 * Reads a QR code from the live camera or from a picked image, and returns its text as the
 * "codedContent" extra on the launching intent. onResume opens the camera driver once the preview
 * surface exists, either directly or via surfaceCreated, and creates a CaptureHandler with this
 * activity; onPause tears both down. The right button opens an image picker. The picked file is
 * decoded on a background thread; if that fails, the image goes to ImageCropActivity, and a reply
 * with result code 20 and a "path" extra is decoded the same way. hasSurface, captureHandler and
 * imagePath are shared across these lifecycle and result callbacks.
 */
package cn.albeza.superrepay.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.albeza.superrepay.common.UriPathUtils;
import cn.albeza.superrepay.google.zxing.camera.CameraManager;
import cn.albeza.superrepay.google.zxing.decoding.CaptureHandler;
import cn.albeza.superrepay.google.zxing.decoding.FinishListener;
import cn.albeza.superrepay.google.zxing.decoding.InactivityTimer;
import cn.albeza.superrepay.google.zxing.view.ViewfinderView;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.ui.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 二维码扫描
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    public InactivityTimer inactivityTimer;
    TextView rightButton;
    TextView msgView;
    Integer timeoutSeconds = 15;
    public int cameraId = 0;
    String imagePath;
    private CaptureHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface currently exists, so onResume can open the camera at once
     * or wait for surfaceCreated. surfaceDestroyed clears it.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private MediaPlayer beepPlayer;
    private boolean playBeep;
    private boolean vibrate;

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        CameraManager.init(getApplication());
        cameraId = 0;
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        rightButton = (TextView) findViewById(R.id.tv_right);
        msgView = (TextView) findViewById(R.id.tv_msg);

        Intent temp_intent = getIntent();
        String fromWhere = temp_intent.getStringExtra("fromWhere");
        // When fromWhere is "BankQR", the gallery button is hidden and the hint text cleared, so
        // only live scanning is offered.
        if ("BankQR".equals(fromWhere)) {
            rightButton.setVisibility(View.GONE);
            msgView.setText("");
        }
    }

    @Override
    public void initData() {
        rightButton.setOnClickListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only on the first creation since hasSurface was cleared. That is the
        // path taken when onResume found no surface yet.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume registers the callback and waits, instead of opening the
        // camera on a surface that is gone.
        hasSurface = false;
    }

    /**
     * Returns null before the camera opens and after onPause.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * The beep is skipped unless onResume found the ringer in normal mode. The vibration is a
     * fixed 200 ms pulse whenever vibrate is set, which every onResume does.
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        // A null barcode bitmap counts as a failed scan even when result is present. Either way
        // the activity finishes, with RESULT_OK and the text only on success.
        boolean fag = barcode != null ? true : false;
        if (fag) {
            // Reusing the launching intent keeps its original extras alongside "codedContent" in
            // the result.
            Intent intent = getIntent();
            intent.putExtra("codedContent", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast("扫描失败！");
            finish();
        }
    }

    /**
     * Opens the driver for cameraId on the given surface. On IOException or RuntimeException it
     * shows the error dialog and skips creating the handler. The handler is created once and
     * reused until onPause nulls it.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {

            CameraManager.getInstance().openDriver(surfaceHolder, cameraId);
        } catch (IOException ex) {
            showCameraErrorDialog();
            return;
        } catch (RuntimeException e) {
            showCameraErrorDialog();
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Opening needs an existing surface; otherwise the activity registers as callback and
        // surfaceCreated opens the camera later. SURFACE_TYPE_PUSH_BUFFERS matters for camera
        // preview only on old Android versions and is ignored on newer ones.
        if (hasSurface) {

            initCamera(surfaceHolder);
        } else {

            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, suppresses the beep.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and dropped before the driver closes, so the next initCamera
        // builds a fresh one.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(com.welvarex.ocr.R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                pickImage();
                break;
        }
    }

    /**
     * 去选择二维码图片
     */
    public void pickImage() {
        Intent intent = new Intent();

        // Below KitKat the plain content picker is used. From KitKat on, ACTION_OPEN_DOCUMENT goes
        // through the document picker. Request code 10086 routes the pick back to
        // onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), 10086);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK pick and the crop screen's result code 20 are handled. Anything else,
        // such as a cancelled picker, is ignored and scanning continues.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10086:
                    //选择二维码图片
                    String[] proj = {MediaStore.Images.Media.DATA};
                    //获取选中图片的路径
                    Cursor cursor = getContentResolver().query(data.getData(),
                            proj, null, null, null);
                    // The DATA column can be null for document URIs, in which case UriPathUtils
                    // resolves the path. With no cursor or no row, imagePath keeps its previous value.
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int column_index = cursor
                                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                imagePath = cursor.getString(column_index);
                                if (imagePath == null) {
                                    imagePath = UriPathUtils.getPathFromUri(getApplicationContext(), data.getData());
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    // Decoding runs off the main thread because it loads the full-size file and
                    // scans every pixel. setResult and finish are called from this worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //解析选中的图片
                            Result result = decodeQrFromFile(imagePath);
                            // null means either no code was found or the file could not be read.
                            if (null == result) {
                                //二维码解码失败，进行图片裁剪
                                startImageCrop(imagePath);
                            } else {
                                //二维码解码成功，直接返回扫描结果
                                Intent i = getIntent();
                                String scanResult = result.getText();
                                i.putExtra("codedContent", scanResult);
                                setResult(RESULT_OK, i);
                                finish();
                            }

                        }
                    }).start();

                    break;
            }
        } else if (resultCode == 20) {  // 处理 ImageCropActivity 返回的图片是的需要返回到选择的不裁剪图片的操作
            // Request code 4 is the crop screen started by startImageCrop. Its "path" extra names
            // the image to decode.
            switch (requestCode) {
                case 4:
                    if (data != null) {
                        try {
                            imagePath = data.getStringExtra("path");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //解析选中的图片
                                    Result scanResult = decodeQrFromFile(imagePath);
                                    if (null == scanResult) {
                                        // A cropped image that still fails only shows a toast and
                                        // leaves the scanner open.
                                        showToast("图片无法识别~！");
                                    } else {

                                        Intent i = getIntent();
                                        String mResult = scanResult.getText();
                                        i.putExtra("codedContent", mResult);
                                        setResult(RESULT_OK, i);
                                        finish();
                                    }
                                }
                            }).start();
                        } catch (Exception e) {
                            // This catch covers only reading the extra and starting the thread.
                            // Exceptions thrown inside run are not caught here.
                            showToast("图片识别有误~！");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 选择的二维码图片解码失败, 启动图片剪切界面，让用户指定二维码识别区域
     *
     * @param imagePath waiting for crop image path
     */
    public void startImageCrop(String imagePath) {
        // The crop screen sends its result back under the same "path" key with result code 20,
        // which onActivityResult handles.
        Intent intent = new Intent();
        intent.putExtra("path", imagePath);
        intent.putExtra("flag", false);
        intent.setClass(this, ImageCropActivity.class);
        startActivityForResult(intent, 4);
    }

    /**
     * 解码二维码图片中的二维码信息
     *
     * @param photo_path 被解码的图片路径
     * @return 解码结果，失败时为 null
     */
    protected Result decodeQrFromFile(String photo_path) {
        // A null or empty path returns null before any file access.
        if (TextUtils.isEmpty(photo_path)) return null;
        /***********************************图片转为Bitmap*****************************/
        BitmapFactory.Options options = new BitmapFactory.Options();

        // With inJustDecodeBounds set, the first pass only fills options with the image size. Its
        // returned bitmap is null and is replaced below.
        options.inJustDecodeBounds = true;

        /**
         * options.inJustDecodeBounds=true;
         * 产生一个透明的图片，但是可以获取图片的：width、height、type、fillColor(路径)等等信息
         */

        Bitmap bitmap = BitmapFactory.decodeFile(photo_path, options);

        if (TextUtils.isEmpty(photo_path)) return null;

        /***********************************解码二维码**************************************/

        //定义二维码的参数,重点是编码格式
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // The UTF-8 hint tells the reader how to turn byte-mode content into text.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        /**
         * options.inJustDecodeBounds=false;
         * 不在产生透明的图片，Bitmap 返回有值，可以使用
         */
        options.inJustDecodeBounds = false;
        // The second pass decodes the whole image at full resolution, since inSampleSize keeps its
        // default. A missing or undecodable file gives null.
        bitmap = BitmapFactory.decodeFile(photo_path, options);
        if (bitmap == null) return null;

        Result result = null;

        // One int per ARGB pixel. For example, a 1080x1920 image needs 2,073,600 ints, about 8.3
        // MB, on top of the bitmap itself.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];

        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // RGBLuminanceSource turns the ARGB pixels into luminance. HybridBinarizer thresholds in
        // local blocks, which copes with uneven lighting in photos.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);

        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(
                source));

        try {

            // With no POSSIBLE_FORMATS hint, MultiFormatReader tries every format it supports. A
            // NotFoundException leaves result null.
            result = new MultiFormatReader().decode(bitmap1, hints);

        } catch (NotFoundException e) {

        }

        return result;
    }


}

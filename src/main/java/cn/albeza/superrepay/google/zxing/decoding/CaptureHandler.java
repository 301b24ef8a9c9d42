/*
 * Runs the scan loop between the main thread and a dedicated decode thread. The constructor starts
 * that thread, starts the camera preview and requests a first frame, which CameraManager delivers
 * to decodeHandler. decode crops the frame, tries MultiFormatReader and posts either success with
 * a thumbnail or failure back to this handler on the main thread. Each failure requests one more
 * frame, so frames are decoded one at a time, and success ends the loop by clearing scanning.
 * CameraManager.init and openDriver must have run before construction.
 */
package cn.albeza.superrepay.google.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.albeza.superrepay.google.zxing.camera.CameraManager;
import cn.albeza.superrepay.ui.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫码流程：开始预览，把预览帧交给解码线程，解不出就取下一帧，解出后交给 CaptureActivity.handleDecode。
 */
public final class CaptureHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final CaptureActivity activity;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    /**
     * Started in the constructor and stopped by quitSynchronously; decode runs only on this
     * thread, off the main thread.
     */
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Read and written on the main thread; once it is false, queued results are ignored.
     */
    private boolean scanning = true;

    /**
     * decodeFormats null means every format zxing reads; characterSet null means zxing's guess.
     */
    public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // An empty vector is treated like null, so zxing tries every format it supports.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        multiFormatReader.setHints(hints);
        decodeThread.start();
        // Created after start so that getLooper has a looper to return; messages other than DECODE
        // are ignored.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // The preview must be running first, because requestPreviewFrame does nothing without it.
        CameraManager.getInstance().startPreview();
        CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    /**
     * Runs on the decode thread.
     */
    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = CameraManager.getInstance().buildLuminanceSource(data, width, height);
        Result result = null;
        try {
            // decodeWithState reuses the hints given to setHints instead of resetting them on each
            // call.
            result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧里没有可识别的码
        } finally {
            // Runs whether or not a code was found, so no reader state carries over to the next
            // frame.
            multiFormatReader.reset();
        }
        if (result == null) {
            // obtainMessage on this handler targets the main looper, so the reply crosses back
            // from the decode thread.
            obtainMessage(DECODE_FAILED).sendToTarget();
            return;
        }
        Message message = obtainMessage(DECODE_SUCCEEDED, result);
        // The thumbnail holds ARGB ints, one row per thumbnailWidth, which is why that value also
        // serves as the stride.
        int[] pixels = source.renderThumbnail();
        int thumbnailWidth = source.getThumbnailWidth();
        message.getData().putParcelable("barcode_bitmap", Bitmap.createBitmap(pixels, 0, thumbnailWidth,
                thumbnailWidth, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
        message.sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        // Drops results that arrive after a success or after quitSynchronously.
        if (!scanning) {
            return;
        }
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // Cleared before handleDecode so that no later message can restart the loop.
                scanning = false;
                activity.handleDecode((Result) message.obj, (Bitmap) message.getData().getParcelable("barcode_bitmap"));
                break;
            case DECODE_FAILED:
                // Requesting exactly one more frame here is what keeps scanning going after each
                // miss.
                CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
                break;
        }
    }

    /**
     * Stops the preview and the decode thread, and drops results that have not been handled.
     */
    public void quitSynchronously() {
        scanning = false;
        CameraManager.getInstance().stopPreview();
        // quit ends the decode looper after any frame currently being decoded, and join waits at
        // most 500 ms for it. The removals run afterwards so that a result posted while the thread
        // wound down is also discarded.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}

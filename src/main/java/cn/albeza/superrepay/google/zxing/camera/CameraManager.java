/*
 * Drives one Android camera for barcode scanning through a static instance; getInstance returns
 * null until init has run. openDriver opens the camera and decides whether frames need rotating
 * for a portrait screen, and startPreview starts frames and an auto-focus loop.
 * requestPreviewFrame hands one frame to a handler, and buildLuminanceSource crops that frame to
 * the scan square for zxing. stopPreview and closeDriver undo these steps, while the framing rect
 * is computed once from the display size and then reused.
 */
package cn.albeza.superrepay.google.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 扫码用的摄像头：打开、关闭、预览、逐帧取预览数据，以及扫描框在屏幕和预览帧中的位置。
 * The camera is the device (android.hardware.Camera); under Robolectric its shadow stands in.
 */
public final class CameraManager {
    /**
     * Delay between one auto-focus finishing and the next one starting.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    private static CameraManager cameraManager;

    private final Context context;
    /**
     * Because the focus loop is posted to the main looper, stopPreview's removeCallbacks acts on
     * the same queue.
     */
    private final Handler focusHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    /**
     * Frame size as the camera delivers it, and as decoded: portrait screens turn it by 90°.
     */
    private Camera.Size frameSize;
    private boolean portrait;
    private boolean previewing;
    private Rect framingRect;

    /**
     * A self-rescheduling loop: each finished focus, successful or not, posts the next run 1.5 s
     * later. It stops once previewing is false or the camera is gone, and stopPreview removes any
     * run still pending.
     */
    private final Runnable autoFocusTask = new Runnable() {
        @Override
        public void run() {
            if (camera != null && previewing) {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera focusedCamera) {
                        focusHandler.postDelayed(autoFocusTask, AUTO_FOCUS_INTERVAL_MS);
                    }
                });
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // A new application (the host restarting the app) gets a new manager.
        if (cameraManager == null || cameraManager.context != context) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder, int cameraId) throws IOException {
        // A second call keeps the first camera and holder, so closeDriver must run before
        // reopening.
        if (camera != null) {
            return;
        }
        camera = Camera.open(cameraId);
        // A null result is turned into IOException, so callers handle a single failure type.
        if (camera == null) {
            throw new IOException("no camera " + cameraId);
        }
        camera.setPreviewDisplay(holder);
        frameSize = camera.getParameters().getPreviewSize();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Rotation is used only when the screen is taller than wide while the camera delivers
        // landscape frames. For example, a 1080x1920 screen with a 1920x1080 preview gives
        // portrait true and a 90° display turn.
        portrait = metrics.widthPixels < metrics.heightPixels && frameSize.width > frameSize.height;
        if (portrait) {
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // The preview and its pending callbacks are stopped before release; camera is then
            // nulled so openDriver can open a camera again.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            String focusMode = camera.getParameters().getFocusMode();
            // Only auto and macro modes get the repeating autoFocus loop; other focus modes get no
            // loop.
            if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode)) {
                autoFocusTask.run();
            }
        }
    }

    public void stopPreview() {
        focusHandler.removeCallbacks(autoFocusTask);
        if (camera != null && previewing) {
            // Clears any pending one-shot callback so that no frame is delivered after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width and height
     * in arg1 and arg2.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        // Without a running preview, the request is dropped and no message is ever sent. Each call
        // yields at most one frame, so the receiver must ask again for the next one.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera frameCamera) {
                    // Sends the camera's unrotated size; buildLuminanceSource expects exactly
                    // these values and does any rotation itself.
                    handler.obtainMessage(what, frameSize.width, frameSize.height, data).sendToTarget();
                }
            });
        }
    }

    /**
     * 扫描框：屏幕中央的正方形，边长为屏幕短边的 5/8
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Uses integer math. For a 1080x1920 display: side = 1080*5/8 = 675, left =
            // (1080-675)/2 = 202, top = (1920-675)/2 = 622, giving the rect (202,622)-(877,1297).
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The part of a preview frame under the framing rect, turned upright on portrait screens.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        if (portrait) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns the luminance plane 90° clockwise: source pixel (x,y) lands in row x,
                    // column height-1-y. Only the first width*height bytes, the Y plane, are
                    // copied, which is all that PlanarYUVLuminanceSource reads.
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            data = rotated;
            int swap = width;
            width = height;
            height = swap;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Rect frame = getFramingRect();
        // Scales screen coordinates to frame coordinates on each axis. With the 1080x1920 rect
        // above and a rotated 720x1280 frame: left = 202*720/1080 = 134 and top = 622*1280/1920 =
        // 414.
        int left = frame.left * width / metrics.widthPixels;
        int top = frame.top * height / metrics.heightPixels;
        int right = frame.right * width / metrics.widthPixels;
        int bottom = frame.bottom * height / metrics.heightPixels;
        // The final false asks for no horizontal mirroring.
        return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
    }
}

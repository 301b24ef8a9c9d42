/*
 * Shows a live camera preview in a FrameLayout that stacks a SurfaceView under a FocusView, and
 * handles tap-to-focus, pinch zoom, flash and still capture through the legacy Camera API.
 * Construction runs init, which registers SurfaceCallback and opens the back camera; sizes, flash,
 * preview, touch handling and the orientation sensor are set up only once the surface is created.
 * Taps reach autoFocus through focusAt, and capture also goes through autoFocus, so
 * AutoFocusListener reads the shared capturing flag to decide between taking a picture and showing
 * focus feedback. surfaceDestroyed and releaseResources free the camera.
 */
package cn.albeza.superrepay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @注释:相机
 */
public class CameraView extends FrameLayout {
    private static final String TAG = CameraView.class.getName();// 当前类名
    /**
     * Static, so it is shared by all instances; PictureTakenCallback compares it with the
     * front-facing id to fill the isFrontCamera flag.
     */
    private static int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;// 相机信息id

    private Context context;// 上下文引用
    private SurfaceView surfaceView;// SurfaceView
    private FocusView focusView;// 聚焦自定义视图
    private SurfaceHolder surfaceHolder;// SurfaceHolder
    private Camera camera;// Camera
    private CameraStateListener stateListener;// 照相机状态监听
    private CameraCreatedListener createdListener;// 照相机创建监听
    private PictureListener pictureListener;// 图片监听

    /**
     * Last tapped point in view coordinates; onShake refocuses here, so before any tap it is
     * (0,0).
     */
    private PointF focusPoint = new PointF();// 聚焦位置
    private int previewOffsetY;// Y轴偏移量
    /**
     * Measured in the camera's -1000..1000 area space, so 100 is one twentieth of a full side;
     * calculateFocusArea multiplies it by a coefficient.
     */
    private float focusAreaSize = 100;// 聚焦区域大小 这个参数设置过大或者过小,都对自动聚焦有一定的影响
    private boolean autoFocusDisabled = false;// 自动聚焦停用
    private SizeComparator sizeComparator = new SizeComparator();// 长度大小比较

    /**
     * Applied only in updatePictureSize, which runs from surfaceCreated, so a value set through
     * setPicQuality after the surface exists takes effect at the next surface creation.
     */
    private int jpegQuality = 95;// 拍照质量

    private int flashMode = 0;

    private boolean previewReady = false;// 预览就绪
    private int screenDensity;// 屏幕密度

    /**
     * Updated by the orientation sensor callback; a value below 90 makes a shot be reported as not
     * portrait.
     */
    private int orientationDegrees = 90;// 方向度数

    /**
     * Set by focusAt and cleared by AutoFocusListener or after five seconds; while it is true,
     * onShake does not refocus.
     */
    private boolean focusing;// 正在定点聚焦

    /**
     * Set by startCapture so that the next autofocus callback takes a picture instead of showing
     * focus feedback.
     */
    private boolean capturing = false;// 拍摄中
    private boolean keepPreview;// 保持预览
    private boolean enabled = true;// 启用

    private float lastFingerSpacing;//缩放手势时两根手指间的距离
    private float lastZoomValue;// 缩放值
    /**
     * Stays 0 unless the screen density is exactly DENSITY_HIGH, in which case surfaceCreated sets
     * it to 10 pixels.
     */
    private int zoomThreshold;//焦距变化的敏感度
    /**
     * Set as soon as two pointers are seen and cleared on the following ACTION_UP, so lifting the
     * last finger after a pinch starts no focus animation.
     */
    private boolean multiTouch;// 多点触碰

    public CameraView(Context context) {
        super(context);
        this.context = context;

        init(context, null);

    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init(context, attrs);

    }

    // -----------------------------------------------------

    /**
     * 初始化
     *
     * @param context 上下文引用
     * @param attrs   属性
     */
    private synchronized void init(Context context, AttributeSet attrs) {
        this.context = context;

        // The SurfaceView is built with the same attributes as this layout.
        surfaceView = new SurfaceView(context, attrs);

        focusView = new FocusView(context, attrs);

        // The FocusView is added second, so FrameLayout draws it on top of the preview.
        addView(surfaceView);
        addView(focusView);

        // The camera opens right away, but previewReady stays false until surfaceCreated, so
        // restartPreview and capture do nothing before the surface exists.
        previewReady = false;

        refreshCamera();
    }

    /**
     * 刷新照相机
     */
    private void refreshCamera() {
        initCamera();
    }

    /**
     * 设置拍照质量
     */
    public void setPicQuality(int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    /**
     * 设置图片拍照监听
     *
     * @param listener
     */
    public void setOnCameraTakePictureListener(PictureListener listener) {
        pictureListener = listener;
    }

    /**
     * 方向状态改变监听
     *
     * @param listener
     */
    public void setOnCameraStateChange(CameraStateListener listener) {
        stateListener = listener;
    }

    /**
     * 照相机创建监听
     *
     * @param listener
     */
    public void setOnCameraCreatListener(CameraCreatedListener listener) {
        createdListener = listener;
    }

    /**
     * 获得照相机显示视图
     *
     * @return
     */
    public SurfaceView getCameraSurface() {
        return surfaceView;
    }

    public FocusView getFocusView() {
        return focusView;
    }

    /**
     * 初始化照相机
     */
    public void initCamera() {
        // Registers the surface and orientation callbacks and then opens the camera; the preview
        // itself only starts later, in surfaceCreated.
        setCameraView(getCameraSurface());
        setFocusView(getFocusView());
        openCamera();
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        releaseCamera();
        // The sensor callback is cleared before unregistering, so no further orientation or shake
        // events reach this view.
        OrientationSensor.getInstance().setCallback(null);
        OrientationSensor.getInstance().unregister();
    }

    /**
     * 重启预览
     */
    public void restartPreview() {
        // Before the surface has been created there is no display to attach, so the call is
        // ignored.
        if (previewReady) {//预览准备
            if (camera == null) {
                // After a release this only reopens the camera and does not start the preview.
                openCamera();
            } else {
                camera.stopPreview();
                startPreview();
            }
        }
    }

    /**
     * 拍照
     */
    public final synchronized void capture() {
        // Requires both a created surface and that setCanUse has not disabled the view.
        if (previewReady && enabled) {
            startCapture(false);
        }
    }

    /**
     * 开始捕获
     *
     * @param keepPreviewLive 保持预览
     */
    public final synchronized void startCapture(boolean keepPreviewLive) {
        if (camera != null) {
            // No picture is taken here: autoFocus's callback sees capturing and calls takePicture,
            // so the shot always follows a focus pass, and keepPreview is only handed on to the
            // PictureListener.
            keepPreview = keepPreviewLive;
            capturing = true;
            autoFocus(camera);
        }
    }

    /**
     * 设置照相机可以使用
     *
     * @param canUse
     */
    public void setCanUse(boolean canUse) {
        // Also gates touch handling and the focus feedback shown in AutoFocusListener.
        enabled = canUse;
    }

    /**
     * 设置照相机视图
     *
     * @param surfaceView surfaceView
     */
    private void setCameraView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;

        OrientationSensor.getInstance().setCallback(new CameraEventListener());
        // The density is read here and used in surfaceCreated to choose zoomThreshold.
        screenDensity = context.getResources().getDisplayMetrics().densityDpi;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceCallback());
        surfaceHolder.setKeepScreenOn(true);
        // Requests the push-buffer surface type expected by older camera preview code.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        requestLayout();
    }

    /**
     * 聚焦视图
     *
     * @param focusView
     */
    public void setFocusView(FocusView focusView) {
        this.focusView = focusView;
    }


    /**
     * Returns null when the camera is null or getParameters throws, so every caller checks for
     * null first.
     */
    private Camera.Parameters safeGetParameters(Camera camera) {
        Camera.Parameters parameters = null;
        if (camera != null) {
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parameters;
    }

    /**
     * A rejected setting is printed and ignored, leaving the camera's previous parameters in
     * force.
     */
    private void safeSetParameters(Camera camera, Camera.Parameters parameters) {
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads pointers 0 and 1, so the event must carry at least two pointers.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Steps zoom by 2 when the finger gap changes by more than zoomThreshold, capped to
     * 0..maxZoom. Example: zoom 10, threshold 10, last gap 200, new gap 215 gives 12; a new gap of
     * 205 leaves 10 but still stores 205 as the baseline, so slow spreading under the threshold
     * per event never zooms.
     */
    private int handleZoom(MotionEvent event, Camera.Parameters parameters) {
        int maxZoom = parameters.getMaxZoom();
        int zoom = parameters.getZoom();
        float newDist = getFingerSpacing(event);
        if (newDist > lastFingerSpacing) { //如果两根手指移动的距离大于上次的距离就放大 反之亦然
            if ((newDist - lastFingerSpacing > zoomThreshold)) {//小于焦距变化敏感度，什么也不做
                zoom = zoom + 2;
                if (zoom >= maxZoom) zoom = maxZoom;
            }
        } else if (newDist < lastFingerSpacing) {
            if ((lastFingerSpacing - newDist > zoomThreshold)) {
                zoom = zoom - 2;
                if (zoom <= 0) zoom = 0;
            }
        }
        lastFingerSpacing = newDist;
        parameters.setZoom(zoom);
        safeSetParameters(camera, parameters);
        return zoom;
    }

    /**
     * 关注
     *
     * @param point 关注点
     */
    @SuppressLint("NewApi")
    public void focusAt(PointF point) {
        if (camera == null) {
            return;
        }
        // Both rectangles share one center; the metering rectangle uses coefficient 2, so its side
        // is twice that of the focus rectangle.
        Rect focusRect = calculateFocusArea(point.x, (point.y - previewOffsetY), 1.0f);//由点击区域计算出聚焦矩形
        Rect meteringRect = calculateFocusArea(point.x, (point.y - previewOffsetY), 2.0f);//由点击区域计算出测光矩形
        Camera.Parameters parameters = safeGetParameters(camera);
        if (parameters != null) {
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                //区域对焦 构建聚焦区域
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);//设置为自动聚焦
            }
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();//设置聚焦区域
                // The area weight is 200; with a single area in the list, there is nothing else
                // for the weight to be balanced against.
                focusAreas.add(new Camera.Area(focusRect, 200));//设置聚焦区域  最大聚焦区域是1000，最小-1000
                parameters.setFocusAreas(focusAreas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                //区域测光 构建测光区域
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();//设置测光区域
                meteringAreas.add(new Camera.Area(meteringRect, 200));//设置测光区域
                parameters.setMeteringAreas(meteringAreas);
            }
            // The new areas are written before autoFocus, so this focus pass uses them.
            safeSetParameters(camera, parameters);
        }
        autoFocus(camera);
        // Set after starting autofocus; the Handler is bound to the calling thread's Looper and
        // clears the flag after 5000 ms in case no callback has done so.
        focusing = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {//五秒后进行解除定点
                if (focusing) {
                    focusing = false;
                }
            }
        }, 5000);

    }

    /**
     * @param camera
     */
    private void autoFocus(Camera camera) {
        if (camera != null) {
            try {
                // A new listener is used for each call; if autoFocus throws, the exception is
                // printed and no callback follows, so capturing and focusing keep their values
                // until a later callback.
                camera.autoFocus(new AutoFocusListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 计算对焦区域
     *
     * @param touchX             点击区域x
     * @param touchY             点击区域Y
     * @param coefficient        该值越大区域越大
     * @return 对焦区域
     */
    private Rect calculateFocusArea(float touchX, float touchY, float coefficient) {
        // Example on a 1080x1920 surface with coefficient 1: a touch at (540,960) gives areaSize
        // 100 and center (0,0), so the rectangle is (-50,-50,50,50).
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();//根据view的高宽和相机显示的高宽来计算该区域
        // 相机坐标系相对屏幕旋转了90度
        int centerX = (int) (touchY / (float) surfaceView.getHeight() * 2000 - 1000);
        int centerY = (int) ((1 - touchX / (float) surfaceView.getWidth()) * 2000 - 1000);
        // right and bottom are built from the already clamped left and top and then clamped again,
        // so near an edge the rectangle shrinks. A touch at (0,0) gives center (-1000,1000) and
        // rectangle (-1000,950,-900,1000), only 50 high.
        int left = clamp(centerX - areaSize / 2, -1000, 1000);//聚焦矩形左
        int top = clamp(centerY - areaSize / 2, -1000, 1000);//聚焦矩形上
        int right = clamp(left + areaSize, -1000, 1000);//聚焦矩形右
        int bottom = clamp(top + areaSize, -1000, 1000); //聚焦矩形下
        return new Rect(left, top, right, bottom);//构建聚焦矩形
    }

    /***
     * 该方法用于在一定范围内获取值，如果要获取的值大于最大阈值则取最大阈值，如果小于最小阈值，则取最小阈值
     * @param x   要获取的值
     * @param min 最小阈值
     * @param max 最大阈值
     * @return
     */
    private int clamp(int x, int min, int max) {
        if (x > max)
            return max;
        if (x < min)
            return min;
        return x;
    }

    private synchronized void releaseCamera() {
        try {
            if (camera != null) {
                // The preview callback is detached before the preview stops and the camera is
                // released.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block nulls the camera even if release throws, and removes the touch
            // listener so that taps cannot reach a released camera until surfaceCreated installs a
            // new one.
            camera = null;
            if (null != surfaceView) {
                surfaceView.setOnTouchListener(null);
            }
        }
    }

    /**
     * 开始预览
     */
    public synchronized void startPreview() {
        if (camera != null || previewReady) {
            try {
                // The holder is attached and the orientation set before the preview starts;
                // onCameraCreated runs next, so a listener can adjust the camera before the first
                // frame.
                camera.setPreviewDisplay(surfaceHolder);
                updateOrientation();
                if (createdListener != null) {
                    createdListener.onCameraCreated(camera);
                }
                camera.startPreview();
                autoFocus(camera);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开摄像机
     */
    public synchronized void openCamera() {
        // Any previous instance is released before opening, because Camera.open fails while this
        // client still holds the camera.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        try {
            // If open fails, camera stays null, and most camera methods here then do nothing
            // through their null checks.
            camera = Camera.open(cameraId);
            camera.getClass().getDeclaredField("mEventHandler");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置闪光模式
     *
     * @param model 模型
     */
    public void setFlashModel(int model) {
        flashMode = model;
        // The mode is stored and applied at once; surfaceCreated later calls this with 0, which
        // resets flash to off.
        applyFlashMode(model);
    }

    /**
     * 应用闪光模式
     *
     * @param mode 模式
     */
    private void applyFlashMode(int mode) {
        if (camera != null) {
            Camera.Parameters parameters = safeGetParameters(camera);
            if (parameters != null) {
                List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                // Devices that list one or no flash modes are left untouched.
                if (supportedFlashModes != null && supportedFlashModes.size() > 1) {
                    switch (mode) {
                        case 1://闪光灯常亮
                            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                                safeSetParameters(camera, parameters);
                            }
                            break;
                        case 2://闪光灯自动
                            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                                safeSetParameters(camera, parameters);
                            }
                            break;
                        case 3://闪光灯手电筒
                            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                safeSetParameters(camera, parameters);
                            }
                            break;
                        case 0://闪光灯关闭
                        // Mode 0 and any unknown value both select FLASH_MODE_OFF, provided the
                        // device supports it.
                        default:
                            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                safeSetParameters(camera, parameters);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * 更新预览大小
     */
    private void updatePreviewSize() {
        Camera.Parameters parameters = safeGetParameters(camera);
        if (parameters != null) {
            Camera.Size previewSize = null;
            if (camera != null) {
                List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                // SizeComparator orders the sizes widest first before CameraSizePicker chooses
                // among them.
                Collections.sort(sizes, sizeComparator);
                if (null != sizes) {
                    // Mode 1 is passed for preview sizes; updatePictureSize passes 0.
                    previewSize = CameraSizePicker.chooseSizeByMode(sizes, parameters.getPreviewSize(), Build.MODEL, context, 1);
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                }
            }
            ViewGroup.LayoutParams params = getLayoutParams();
            // Camera sizes are landscape while the view is portrait, so height = width *
            // previewWidth / previewHeight, rounded. Example: measured width 1080 and preview
            // 1920x1080 give 1080*1920/1080 + 0.5, that is 1920.
            params.height = (int) (((double) (getMeasuredWidth() * previewSize.width) / (double) previewSize.height) + 0.5);

            setLayoutParams(params);
            safeSetParameters(camera, parameters);
        }
    }

    /**
     * 更新图片大小
     */
    private void updatePictureSize() {
        Camera.Parameters parameters = safeGetParameters(camera);
        if (parameters != null) {
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            Collections.sort(sizes, sizeComparator);
            if (null != sizes && sizes.size() > 0) {
                Camera.Size pictureSize = CameraSizePicker.chooseSizeByMode(sizes, parameters.getPictureSize(), Build.MODEL, context, 0);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                System.out.println("拍摄像素，宽：" + pictureSize.width + "高：" + pictureSize.height);
            }
            // Quality and JPEG format are set even when the device lists no picture sizes.
            parameters.setJpegQuality(jpegQuality);
            parameters.setPictureFormat(PixelFormat.JPEG);
            safeSetParameters(camera, parameters);
        }
    }

    /**
     * 更新方向
     */
    private void updateOrientation() {
        Camera.Parameters parameters = safeGetParameters(camera);
        if (parameters != null) {
            // Any configuration other than landscape, including undefined, is treated as portrait
            // with a 90 degree display rotation.
            if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                parameters.set("orientation", "portrait");
                setCameraDisplayOrientation(90);
            } else {
                parameters.set("orientation", "landscape");
                setCameraDisplayOrientation(0);
            }

            safeSetParameters(camera, parameters);
        }
    }

    /**
     * 设置照相机显示方向
     */
    public void setCameraDisplayOrientation(int degrees) {
        if (camera != null) {
            Method downPolymorphic;
            try {
                // The method is looked up and invoked by reflection; any failure is printed and
                // the display rotation stays as it was.
                downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", int.class);
                if (downPolymorphic != null)
                    downPolymorphic.invoke(camera, degrees);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // -------------------------------------

    /**
     * 拍照监听接口
     */
    public interface PictureListener {
        /**
         * 图片拍照
         *
         * @param success           是否成功
         * @param data              数据
         * @param isPortrait        是竖屏吗?
         * @param previewKeptActive 保持预览活动吗
         * @param isFrontCamera     是前端像机?
         */
        void onPictureTaken2(boolean success, byte[] data, boolean isPortrait, boolean previewKeptActive, boolean isFrontCamera);
    }

    /**
     * 相机状态监听接口
     */
    public interface CameraStateListener {
        /**
         * 方向改变
         *
         * @param orientation 方向角度
         */
        void onOrientationChanged(int orientation);
    }

    /**
     * 照相机创建监听接口
     */
    public interface CameraCreatedListener {
        /**
         * 创建照相机
         *
         * @param camera
         */
        void onCameraCreated(Camera camera);
    }

    /**
     * 照片拍摄回调
     */
    public class PictureTakenCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The preview stops after every shot; resuming it, for example through restartPreview,
            // is left to the caller.
            camera.stopPreview();
            boolean isFrontCamera = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
            boolean isPortrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
            focusView.clearSurface();
            // A shot counts as portrait only if the configuration is not landscape and the last
            // sensor angle is at least 90.
            isPortrait = isPortrait && !(orientationDegrees < 90);
            if (null != pictureListener) {
                pictureListener.onPictureTaken2(true, data, isPortrait, keepPreview, isFrontCamera);
            }
            System.gc();
        }
    }

    /**
     * 照相机事件监听
     */
    public class CameraEventListener implements OrientationSensor.OrientationCallback {
        @Override
        public void onOrientationChanged(int orientation) {
            if (stateListener != null) {
                // The listener is notified before the stored angle is updated.
                stateListener.onOrientationChanged(orientation);
            }
            orientationDegrees = orientation;
        }

        @Override
        public void onShake() {
            // A shake refocuses only when no tap focus is pending: it cancels any running focus
            // pass, sets auto focus mode and then focuses at the last tapped point.
            if (camera != null && !autoFocusDisabled && !focusing) {
                camera.cancelAutoFocus();
                Camera.Parameters parameters = safeGetParameters(camera);
                if (null != parameters) {
                    if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        // 区域对焦 构建聚焦区域
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);// 设置为自动聚焦
                    }
                    safeSetParameters(camera, parameters);
                }
                try {
                    focusAt(focusPoint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 触摸监听器
     */
    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When the view is disabled, events are still consumed by returning true, but nothing
            // else happens.
            if (enabled) {
                if (camera == null) {
                    return false;
                }
                Camera.Parameters parameters = safeGetParameters(camera);
                if (parameters == null) {
                    return false;
                }
                int currentAction = event.getAction();
                // Any event with two or more pointers goes to the zoom branch and cancels a
                // running focus animation.
                if (event.getPointerCount() > 1) {//多点触控
                    focusView.cancelAnimation();
                    multiTouch = true;
                    if (currentAction == MotionEvent.ACTION_POINTER_DOWN) {
                        lastFingerSpacing = getFingerSpacing(event);//第二个手指按下
                    } else if (currentAction == MotionEvent.ACTION_MOVE) {
                        if (parameters.isZoomSupported()) {//手指移动
                            // Autofocus is cancelled before the zoom parameters are written.
                            camera.cancelAutoFocus();
                            float zoom = handleZoom(event, parameters);
                            // The indicator is updated only when zoom has moved at least 2 since
                            // the value last shown; since handleZoom steps by 2, each applied step
                            // usually shows.
                            if (focusView != null && Math.abs(zoom - lastZoomValue) >= 2) {
                                focusView.showZoom(zoom);
                                lastZoomValue = zoom;
                            }
                        }
                    }
                } else {
                    if (currentAction == MotionEvent.ACTION_DOWN) {//手指点击
                        if (focusView != null && !multiTouch) {//激活集中视图实例
                            // The stored point already has previewOffsetY removed, and focusAt
                            // subtracts it again.
                            PointF point = new PointF(event.getX(), (event.getY() - previewOffsetY));
                            focusPoint = point;
                            focusView.setFocusPoint(event.getX(), (event.getY() - previewOffsetY));
                        }
                    }
                    if (currentAction == MotionEvent.ACTION_UP) {//手指放开
                        // focusAt runs on every single-pointer ACTION_UP, even the one ending a
                        // pinch; multiTouch only suppresses the animation.
                        focusAt(focusPoint);
                        if (focusView != null && !multiTouch) {
                            focusView.startAnimation(focusPoint);
                        }
                        multiTouch = false;
                    }
                }
            }
            // Returning true on ACTION_DOWN is what lets this listener receive the later MOVE,
            // POINTER_DOWN and UP events of the gesture.
            return true;
        }
    }

    /**
     * Surface回调
     */
    public class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (screenDensity == DisplayMetrics.DENSITY_HIGH) {
                zoomThreshold = 10;
            }
            // Set first, then picture size, preview size, flash off and preview start, and only
            // then the touch listener, so taps arrive only once a preview is running.
            previewReady = true;
            updatePictureSize();
            updatePreviewSize();
            setFlashModel(0);
            startPreview();
            surfaceView.setOnTouchListener(new TouchListener());
            // Registered here and unregistered only in releaseResources.
            OrientationSensor.getInstance().register(context);

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            surfaceHolder = holder;
            surfaceHolder.setKeepScreenOn(true);
            // The latest holder is kept so a later startPreview attaches to it, and a focus pass
            // is run after each size or format change.
            autoFocus(camera);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The camera is released whenever the surface goes away; reopening it is up to
            // openCamera or restartPreview.
            releaseCamera();
        }
    }

    /**
     * 自动对焦监听
     */
    public class AutoFocusListener implements Camera.AutoFocusCallback {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            System.out.println("相机聚焦-------->" + success);
            System.out.println("相机拍照-------->" + capturing);
            // A picture is taken whatever the focus result was.
            if (capturing) {
                try {
                    camera.takePicture(null, null, new PictureTakenCallback());
                }catch (Exception e){
                    // If takePicture throws, the listener gets success false with null data.
                    pictureListener.onPictureTaken2(false,null,false,false,false);
                }
            } else {
                // When not capturing and the view is enabled, the focus result is drawn and
                // cleared after one second; when disabled, the overlay is cleared at once.
                if (focusView != null && enabled) {
                    focusView.showFocus(success);//激活聚焦视图实例
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            focusView.clearSurface();
                        }
                    }, 1000);
                } else if (focusView != null) {
                    focusView.clearSurface();
                }
            }
            // Both flags are reset after every callback, so one capture request leads to at most
            // one takePicture.
            focusing = false;
            capturing = false;
        }
    }

    // -------------------------------------

    /**
     * 长度大小比较
     */
    public static class SizeComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareSizes((Camera.Size) obj1, (Camera.Size) obj2);
        }

        /**
         * Sorts in descending order of width, and equal widths compare as 0 whatever their
         * heights. Example: 1920 against 1280 returns -1, so 1920 comes first.
         */
        public int compareSizes(Camera.Size size1, Camera.Size size2) {
            if (size1.width == size2.width)
                return 0;
            return size1.width < size2.width ? 1 : -1;
        }
    }
}

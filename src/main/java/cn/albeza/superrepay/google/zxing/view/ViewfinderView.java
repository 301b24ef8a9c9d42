/*
 * Draws the scan overlay around CameraManager's framing rect and animates a laser line by
 * redrawing its frame area every 20 ms. Four mask rectangles cover everything outside the frame
 * and a 4 px stroke outlines it. laserTop moves down 5 px per draw and wraps back to the top.
 * Nothing is drawn before CameraManager.init has run.
 */
package cn.albeza.superrepay.google.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.albeza.superrepay.google.zxing.camera.CameraManager;
import cn.albeza.superrepay.oem.dididaihuan.R;

/**
 * 扫码取景框：框外半透明遮罩、框线，以及在框内上下移动的扫描线。
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 20L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int frameColor;
    private final int laserColor;
    private int laserTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.views_viewfinder_mask);
        frameColor = getResources().getColor(R.color.views_viewfinder_frame);
        laserColor = getResources().getColor(R.color.views_viewfinder_laser);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.getInstance();
        if (cameraManager == null) {
            return;
        }
        // The rect is in display-pixel coordinates from getFramingRect, not in this view's own
        // size.
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(frameColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(frame, paint);

        // The first draw starts at frame.top because laserTop begins at 0; after that the line
        // moves 5 px per draw. Once the value passes bottom-8 it resets, e.g. with top 622 and
        // bottom 1297 it runs 622, 627, …, 1292 and then goes back to 622.
        laserTop = (laserTop < frame.top || laserTop > frame.bottom - 8) ? frame.top : laserTop + 5;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(laserColor);
        canvas.drawRect(frame.left + 4, laserTop, frame.right - 4, laserTop + 4, paint);
        // Only the frame area is redrawn 20 ms later, and each redraw schedules the next, which
        // keeps the laser moving.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }
}

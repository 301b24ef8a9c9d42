/*
 * Displays an image through its own Matrix, the only transform state: pinches scale it around the
 * gesture focus, one-finger moves translate it, and reset() rebuilds it to fit the drawable
 * centred. reset runs on construction, on each new drawable and on each size change. So a picture
 * set before layout is fitted once the view gets its size. The current transform can be read back
 * through getImageMatrix().
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片控件。新图片和 reset() 都让图片按控件大小居中显示。
 */
public class PinchImageView extends ImageView {
    /**
     * Scaling, dragging and reset all change this one matrix, and each change is pushed with
     * setImageMatrix.
     */
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * Last position of the dragging finger, in view coordinates.
     */
    private float lastX;
    private float lastY;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // postScale builds on the current transform, so pinches accumulate. No zoom limit
                // is applied.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        reset();
    }

    /**
     * 清除缩放和拖动
     */
    public void reset() {
        // ImageView's constructor may set a drawable before this class's fields exist.
        if (matrix == null) {
            return;
        }
        matrix.reset();
        Drawable drawable = getDrawable();
        // Without a drawable or a size the matrix stays identity until a later reset. A 2000x1000
        // image in a 1000x1000 view is scaled by 0.5 to 1000x500 and placed 250 down.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and its isInProgress state gates dragging below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down goes on dragging from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging needs exactly one finger and no pinch in progress. So after a pinch it
                // resumes from the anchor set at ACTION_POINTER_UP, without a jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps coming to this view.
        return true;
    }
}

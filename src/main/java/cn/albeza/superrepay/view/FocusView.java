/*
 * Draws a focus marker, a zoom label and a short shrinking focus animation onto a transparent
 * SurfaceView placed above other views. Every drawing step locks the surface canvas, wipes it to
 * full transparency, draws, and posts it back, so no frame keeps pixels from an earlier one. The
 * focus point in center, the marker size in rectWidth and the running animation thread are shared
 * between callers and the background animation thread. The drawing methods are synchronized on the
 * view so those two sides take turns.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class FocusView extends SurfaceView implements SurfaceHolder.Callback {

    protected SurfaceHolder holder;
    private Paint bitmapPaint = new Paint();
    private Paint focusPaint;
    private float rectWidth;
    private Context context;
    private Bitmap bitmap;
    /**
     * The animation draws this many frames, shrinking the square from rectWidth*scaleFactor by
     * radiusStep each frame.
     */
    private int animSteps = 5;
    private float scaleFactor = 1.5f;
    private PointF center = new PointF();
    private float maxRadius;
    private float radiusStep;
    /**
     * Set true to stop the animation loop; startAnimation sets it back to false before starting a
     * new thread.
     */
    private boolean cancelled = false;
    private Thread animThread;
    float textHeight=15;
    /**
     * Base size for a 480x800 screen; computeTextSize scales it in the constructor, which works
     * because field initializers run before the constructor body.
     */
    float textSize = 26;
    float strokeScale = 1f;
    private Paint textPaint;
    private boolean started=false;
    public FocusView(Context context) {
        super(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        textSize = computeTextSize();

        float density = context.getResources().getDisplayMetrics().density;
        // 30 dp converted to pixels and truncated after adding 0.5: at density 2 this is (int)60.5
        // = 60.
        rectWidth = (int)(30.0f * density + 0.5f);


        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
        bitmapPaint.setColor(Color.TRANSPARENT);

        focusPaint = new Paint();
        focusPaint.setStrokeWidth(4);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setColor(Color.WHITE);

        focusPaint.clearShadowLayer();

        bitmapPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);  // anti alias
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.bottom - fm.top;
    }

    /**
     * 设置聚焦框的大小
     */
    public void setRectWidth(int rectWidth){
        // Takes dp like the constructor's default, so 40 at density 1.5 gives (int)60.5 = 60
        // pixels. Relies on context, which only the two-argument constructor sets.
        float density = context.getResources().getDisplayMetrics().density;
        this.rectWidth = (int)(rectWidth * density + 0.5f);
    }


    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    public void setBitmap(int resId){
        this.bitmap = BitmapFactory.decodeResource(context.getResources(),resId);
    }

    /**
     * The point is stored as given, so later changes to p move the point showFocus uses.
     */
    public void setCenter(PointF p)
    {
        center = p;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * drawColor with TRANSPARENT under the default blend mode leaves existing pixels in place; the
     * CLEAR xfermode paint is what wipes them to fully transparent.
     */
    synchronized void clearCanvas(Canvas canvas){
        if(canvas != null){
            canvas.drawColor(Color.TRANSPARENT);
            Paint clear = new Paint();
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(clear);
        }
    }

    synchronized void clearSurface(){
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            Paint clear = new Paint();
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(clear);

            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvas.drawColor(Color.TRANSPARENT);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public synchronized void showZoom(float val){
        clearSurface();
        float rectWidth = this.rectWidth*(float)(val/10.0+1.0);
        PointF center = new PointF(getWidth()/2,getHeight()/2);
        Canvas canvas = holder.lockCanvas();
        // lockCanvas returns null while the surface is not ready, and then nothing is drawn.
        if (canvas == null) return;
        clearCanvas(canvas);
        focusPaint.setColor(Color.WHITE);
        // val maps to a factor of val/10+1, so val 5 shows "1.5x". The text starts at the
        // horizontal centre because the paint keeps its default left alignment, and its baseline
        // sits one sixth down the view.
        String text = val/10.0+1.0 + "x";
        float textWidth = textPaint.measureText(text);
        canvas.drawText(text,center.x,getHeight()/6,textPaint);
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * radius is half the square's side, so the outline reaches radius pixels each way from (x, y).
     * A set bitmap replaces the square and is centred on (x, y) at its own size, ignoring radius,
     * lineWidth and color.
     */
    private synchronized void drawFocus(float x, float y, float radius, float lineWidth, int color) {
        Canvas canvas = holder.lockCanvas();
        if(canvas != null){
            clearCanvas(canvas);
            if(bitmap != null){
                bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                canvas.drawBitmap(bitmap,x-bitmap.getWidth()/2,y-bitmap.getHeight()/2,bitmapPaint);

            } else{
                focusPaint.setColor(color);
                focusPaint.setStrokeWidth(lineWidth);
                canvas.drawRect(x - radius, y - radius,
                        x + radius, y + radius,
                        focusPaint);
            }
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private synchronized void drawFocusAt(float x, float y, float radius) {
        drawFocus(x,y,radius,4,Color.WHITE);
    }

    /**
     * Stops any running animation first so it cannot draw over the result, then shows a rectWidth
     * square in green or red at the stored center. A center with x at most 1 or y below 1, as with
     * the default (0, 0), draws nothing.
     */
    public synchronized void showFocus(boolean success){
        if(animThread != null){
            cancelled = true;
            animThread.interrupt();

            animThread = null;
        }

        clearSurface();

        if(center.x <= 1 || center.y<1)
            return;
        drawFocus(center.x,center.y,rectWidth,4,success ? Color.GREEN : Color.RED);
    }

    public synchronized void cancelAnimation(){
        if(animThread != null){
            cancelled = true;
            animThread.interrupt();
            animThread = null;
        }
        clearSurface();
    }

    public synchronized void setFocusPoint(float x, float y){
        clearSurface();
        center = new PointF(x,y);
        drawFocusAt(x,y,rectWidth*scaleFactor);
    }

    public synchronized void startAnimation(PointF p){
        clearSurface();
        center = new PointF(p.x,p.y);
        // At density 2, rectWidth 60 gives maxRadius 90 and radiusStep (90-60)/5 = 6, so the
        // frames use radii 90, 84, 78, 72 and 66.
        maxRadius = rectWidth*scaleFactor;
        radiusStep = (maxRadius - rectWidth)/animSteps;

        if (animThread != null) {
            cancelled = true;

            animThread.interrupt();
            animThread = null;
            // The old thread has been interrupted and dropped. This pause runs while the lock is
            // still held, so the old thread cannot draw in the meantime.
            try{
                Thread.sleep(100);
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }
        // Reset only after the old thread is stopped; if it stayed true, the new loop would end
        // before its first frame.
        cancelled = false;
        animThread = new Thread(animRunnable);
        // 动画
        animThread.start();
    }

    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            float dv = 1.0f/animSteps;

            // cancelled and the thread's interrupt (set when a newer animation, showFocus or
            // cancelAnimation replaces it) are checked before every frame. Line width falls by 0.2
            // per frame: 4, 3.8, ..., 3.2.
            for (int i=0;i<animSteps && cancelled==false && !Thread.currentThread().isInterrupted();i++) {
                clearSurface();
                drawFocus(center.x,center.y,maxRadius-radiusStep*i,4-i*dv,Color.WHITE);
                sleep(100);
            }
            // After the frames, the thread waits about five seconds and then clears the surface,
            // unless it was interrupted: the surface then belongs to whoever interrupted it.
            for(int i=5;i>0 && !Thread.currentThread().isInterrupted();i--)
            {
                sleep(1000);
            }
            if (!Thread.currentThread().isInterrupted()) clearSurface();
        }
    };

    /**
     * Scales textSize by the smaller of width/480 and height/800: a 1080x1920 screen gives
     * min(2.25, 2.4) = 2.25, and 26*2.25 = 58.5 rounds to 59.
     */
    private int computeTextSize(){
        float density = Math.min(((float)context.getResources().getDisplayMetrics().widthPixels)/480,
                ((float)context.getResources().getDisplayMetrics().heightPixels)/800);
        return  Math.round((float) (textSize*density));
    }

    private void sleep(long time){
        try{
            Thread.sleep(time);
        }catch (InterruptedException e){
            // Keeps the interrupt, so the animation loop sees it and ends.
            Thread.currentThread().interrupt();
        }
    }
}

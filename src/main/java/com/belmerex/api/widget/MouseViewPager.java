/*
 * Extends ViewPager to paint overlays above its pages: a full-size background bitmap, an
 * annotation bitmap fitted to the displayed image, and a mouse pointer bitmap. dispatchDraw lets
 * the pages draw first, then works out the image's on-screen rectangle from the first child
 * ImageView's matrix and places the overlays inside it, shifted to the current page. The pointer
 * position is kept as fractions of that rectangle. A short tap inside the image moves the pointer
 * there, or hides it when the tap lands on the pointer, and both results are reported in percent
 * through OnValueSizeListener.
 */
package com.belmerex.api.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.belmerex.api.MyLog;
import com.belmerex.api.player.widget.media.OnValueSizeListener;
import com.belmerex.api.tools.DrawPPTImageTools;
import com.belmerex.demo.sewisesdk.R;

public class MouseViewPager extends ViewPager {

    private final static String TAG = "MouseViewPager";
    private Bitmap bgBitmap;

    private Bitmap mouse;
    private float density = 1;
    private DrawPPTImageTools drawPPTImageTools;
    private Paint pptPaint;
    private Bitmap drawPPtBitmap;
    /**
     * Size of the displayed image rectangle, updated by each draw that finds a drawable; it stays
     * 0 until then.
     */
    private float imageWidth = 0;
    private float imageHight = 0;
    /**
     * Pointer position as fractions of the image rectangle; a value of 0 or less on either axis
     * hides the pointer.
     */
    private float mouseX = 0.8f;
    private float mouseY = 0.1f;
    private OnValueSizeListener mOnValueSizeListener;



    public float getImageWidth() {
        return imageWidth;
    }

    public float getImageHight() {
        return imageHight;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
        postInvalidate();
    }


    public void setMouse(Bitmap bitmap) {
        this.mouse = bitmap;
        postInvalidate();
    }

    public void setOnValueSizeListener(OnValueSizeListener onValueSizeListener) {
        this.mOnValueSizeListener = onValueSizeListener;
    }

    public void setDrawPPTImageTools(DrawPPTImageTools drawPPTImageTools) {
        this.drawPPTImageTools = drawPPTImageTools;
    }

    public DrawPPTImageTools getDrawPPTImageTools() {
        return drawPPTImageTools;
    }

    public void setDrawPPtBitmap(Bitmap bitmap) {
        this.drawPPtBitmap = bitmap;
        postInvalidate();
    }

    public void clearCanvasDataList() {
        this.drawPPtBitmap = null;
        postInvalidate();
    }

    /**
     * Takes fractions of the image rectangle, where 0.5 is the centre, not the percentages the
     * listener reports.
     */
    public void setMouse(float x, float y) {
        this.mouseX = x;
        this.mouseY = y;
        postInvalidate();
    }



    public MouseViewPager(Context context) {
        super(context);
        initView(context);
    }

    public MouseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        mouse = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.mouse);
        this.pptPaint = new Paint();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background is drawn after super.dispatchDraw, so it lands above the pages' own
        // content.
        super.dispatchDraw(canvas);
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            RectF rectF = new RectF();
            rectF.top = 0;
            rectF.left = 0;
            rectF.right = getWidth();
            rectF.bottom = getHeight();
            canvas.drawBitmap(bgBitmap, null, rectF, null);
        }

        //至少有一个子视图时才绘制ppt图案和鼠标
        if (getChildCount() >= 1) {
            View childView = getChildAt(0);
            // The first child is cast to ImageView, so the page views must be ImageViews; its
            // matrix gives the rectangle that all the overlays use.
            RectF imageRect = getImgDisplaySize((ImageView) childView);
            if (imageRect == null) return;
            imageWidth = imageRect.width();
            imageHight = imageRect.height();

            //画ppt的图案
            if (drawPPtBitmap != null && !drawPPtBitmap.isRecycled()) {
                RectF dRect = new RectF(imageRect);
                // The pager's canvas is shifted by its horizontal scroll, which for a settled page
                // is the current item times the page width, so the same offset is added to keep
                // the overlay on the visible page.
                dRect.left = imageRect.left + getCurrentItem() * childView.getWidth();
                dRect.right = imageRect.right + getCurrentItem() * childView.getWidth();
                canvas.drawBitmap(drawPPtBitmap, null, dRect, pptPaint);
            }
            //画鼠标
            if (mouse != null && !mouse.isRecycled() && mouseX > 0 && mouseY > 0) {
                //根据x y值获取实际绘制的地方
                float x = mouseX * imageRect.width() + imageRect.left;
                // Example: an image rectangle from 100 to 900 across with mouseX 0.8 puts the
                // pointer's left edge at 740 before the page offset.
                float y = mouseY * imageRect.height() + imageRect.top;
                canvas.drawBitmap(mouse, x + getCurrentItem() * childView.getWidth(), y, null);
            }


        }
    }

    /**
     * Reads the matrix translation (MTRANS_X at index 2, MTRANS_Y at index 5) and mirrors it to
     * get a rectangle centred in the pager. A 1000x600 pager showing an 800x600 image has a
     * translation of 100, 0, which gives 100 to 900 across and 0 to 600 down. When the ImageView
     * has no drawable it returns null, and the overlays are skipped.
     */
    private RectF getImgDisplaySize(ImageView img) {
        if (img.getDrawable() != null) {
            Matrix m = img.getImageMatrix();
            float[] values = new float[10];
            m.getValues(values);
            float x = values[2];
            float y = values[5];
            RectF rectF = new RectF();
            rectF.top = y;
            rectF.bottom = getHeight() - y;
            rectF.left = x;
            rectF.right = getWidth() - x;
            return rectF;
        } else {
            return null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
    }

    /**
     * Time and position of the last ACTION_DOWN, used on ACTION_UP to tell a tap from a swipe.
     */
    long stime = 0;

    private float currentX, currentY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stime = System.currentTimeMillis();
                currentX = ev.getX();
                currentY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Tap handling needs more than one child, while drawing needs only one.
                if (getChildCount() <= 1) break;
                RectF imageRect = getImgDisplaySize((ImageView) getChildAt(0));
                // A release counts as a tap only if it comes within 200 ms of the press and falls
                // inside the image rectangle.
                if (imageRect == null || (System.currentTimeMillis() - stime) >= 200 || !(ev.getX() > imageRect.left && ev.getX() < imageRect.right && ev.getY() > imageRect.top && ev.getY() < imageRect.bottom))
                    break;
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Movement beyond the system touch slop means a swipe, so the pointer is left
                // alone.
                if (Math.abs(ev.getX() - currentX) > touchSlop || Math.abs(ev.getY() - currentY) > touchSlop)
                    break;
                // The hit test uses image-relative fractions, the same as drawing.
                float drawx = mouseX * imageRect.width() + imageRect.left;
                float drawy = mouseY * imageRect.height() + imageRect.top;
                MyLog.i(TAG, "点击的地方x:" + drawx);
                MyLog.i(TAG, "点击的地方y:" + drawy);
                MyLog.i(TAG, "点击的地方getX:" + ev.getX());
                MyLog.i(TAG, "点击的地方getY:" + ev.getY());
                // Touch coordinates are not shifted by the page scroll, so no page offset is added
                // here as it is in dispatchDraw. The hit box reaches one pointer-bitmap width and
                // height on each side of the pointer's drawn corner.
                if (mouse != null && ev.getX() > drawx - mouse.getWidth() && ev.getX() < drawx + mouse.getWidth() && ev.getY() > drawy - mouse.getHeight() && ev.getY() < drawy + mouse.getHeight()) {
                    MyLog.i(TAG, "来来来");
                    // Setting -1 hides the pointer, and the listener then receives -100, -100.
                    mouseX = -1;
                    mouseY = -1;
                    if (mOnValueSizeListener != null) {
                        mOnValueSizeListener.onMouse(mouseX * 100, mouseY * 100);
                    }
                    break;
                }
                float x = ev.getX() - imageRect.left;
                float y = ev.getY() - imageRect.top;
                // Example: with the image from 100 to 900 across, a tap at x 500 gives mouseX 0.5,
                // which is reported as 50.
                mouseX = x / imageRect.width();
                mouseY = y / imageRect.height();
                MyLog.i(TAG, "mouseX:" + mouseX);
                MyLog.i(TAG, "mouseY:" + mouseY);
                if (mOnValueSizeListener != null) {
                    mOnValueSizeListener.onMouse(mouseX * 100, mouseY * 100);
                }
                break;
            default:
                break;
        }
        postInvalidate();
        // The event is still passed on to ViewPager so swipes between pages keep working, and
        // every event also requests a redraw.
        return super.onTouchEvent(ev);
    }
}

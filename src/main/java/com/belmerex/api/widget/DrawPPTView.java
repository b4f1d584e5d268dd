/*
 * Draws a preview of a drawing tool over an optional background image, and records finger strokes
 * for free drawing. setBackgroundBitmap and draw(DrawPPTUtil) store their input and request a
 * redraw. onDraw fits the background to the view height, centred horizontally, then paints the
 * shape named by the tool's type using its colour, size, alpha and fill flag. onTouchEvent turns
 * each touch into fractions of the background rectangle, or of the view when no background was
 * set, and appends them to the tool's point list. onDraw replays that list as a path, so strokes
 * stay aligned with the image. A quick tap when there is no point list to fill is reported through
 * OnTouchListion instead.
 */
package com.belmerex.api.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belmerex.api.MyLog;
import com.belmerex.api.model.SpotData_;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.util.DrawPPTUtil;

public class DrawPPTView extends View {

    private Bitmap bitmap;
    private Paint myPaint;
    private float density;
    private DrawPPTUtil mDrawPPTUtil;
    private Path path;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap released within 200 ms from a longer press.
     */
    private long onTouchTime = 0;

    /**
     * Created empty by setBackgroundBitmap, with its bounds filled in by onDraw; the freeEnd
     * branch and onTouchEvent map points through it whenever it is non-null.
     */
    RectF rectF_bg;

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        // A null bitmap leaves the previous background and rectangle in place.
        if (backgroundBitmap == null) return;
        rectF_bg = new RectF();
        this.bitmap = backgroundBitmap;
        postInvalidate();
    }


    public void setOnTouchListion(OnTouchListion onTouchListion) {
        this.onTouchListion = onTouchListion;
    }

    private OnTouchListion onTouchListion;

    public interface OnTouchListion {
        void onTouch();
    }


    public DrawPPTView(Context context) {
        super(context);
        init(context);
    }

    public DrawPPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public DrawPPTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        myPaint = new Paint();
        density = context.getResources().getDisplayMetrics().density;
        path = new Path();
    }

    /**
     * Keeps a reference to the caller's tool object rather than a copy, so touch points are
     * appended to its own list and later changes to its fields show on the next redraw.
     */
    public void draw(DrawPPTUtil mDrawPPTUtil) {
        this.mDrawPPTUtil = mDrawPPTUtil;
        postInvalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (bitmap != null && !bitmap.isRecycled() && rectF_bg != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            //bitmap的宽高比 (按照高度来缩放，进行试探)
            double bsl = (double) w / (double) h;
            // Example: a 1600x900 bitmap in a view 450 high gives a ratio of 1.78 and a scaled
            // width of 800.
            double bitmapw = (double) getHeight() * bsl;


            rectF_bg.top = 0;
            rectF_bg.bottom = getHeight();
            // Math.round returns a long, so the centring uses integer division; a view 1000 wide
            // gives left 100 and right 900 in the example. A view narrower than the scaled width
            // gives a negative left, and the image runs past both sides.
            rectF_bg.left = (getWidth() - Math.round(bitmapw)) / 2;
            rectF_bg.right = rectF_bg.left + Math.round(bitmapw);

            canvas.drawBitmap(bitmap, null, rectF_bg, myPaint);
        }

        if (mDrawPPTUtil != null && !TextUtils.isEmpty(mDrawPPTUtil.getType())) {
            // Alpha is a 0 to 1 fraction scaled to 0 to 255, so 0.5 becomes 127.
            int alpha = (int) (mDrawPPTUtil.getAlpha() * 255);
            if (mDrawPPTUtil.getIsFill() == 0) {
                myPaint.setStyle(Paint.Style.STROKE);
            } else
                myPaint.setStyle(Paint.Style.FILL);
            // setColor also replaces the paint's alpha, so setAlpha has to run after it for the
            // tool's alpha to take effect.
            myPaint.setColor(Color.parseColor(mDrawPPTUtil.getColor()));
            myPaint.setStrokeWidth(mDrawPPTUtil.getSize());
            myPaint.setTextSize(mDrawPPTUtil.getSize());
            myPaint.setAlpha(alpha);
            switch (mDrawPPTUtil.getType()) {
                // The fixed shapes sit at the view's centre with sizes in dp: a 50dp square, a
                // circle of 25dp radius, or a horizontal line inset 25dp from each side.
                case "rect":
                    canvas.drawRect(getWidth() / 2 - density * 25, getHeight() / 2 - density * 25, getWidth() / 2 + density * 25, getHeight() / 2 + density * 25, myPaint);
                    break;
                case "circle":
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, density * 25, myPaint);
                    break;
                case "line":
                    canvas.drawLine(density * 25, getHeight() / 2, getWidth() - density * 25, getHeight() / 2, myPaint);
                    break;
                case "text":
                    // The trimmed text is measured to centre it horizontally; the baseline sits
                    // half the text size below the vertical centre.
                    float textWidth = myPaint.measureText(mDrawPPTUtil.getText().trim());
                    canvas.drawText(mDrawPPTUtil.getText(), getWidth() / 2 - textWidth / 2, getHeight() / 2 + mDrawPPTUtil.getSize() / 2, myPaint);
                    break;

                case "freeEnd":
                    // Free strokes are always outlined, whatever the fill flag says.
                    myPaint.setStyle(Paint.Style.STROKE);
                    if (mDrawPPTUtil.getSpotDataList() != null) {
                        // The path is rebuilt from the whole point list on every draw, so it must
                        // be reset first or earlier segments would be added again.
                        path.reset();
                        for (int i = 0; i < mDrawPPTUtil.getSpotDataList().size(); i++) {
                            SpotData_ spotData_ = mDrawPPTUtil.getSpotDataList().get(i);
                            float x = spotData_.getX() * getWidth();
                            float y = spotData_.getY() * getHeight();

                            if(rectF_bg!=null){
                                x = spotData_.getX() *rectF_bg.width() + rectF_bg.left;
                                y = spotData_.getY() *rectF_bg.height() + rectF_bg.top;
                            }
                            // Points recorded on ACTION_DOWN start a new sub-path, and the rest
                            // extend it.
                            if (spotData_.isMove())
                                path.moveTo(x, y);
                            else
                                path.lineTo(x, y);
                            MyLog.i("ggg", "ggg x:" + x);
                            MyLog.i("ggg", "ggg y:" + y);
                        }
                        canvas.drawPath(path, myPaint);
                    }
                    break;

            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float xf = event.getX();
        float yf = event.getY();
        // Without a background the fractions are taken over the whole view.
        float posintX = xf / (float) getWidth();
        float posintY = yf / (float) getHeight();

        // Example: with a background spanning 100 to 900 across, a touch at x 500 is stored as
        // (500 - 100) / 800 = 0.5.
        if(rectF_bg!=null){
            posintX = (xf-rectF_bg.left)/rectF_bg.width();
            posintY = (yf-rectF_bg.top)/rectF_bg.height();
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchTime = TimeTools.getSystemTime();
                if (mDrawPPTUtil != null && mDrawPPTUtil.getSpotDataList() != null)
                    mDrawPPTUtil.getSpotDataList().add(new SpotData_(posintX, posintY, true));

                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrawPPTUtil != null && mDrawPPTUtil.getSpotDataList() != null)
                    mDrawPPTUtil.getSpotDataList().add(new SpotData_(posintX, posintY, false));
                break;
            case MotionEvent.ACTION_UP:
                if (mDrawPPTUtil != null && mDrawPPTUtil.getSpotDataList() != null)
                    mDrawPPTUtil.getSpotDataList().add(new SpotData_(posintX, posintY, false));
                else {
                    // This tap check is reached only when there is no tool or no point list, so
                    // free drawing never fires the listener.
                    if (TimeTools.getSystemTime() - onTouchTime < 200) {
                        if (onTouchListion != null) {
                            onTouchListion.onTouch();
                        }
                    }
                }

                break;
            default:
                break;
        }
        this.postInvalidate();
        // Returning true keeps the gesture's MOVE and UP events coming to this view, and each
        // event triggers a redraw so the stroke grows as the finger moves.
        return true;
    }

}

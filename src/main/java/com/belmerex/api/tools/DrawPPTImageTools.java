/*
 * Renders whiteboard-style annotations into an off-screen ARGB bitmap sized at construction and
 * hands each finished bitmap to a registered listener. Live pen input goes through drawPoint,
 * which records each normalized point in the spot list and extends a single stroke path. getData
 * packs that list into shorts. Stored CanvasData entries hold text, rect, line, circle and
 * freehand shapes. createDrawPPT replays all of them on a fresh bitmap, and addCanvasData paints
 * one more on top; both work on a background thread. The bitmap, its canvas and the point path are
 * shared, guarded by this instance's monitor, which the synchronized methods and the background
 * threads all take.
 */
package com.belmerex.api.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.belmerex.api.MyLog;
import com.belmerex.api.model.CanvasData;
import com.belmerex.api.model.DrawDataCircle;
import com.belmerex.api.model.DrawDataFree;
import com.belmerex.api.model.DrawDataLine;
import com.belmerex.api.model.DrawDataRect;
import com.belmerex.api.model.DrawDataText;
import com.belmerex.api.model.DrawPPTData;
import com.belmerex.api.model.SpotData_;
import com.belmerex.api.util.DrawPPTUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every shape coordinate is a fraction of the target rectangle. With the default 800x600 bounds, x
 * 0.25 maps to 0.25 * 800 + 0 = 200 px.
 */
public class DrawPPTImageTools {
    /**
     * Canvas wrapping the current bitmap; createBitmap replaces it whenever the bitmap is
     * recreated.
     */
    private Canvas canvas;
    private Bitmap bitmap;
    /**
     * When false, createDrawPPT skips every stored entry whose eTime is above zero.
     */
    private boolean isNormal = true;
    private int width;
    private int height;
    /**
     * Path of the current live stroke; it is reset at each move point and by clear.
     */
    private Path drawPath;
    /**
     * Stroke paint for live points only, configured by setPaint, so replaying stored shapes
     * through pptPaint never changes the pen style.
     */
    private Paint pptPaint_;

    /**
     * Paint reused for every stored shape; style, color, width and alpha are all set again per
     * shape before drawing.
     */
    private Paint pptPaint;
    /**
     * Display density, multiplying shape sizes of 1 or more. At density 3, size 2 gives a 6 px
     * stroke.
     */
    private float density = 1;
    /**
     * Stored entries replayed by createDrawPPT; some add methods also paint them at once, others
     * only record them.
     */
    private List<CanvasData> canvasDataList = new ArrayList<>();
    /**
     * Points recorded by drawPoint in arrival order, later encoded by getData.
     */
    private List<SpotData_> spotDataList = new ArrayList<>();
    /**
     * Target area that normalized coordinates are scaled into; it starts as the whole bitmap.
     */
    private RectF cRectF;
    /**
     * Receives the bitmap after each drawPoint and after each background render finishes, possibly
     * on the worker thread.
     */
    private OnDrawBitmapCompleteListen onDrawBitmapCompleteListen;
    private DrawPPTUtil myDrawPPTUtil;

    /**
     * Starts the live pen as black 5 px strokes. No bitmap exists yet; the first drawPoint or
     * addCanvasData creates one.
     */
    public DrawPPTImageTools(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        drawPath = new Path();
        pptPaint_ = new Paint();
        pptPaint_.setColor(Color.BLACK);
        pptPaint_.setStyle(Paint.Style.STROKE);
        pptPaint_.setStrokeWidth(5f);
        pptPaint = new Paint();
        // Read once here, so a later density change does not affect this instance.
        density = context.getResources().getDisplayMetrics().density;
        // Bounds are (0, 0, width, height), so a normalized coordinate of 1 lands on the right or
        // bottom edge.
        cRectF = new RectF();
        this.cRectF.top = 0;
        this.cRectF.bottom = height;
        this.cRectF.left = 0;
        this.cRectF.right = width;
    }

    /**
     * Takes effect on the next createDrawPPT, not on shapes already painted.
     */
    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    /**
     * Returns the live list, so changes made by callers affect what getData encodes.
     */
    public List<SpotData_> getSpotDataList() {
        return spotDataList;
    }

    /**
     * Only records the point; drawPoint is the call that also paints it.
     */
    public void addSpotDataList(SpotData_ data) {
        spotDataList.add(data);
    }

    public void clearSpotDataList() {
        spotDataList.clear();
    }

    /**
     * Recorded for the next createDrawPPT replay but not painted now.
     */
    public void addCanvasDataNoDraw(CanvasData data) {
        canvasDataList.add(data);
    }

    /**
     * Records the entry and paints it on top of the current bitmap without redrawing earlier
     * entries.
     */
    public void addCanvasDataList(CanvasData data) {

        canvasDataList.add(data);
        addCanvasData(data);
    }

    /**
     * Leaves only this entry in the list but does not reset the bitmap, so earlier drawings stay
     * visible until createDrawPPT or clear runs.
     */
    public void addCanvasDataListClera(CanvasData data) {
        canvasDataList.clear();
        canvasDataList.add(data);
        addCanvasData(data);
    }

    /**
     * Returns null for an empty list, otherwise x and y pairs scaled by 32767 and truncated. A
     * point at (0.5, 0.25) becomes 16383, 8191.
     */
    public short[] getData() {
        if (spotDataList == null || spotDataList.size() <= 0) {

            return null;
        }
        List<Short> dataList = new ArrayList<>();
        for (int i = 0; i < spotDataList.size(); i++) {
            SpotData_ data = spotDataList.get(i);
            // Each move point after the first gets the pair 0xFFFF, 0x0000 written before its
            // coordinates; the first point never gets it, even when it is a move.
            if (data.isMove() && i > 0) {
                dataList.add((short) 0xffff);
                dataList.add((short) 0x00);
                dataList.add((short) (data.getX() * 32767));
                dataList.add((short) (data.getY() * 32767));
            } else {
                dataList.add((short) (data.getX() * 32767));
                dataList.add((short) (data.getY() * 32767));
            }
        }
        // Closing sequence appended once after all points, so an empty stroke never reaches here
        // because of the early return.
        dataList.add((short) 0xFFFF);
        dataList.add((short) 0x0000);
        dataList.add((short) 0xFFFF);
        dataList.add((short) 0xFFFF);
        short[] datas = new short[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            datas[i] = dataList.get(i);
        }
        MyLog.i("TAG", GsonTools.getInstance().toJson(datas));
        return datas;
    }

    /**
     * Returns a copy, so callers can modify it without changing what createDrawPPT replays.
     */
    public List<CanvasData> getCanvasDataList() {
        List<CanvasData> arr = new ArrayList<>();

        arr.addAll(canvasDataList);
        return arr;
    }

    /**
     * Also recycles the bitmap, so the next draw starts on a blank one; recorded spot points are
     * kept.
     */
    public void clearCanvasDataList() {
        canvasDataList.clear();
        clear();
    }

    public void setOnDrawBitmapCompleteListen(OnDrawBitmapCompleteListen onDrawBitmapCompleteListen) {
        this.onDrawBitmapCompleteListen = onDrawBitmapCompleteListen;
    }

    /**
     * Replaces all stored entries, then asynchronously redraws everything on a new bitmap.
     */
    public void addCanvasDataList(List<CanvasData> canvasDataList) {
        this.canvasDataList.clear();
        this.canvasDataList.addAll(canvasDataList);
        createDrawPPT();
    }

    public DrawPPTUtil getMyDrawPPTUtil() {
        return myDrawPPTUtil;
    }

    /**
     * Returns the live rectangle, so changing it moves where every later shape and point is
     * placed.
     */
    public RectF getcRectF() {
        return cRectF;
    }

    /**
     * Color must be a string Color.parseColor accepts, or it throws IllegalArgumentException. Size
     * is used as raw pixels, with no density scaling.
     */
    public void setPaint( DrawPPTUtil myDrawPPTUtil) {
        this.myDrawPPTUtil = myDrawPPTUtil;
        pptPaint_.setStyle(Paint.Style.STROKE);
        pptPaint_.setColor(Color.parseColor(myDrawPPTUtil.getColor()));
        pptPaint_.setStrokeWidth(myDrawPPTUtil.getSize());
        pptPaint_.setAlpha(255);
    }

    /**
     * Holds the monitor so a background render cannot draw while the canvas is swapped. The
     * previous bitmap is recycled first.
     */
    public synchronized void createBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // A newly created ARGB_8888 bitmap starts fully transparent.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    /**
     * Point coordinates are normalized like shapes. The listener runs on the calling thread after
     * each point.
     */
    public synchronized void drawPoint(SpotData_ spotData) {
        // a fresh bitmap starts a new stroke
        if (bitmap == null || bitmap.isRecycled()) {
            createBitmap();
            // Forcing a move here makes the stroke begin with moveTo rather than a line from a
            // stale path position.
            spotData.setMove(true);
        }
        // Recorded before drawing, so getData sees the point even though rendering happens
        // afterwards.
        addSpotDataList(spotData);
        final float x = spotData.getX() * cRectF.width() + cRectF.left;
        final float y = spotData.getY() * cRectF.height() + cRectF.top;
        if (spotData.isMove()) {
            drawPath.reset();
            drawPath.moveTo(x, y);
        } else {
            drawPath.lineTo(x, y);
        }
        // The whole path since the last move is redrawn each time, repainting earlier segments
        // over the same pixels.
        canvas.drawPath(drawPath, pptPaint_);
        if (onDrawBitmapCompleteListen != null) {
            onDrawBitmapCompleteListen.onDrawBitmapCompleteListen(bitmap);
        }
    }

    /**
     * Returns immediately; rendering happens on a new thread, which recreates the bitmap and
     * replays every stored entry in list order.
     */
    public void createDrawPPT() {


        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (DrawPPTImageTools.this) {
                createBitmap();
                // A snapshot copy, so the loop does not iterate canvasDataList itself while other
                // calls add to or clear it.
                List<CanvasData> canvasData = new ArrayList<>();

                canvasData.addAll(canvasDataList);
                for (CanvasData data : canvasData) {
                    if (data.geteTime() > 0 && !isNormal) {
                        continue;
                    }
                    // An entry with null data is skipped, and later entries are still drawn.
                    if (data.getData() == null) {
                        continue;
                    }
                    for (DrawPPTData pptData : data.getData()) {
                        if (pptData == null || TextUtils.isEmpty(pptData.getType()) || pptData.getData() == null) {
                            continue;
                        }

                        // Returning here ends the whole render, including the listener call below.
                        if (cRectF == null) {
                            return;
                        }
                        switch (pptData.getType()) {
                            case "text":
                                DrawDataText drawDataText = (DrawDataText) pptData.getData();
                                pptPaint.setStyle(Paint.Style.FILL);
                                pptPaint.setColor(Color.parseColor(drawDataText.getColor()));
                                // Text size is a fraction of the target width. A size of 0.05 on
                                // an 800 px width gives 40 px text.
                                pptPaint.setTextSize(drawDataText.getSize() * cRectF.width());
                                pptPaint.setAlpha(255);
                                final float _x = drawDataText.getX() * cRectF.width() + cRectF.left;
                                final float _y = drawDataText.getY() * cRectF.height() + cRectF.top;
                                String msg = drawDataText.getValue();
                                canvas.drawText(msg, _x, _y, pptPaint);
                                break;
                            case "rect":
                                DrawDataRect drawDataRect = (DrawDataRect) pptData.getData();
                                // isFill 0 draws only the outline; any other value fills the
                                // rectangle.
                                if (drawDataRect.getIsFill() == 0) {
                                    pptPaint.setStyle(Paint.Style.STROKE);
                                } else {
                                    pptPaint.setStyle(Paint.Style.FILL);
                                }

                                pptPaint.setColor(Color.parseColor(drawDataRect.getColor()));
                                // Sizes of 1 or more are scaled by density. Smaller ones are a
                                // fraction of the width with a 1 px floor: 0.005 * 800 gives 4 px,
                                // and 0.0005 * 800 = 0.4 becomes 1.
                                if (drawDataRect.getSize() >= 1) {
                                    pptPaint.setStrokeWidth((drawDataRect.getSize()) * density);
                                } else {
                                    float strokeWidth = drawDataRect.getSize() * cRectF.width();
                                    if (strokeWidth < 1) {
                                        strokeWidth = 1;
                                    }
                                    pptPaint.setStrokeWidth(strokeWidth);
                                }

                                // Alpha is a 0..1 fraction truncated to 0..255, so 0.5 becomes
                                // 127.
                                int alpha = (int) (drawDataRect.getAlpha() * 255);
                                pptPaint.setAlpha(alpha);
                                float left = drawDataRect.getX() * cRectF.width() + cRectF.left;
                                float top = drawDataRect.getY() * cRectF.height() + cRectF.top;
                                float right = (drawDataRect.getX() + drawDataRect.getWidth()) * cRectF.width() + cRectF.left;
                                float bottom = (drawDataRect.getY() + drawDataRect.getHeight()) * cRectF.height() + cRectF.top;
                                canvas.drawRect(left, top, right, bottom, pptPaint);
                                break;
                            case "line":
                                DrawDataLine drawDataLine = (DrawDataLine) pptData.getData();
                                pptPaint.setStyle(Paint.Style.FILL);
                                pptPaint.setColor(Color.parseColor(drawDataLine.getColor()));
                                if (drawDataLine.getSize() >= 1) {
                                    pptPaint.setStrokeWidth((drawDataLine.getSize()) * density);
                                } else {
                                    float strokeWidth = drawDataLine.getSize() * cRectF.width();
                                    if (strokeWidth < 1) {
                                        strokeWidth = 1;
                                    }
                                    pptPaint.setStrokeWidth(strokeWidth);
                                }

                                int alpha_ = (int) (drawDataLine.getAlpha() * 255);
                                pptPaint.setAlpha(alpha_);
                                float startX = drawDataLine.getsPath().getX() * cRectF.width() + cRectF.left;
                                float startY = drawDataLine.getsPath().getY() * cRectF.height() + cRectF.top;
                                float endX = drawDataLine.getePath().getX() * cRectF.width() + cRectF.left;
                                float endY = drawDataLine.getePath().getY() * cRectF.height() + cRectF.top;
                                canvas.drawLine(startX, startY, endX, endY, pptPaint);
                                break;
                            case "circle":
                                DrawDataCircle drawDataCircle = (DrawDataCircle) pptData.getData();
                                if (drawDataCircle.getIsFill() == 0) {
                                    pptPaint.setStyle(Paint.Style.STROKE);
                                } else {
                                    pptPaint.setStyle(Paint.Style.FILL);
                                }
                                pptPaint.setColor(Color.parseColor(drawDataCircle.getColor()));
                                if (drawDataCircle.getSize() >= 1) {
                                    pptPaint.setStrokeWidth((drawDataCircle.getSize()) * density);
                                } else {
                                    float strokeWidth = drawDataCircle.getSize() * cRectF.width();
                                    if (strokeWidth < 1) {
                                        strokeWidth = 1;
                                    }
                                    pptPaint.setStrokeWidth(strokeWidth);
                                }

                                int _alpha_ = (int) (drawDataCircle.getAlpha() * 255);
                                pptPaint.setAlpha(_alpha_);
                                float centerX = drawDataCircle.getX() * cRectF.width() + cRectF.left;
                                float centerY = drawDataCircle.getY() * cRectF.height() + cRectF.top;
                                // The radius scales by width only, so circles stay round when the
                                // target area is not square.
                                float radius = drawDataCircle.getRadius() * cRectF.width();
                                canvas.drawCircle(centerX, centerY, radius, pptPaint);
                                break;
                            case "freeEnd":
                                DrawDataFree[] drawDataFrees = (DrawDataFree[]) pptData.getData();
                                if (drawDataFrees == null || drawDataFrees.length <= 0) {
                                    break;
                                }
                                // Color and width are set on every point, but the path is drawn
                                // once after the loop, so only the last point's values apply to
                                // the whole stroke.
                                Path _path = new Path();
                                for (int index = 0; index < drawDataFrees.length; index++) {
                                    DrawDataFree drawDataFree = drawDataFrees[index];

                                    pptPaint.setStyle(Paint.Style.STROKE);
                                    pptPaint.setColor(Color.parseColor(drawDataFree.getColor()));
                                    final float _x_free = drawDataFree.getX() * cRectF.width() + cRectF.left;
                                    final float _y_free = drawDataFree.getY() * cRectF.height() + cRectF.top;
                                    float _strokeWidth_free = drawDataFree.getSize() * cRectF.width();
                                    if (_strokeWidth_free < 1) {
                                        _strokeWidth_free = 1;
                                    }
                                    pptPaint.setStrokeWidth(_strokeWidth_free);
                                    pptPaint.setAlpha(255);
                                    if (index == 0) {
                                        _path.moveTo(_x_free, _y_free);
                                    } else {
                                        _path.lineTo(_x_free, _y_free);
                                    }
                                }
                                canvas.drawPath(_path, pptPaint);
                                break;
                        }
                    }
                }
                // Called inside the monitor, so the listener sees a finished bitmap before another
                // render can start.
                if (onDrawBitmapCompleteListen != null) {
                    onDrawBitmapCompleteListen.onDrawBitmapCompleteListen(bitmap);
                }
                }
            }
        }).start();

    }

    /**
     * Paints one entry on top of the current bitmap asynchronously, keeping what is already drawn.
     * A null entry or null data list returns after the bitmap is ensured.
     */
    public void addCanvasData(CanvasData canvasData) {
        if (bitmap == null || bitmap.isRecycled()) {
            createBitmap();
        }
        if (canvasData == null) {
            return;
        }
        if (canvasData.getData() == null) {
            return;
        }
        // Whether this render or a concurrent createDrawPPT takes the monitor first decides if
        // this entry lands on the old or the replacement bitmap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (DrawPPTImageTools.this) {
                // Checked again inside the lock because clear may have recycled the bitmap after
                // the earlier check.
                if (bitmap == null || bitmap.isRecycled()) {
                    createBitmap();
                }
                // Same per-shape rendering as createDrawPPT; a change to one copy has to be made
                // in the other too.
                for (DrawPPTData pptData : canvasData.getData()) {
                    if (pptData == null || TextUtils.isEmpty(pptData.getType()) || pptData.getData() == null) {
                        continue;
                    }

                    if (cRectF == null) {
                        return;
                    }
                    switch (pptData.getType()) {
                        case "text":
                            DrawDataText drawDataText = (DrawDataText) pptData.getData();
                            pptPaint.setStyle(Paint.Style.FILL);
                            pptPaint.setColor(Color.parseColor(drawDataText.getColor()));
                            pptPaint.setTextSize(drawDataText.getSize() * cRectF.width());
                            pptPaint.setAlpha(255);
                            final float _x = drawDataText.getX() * cRectF.width() + cRectF.left;
                            final float _y = drawDataText.getY() * cRectF.height() + cRectF.top;
                            String msg = drawDataText.getValue();
                            canvas.drawText(msg, _x, _y, pptPaint);
                            break;
                        case "rect":
                            DrawDataRect drawDataRect = (DrawDataRect) pptData.getData();
                            if (drawDataRect.getIsFill() == 0) {
                                pptPaint.setStyle(Paint.Style.STROKE);
                            } else {
                                pptPaint.setStyle(Paint.Style.FILL);
                            }

                            pptPaint.setColor(Color.parseColor(drawDataRect.getColor()));
                            if (drawDataRect.getSize() >= 1) {
                                pptPaint.setStrokeWidth((drawDataRect.getSize()) * density);
                            } else {
                                float strokeWidth = drawDataRect.getSize() * cRectF.width();
                                if (strokeWidth < 1) {
                                    strokeWidth = 1;
                                }
                                pptPaint.setStrokeWidth(strokeWidth);
                            }

                            int alpha = (int) (drawDataRect.getAlpha() * 255);
                            pptPaint.setAlpha(alpha);
                            float left = drawDataRect.getX() * cRectF.width() + cRectF.left;
                            float top = drawDataRect.getY() * cRectF.height() + cRectF.top;
                            float right = (drawDataRect.getX() + drawDataRect.getWidth()) * cRectF.width() + cRectF.left;
                            float bottom = (drawDataRect.getY() + drawDataRect.getHeight()) * cRectF.height() + cRectF.top;
                            canvas.drawRect(left, top, right, bottom, pptPaint);
                            break;
                        case "line":
                            DrawDataLine drawDataLine = (DrawDataLine) pptData.getData();
                            pptPaint.setStyle(Paint.Style.FILL);
                            pptPaint.setColor(Color.parseColor(drawDataLine.getColor()));
                            if (drawDataLine.getSize() >= 1) {
                                pptPaint.setStrokeWidth((drawDataLine.getSize()) * density);
                            } else {
                                float strokeWidth = drawDataLine.getSize() * cRectF.width();
                                if (strokeWidth < 1) {
                                    strokeWidth = 1;
                                }
                                pptPaint.setStrokeWidth(strokeWidth);
                            }

                            int alpha_ = (int) (drawDataLine.getAlpha() * 255);
                            pptPaint.setAlpha(alpha_);
                            float startX = drawDataLine.getsPath().getX() * cRectF.width() + cRectF.left;
                            float startY = drawDataLine.getsPath().getY() * cRectF.height() + cRectF.top;
                            float endX = drawDataLine.getePath().getX() * cRectF.width() + cRectF.left;
                            float endY = drawDataLine.getePath().getY() * cRectF.height() + cRectF.top;
                            canvas.drawLine(startX, startY, endX, endY, pptPaint);
                            break;
                        case "circle":
                            DrawDataCircle drawDataCircle = (DrawDataCircle) pptData.getData();
                            if (drawDataCircle.getIsFill() == 0) {
                                pptPaint.setStyle(Paint.Style.STROKE);
                            } else {
                                pptPaint.setStyle(Paint.Style.FILL);
                            }
                            pptPaint.setColor(Color.parseColor(drawDataCircle.getColor()));
                            if (drawDataCircle.getSize() >= 1) {
                                pptPaint.setStrokeWidth((drawDataCircle.getSize()) * density);
                            } else {
                                float strokeWidth = drawDataCircle.getSize() * cRectF.width();
                                if (strokeWidth < 1) {
                                    strokeWidth = 1;
                                }
                                pptPaint.setStrokeWidth(strokeWidth);
                            }

                            int _alpha_ = (int) (drawDataCircle.getAlpha() * 255);
                            pptPaint.setAlpha(_alpha_);
                            float centerX = drawDataCircle.getX() * cRectF.width() + cRectF.left;
                            float centerY = drawDataCircle.getY() * cRectF.height() + cRectF.top;
                            float radius = drawDataCircle.getRadius() * cRectF.width();
                            canvas.drawCircle(centerX, centerY, radius, pptPaint);
                            break;
                        case "freeEnd":
                            DrawDataFree[] drawDataFrees = (DrawDataFree[]) pptData.getData();
                            if (drawDataFrees == null || drawDataFrees.length <= 0) {
                                break;
                            }
                            Path _path = new Path();
                            for (int index = 0; index < drawDataFrees.length; index++) {
                                DrawDataFree drawDataFree = drawDataFrees[index];

                                pptPaint.setStyle(Paint.Style.STROKE);
                                pptPaint.setColor(Color.parseColor(drawDataFree.getColor()));
                                final float _x_free = drawDataFree.getX() * cRectF.width() + cRectF.left;
                                final float _y_free = drawDataFree.getY() * cRectF.height() + cRectF.top;
                                float _strokeWidth_free = drawDataFree.getSize() * cRectF.width();
                                if (_strokeWidth_free < 1) {
                                    _strokeWidth_free = 1;
                                }
                                pptPaint.setStrokeWidth(_strokeWidth_free);
                                pptPaint.setAlpha(255);
                                if (index == 0) {
                                    _path.moveTo(_x_free, _y_free);
                                } else {
                                    _path.lineTo(_x_free, _y_free);
                                }
                            }
                            canvas.drawPath(_path, pptPaint);
                            break;
                    }
                }
                if (onDrawBitmapCompleteListen != null) {
                    onDrawBitmapCompleteListen.onDrawBitmapCompleteListen(bitmap);
                }
                }
            }
        }).start();
    }

    /**
     * Recycles the bitmap and resets the live path. The next drawPoint then creates a new bitmap
     * and starts a new stroke.
     */
    public synchronized void clear() {


        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (drawPath != null) {
            drawPath.reset();
        }
    }

    /**
     * Receives the instance's own bitmap, which later calls keep drawing into and can recycle.
     */
    public interface OnDrawBitmapCompleteListen {
        void onDrawBitmapCompleteListen(Bitmap bitmap);
    }
}

/*
 * A custom Android view that lays out a video pane and a slide image side by side, lets the user
 * drag the divider between them, and paints annotations, a pointer image and a cover bitmap over
 * them. The inner MySize object turns the divider position, isFull and the slide's aspect ratio
 * into the rectangles that onDraw paints into and that the touch handlers hit-test against, so
 * setPostion has to run after any of those change. onTouchEvent sends each event to one of three
 * modes: free-drawing points passed to a listener on a worker thread, editing of vector
 * annotations through hit regions that drawPPT records on each pass, or divider dragging and
 * toggling of the small panes. Annotation coordinates are stored as fractions of the target
 * rectangle, so they follow it when the layout changes.
 */
package com.belmerex.api.player.widget.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belmerex.api.MyLog;
import com.belmerex.api.model.CanvasData;
import com.belmerex.api.model.DrawDataCircle;
import com.belmerex.api.model.DrawDataFree;
import com.belmerex.api.model.DrawDataLine;
import com.belmerex.api.model.DrawDataRect;
import com.belmerex.api.model.DrawDataText;
import com.belmerex.api.model.DrawPPTData;
import com.belmerex.api.model.SpotData_;
import com.belmerex.api.thread.OneThreadPoolManager;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.demo.sewisesdk.R;

import java.util.ArrayList;
import java.util.List;

public class LivePPTSwitchSize extends View {
    private static final String TAG = LivePPTSwitchSize.class.getSimpleName();
    /**
     * Current layout: view size, column widths and the video, slide, full-slide-annotation and
     * drag-icon rectangles; created in init before anything reads it.
     */
    private MySize MySizeData;
    private Resources mResources;
    private Paint framePaint;
    private Paint whitePaint;
    private Paint blackPaint;
    private Paint transparentPaint;
    private Paint pptPaint;
    /**
     * Width in pixels of the video column, i.e. the divider's x, kept within 0..mWidth; 0 means
     * the slide fills the view and mWidth means the video does.
     */
    private int position;
    /**
     * Divider position and touch coordinates captured on ACTION_DOWN; moves are applied as offsets
     * from these, so the divider follows the finger without accumulating drift.
     */
    private int subPositionThis;
    private int xPositionThis;
    private int yPositionThis;

    /**
     * When true, touches edit the drawn annotations and drawPPT adds frames, delete icons and
     * scale handles around each one.
     */
    private boolean isEditModel = false;
    /**
     * When true, annotations are mapped onto videoRectF instead of the slide rectangle, and the
     * slide image is not painted.
     */
    private boolean isDrawVideo = false;
    /**
     * isMouseHide stops the pointer from being painted; isMouseTouch lets a tap inside the slide
     * move or hide it.
     */
    private boolean isMouseHide = false;
    private boolean isMouseTouch = true;
    /**
     * Own enabled flag written by setEnabled; it gates divider dragging, the pane-hide toggles,
     * the drag cut-out in the full-slide composite and whether the small slide or its drag icon is
     * painted.
     */
    private boolean isEnabled = false;
    /**
     * True while the divider is being dragged; onDraw then shows the video snapshot and the drag
     * arrow.
     */
    private boolean isChoseTrue = false;
    /**
     * True when one pane fills the view and the other is a small overlay, i.e. the divider sits at
     * 0 or mWidth; MySize.setPostion reads it to choose the layout.
     */
    private boolean isFull = true;
    /**
     * Set when the user taps a small overlay pane to hide it; a drag icon at the view edge is then
     * shown and tapping it restores the pane.
     */
    private boolean isHideMinVideo = false;
    private boolean isHideMinPPT = false;
    /**
     * Marks a touch-down on a small pane or drag icon, so ACTION_UP treats it as a toggle rather
     * than the end of a drag.
     */
    private boolean isClick = false;

    private float density = 1;
    /**
     * Padding around edit frames and half the side of the delete and scale squares; init replaces
     * it with 8 dp in pixels.
     */
    private float SPACING = 20;
    /**
     * Pointer position as fractions of the slide rectangle, so 0.8 is 80% across; 0 or below hides
     * it, and tapping the pointer sets both to -1.
     */
    private float mouseX = 0.8f;
    private float mouseY = 0.1f;

    /**
     * Slide bitmap size stored by setBitmapImage; MySize.setPostion derives the slide's aspect
     * ratio from it.
     */
    private float PPTImageWidth = 0;
    private float PPTImageHeight = 0;

    /**
     * Free-draw target: NULL routes touches to the normal handlers, PPT maps points onto the slide
     * rectangle and VIDEO onto videoRectF.
     */
    public static final int FREE_DRAW_STYP_NULL = 0;
    public static final int FREE_DRAW_STYP_PPT = 1;
    public static final int FREE_DRAW_STYP_VIDEO = 2;
    private int freeDrawStyp = FREE_DRAW_STYP_NULL;

    /**
     * When false, drawPPT skips canvas entries whose end time is greater than 0.
     */
    private boolean isNormal = true;
    /**
     * Annotation pages painted by drawPPT and edited in place by onEditPPTTouchEvent.
     */
    private List<CanvasData> canvasDataList = new ArrayList<>();
    /**
     * Pages stashed by temporaryClear; they are no longer painted but are still returned by
     * getCanvasDataList.
     */
    private List<CanvasData> canvasDataList_ = new ArrayList<>();
    /**
     * Hit regions for each annotation, rebuilt on every drawPPT pass in edit mode and read by
     * onEditPPTTouchEvent; their indices refer to canvasDataList.
     */
    private List<RegionData> regionDatas = new ArrayList<>();

    private Bitmap qitu_arrow;
    private Bitmap mouse;
    private Bitmap delete_rad;
    private Bitmap scale_img;
    private Bitmap small_class_icon_drag_left;
    private Bitmap small_class_icon_drag_right;
    /**
     * Cached composite used while the slide fills the view; it is recycled and set to null when
     * the layout or slide changes, so onDraw rebuilds it.
     */
    private Bitmap fullPPTImage;

    private OnValueSizeListener mOnValueSizeListener;

    private RectF qitu_arrowRectF;
    /**
     * videoImage is shown in the video rectangle only while the divider is dragged; PPTImage is
     * the slide, and most touch handling does nothing while it is null or recycled.
     */
    private Bitmap videoImage;
    private Bitmap PPTImage;

    /**
     * Pre-rendered annotation layers, stretched over videoRectF and over the slide rectangle
     * respectively.
     */
    private Bitmap drawVideoBitmap;
    private Bitmap drawPPtBitmap;

    private OnTouchPPtSpot onTouchPPtSpot;
    /**
     * Time of the last ACTION_DOWN; an ACTION_UP less than 200 ms after it counts as a tap.
     */
    private long stime = 0;

    /**
     * Painted last by onDraw, over everything else, and painted even before the view has a size.
     */
    private Bitmap coverBitmap;

    /**
     * Both constructors finish in init, which decodes the icons, creates the paints and creates
     * MySize.
     */
    public LivePPTSwitchSize(Context context) {
        super(context);
        init(context);
    }

    public LivePPTSwitchSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sets the divider and size directly, without the 20%/80% snapping of setPosition(int); isFull
     * is stored before setPostion because setPostion reads it. The listener gets the new video
     * rectangle and then an end notification, as if a drag had just finished.
     */
    public void setPosition(int position, int mWidth, int mHeight, boolean isFull) {
        this.position = position;
        this.isFull = isFull;
        MySizeData.mWidth = mWidth;
        MySizeData.mHeight = mHeight;
        MySizeData.setPostion(position);
        if (mOnValueSizeListener != null) {
            mOnValueSizeListener.onValueChange(MySizeData.videoRectF, position);
            mOnValueSizeListener.onValueChangeEnd();
        }
        MyLog.i(TAG, "MySizeData:" + MySizeData.toString());
        this.postInvalidate();
    }

    /**
     * Snaps a requested divider x: within 20% of either edge it jumps to that edge and enters full
     * mode. With mWidth 1000, 850 becomes 1000 (video fills the view), 150 becomes 0 (slide fills
     * the view) and 500 stays a split. The thresholds use mWidth from an earlier layout or
     * setPosition call.
     */
    public void setPosition(int position) {
        if (position >= (MySizeData.mWidth * 0.8)) {
            this.position = MySizeData.mWidth;
            this.isFull = true;
        } else if (position <= (MySizeData.mWidth * 0.2)) {
            this.position = 0;
            this.isFull = true;
        } else {
            this.position = position;
            this.isFull = false;
        }
        MySizeData.setPostion(this.position);
        if (mOnValueSizeListener != null) {
            mOnValueSizeListener.onValueChange(MySizeData.videoRectF, this.position);
            mOnValueSizeListener.onValueChangeEnd();
        }
        this.postInvalidate();
    }

    /**
     * Only the flag changes and no repaint is requested; the touch handler flips the same flag
     * when the small video or the left drag icon is tapped.
     */
    public void setHideMinVideo(boolean hideMinVideo) {
        isHideMinVideo = hideMinVideo;
    }

    public void setDrawVideo(boolean drawVideo) {
        this.isDrawVideo = drawVideo;
    }

    public Bitmap getPPTImage() {
        return PPTImage;
    }

    public int getFreeDrawStyp() {
        return freeDrawStyp;
    }

    /**
     * Any value above FREE_DRAW_STYP_NULL sends every touch to onEditPPTFreeTouchEvent, ahead of
     * edit and drag handling.
     */
    public void setFreeDrawStyp(int freeDrawStyp) {
        this.freeDrawStyp = freeDrawStyp;
    }

    public void setDrawPPtBitmap(Bitmap drawPPtBitmap) {
        this.drawPPtBitmap = drawPPtBitmap;
        this.postInvalidate();
    }

    public void setDrawVideoBitmap(Bitmap drawVideoBitmap) {
        this.drawVideoBitmap = drawVideoBitmap;
        this.postInvalidate();
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    /**
     * Each add schedules a repaint with postInvalidate, which may be called from a thread other
     * than the UI thread.
     */
    public void addCanvasDataList(CanvasData canvasData) {
        canvasDataList.add(canvasData);
        this.postInvalidate();
    }

    /**
     * Replaces every current page with the single given one.
     */
    public void addCanvasDataListClera(CanvasData canvasData) {
        canvasDataList.clear();
        canvasDataList.add(canvasData);
        this.postInvalidate();
    }

    public void addAllCanvasDataList(List<CanvasData> list) {
        canvasDataList.clear();
        canvasDataList.addAll(list);
        this.postInvalidate();
    }

    /**
     * Returns a new list, stashed pages first and current pages after; the CanvasData objects
     * themselves are shared with this view.
     */
    public List<CanvasData> getCanvasDataList() {
        List<CanvasData> allList = new ArrayList<>();
        allList.addAll(canvasDataList_);
        allList.addAll(canvasDataList);
        return allList;
    }

    /**
     * Clears both page lists and the slide annotation layer; regionDatas is emptied by the next
     * drawPPT pass.
     */
    public void clearCanvasDataList() {
        canvasDataList.clear();
        canvasDataList_.clear();
        drawPPtBitmap = null;
        this.postInvalidate();
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
        this.postInvalidate();
    }

    public void setMouseHide(boolean mouseHide) {
        isMouseHide = mouseHide;
    }

    public void setMouseTouch(boolean mouseTouch) {
        isMouseTouch = mouseTouch;
    }

    /**
     * x and y are fractions of the slide rectangle; 0 or less for either hides the pointer on the
     * next draw.
     */
    public void setMouse(float x, float y) {
        mouseX = x;
        mouseY = y;
        this.postInvalidate();
    }

    public boolean isFull() {
        return isFull;
    }

    public void setEditModel(boolean editModel) {
        isEditModel = editModel;
    }

    /**
     * Stores the flag in this class's own field without passing it to View, so it affects only the
     * behaviour coded here.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                // stime was set on ACTION_DOWN, so this measures how long the press lasted; under
                // 200 ms is a tap.
                long time = TimeTools.getSystemTime();
                if ((time - stime) < 200) {
                    if (mOnValueSizeListener != null) {
                        mOnValueSizeListener.onDrag();
                    }
                }

                // Chooses the rectangle the pointer is relative to. When the slide fills the view
                // it is fitted to the full height and centred: a 1024x768 slide in a 1920x1080
                // view is 1440 wide, left (1920-1440)/2 = 240, right 1680. In every other layout
                // the slide rectangle from MySize is used.
                RectF rectF;
                if (isFull) {
                    if (PPTImage != null && !PPTImage.isRecycled()) {
                        if (position < (MySizeData.mWidth * 0.2)) {
                            int imgPPTWidth = PPTImage.getWidth();
                            int imgPPTHeight = PPTImage.getHeight();
                            double PPTRatio = imgPPTWidth / (double) imgPPTHeight;
                            double width = (MySizeData.mHeight * PPTRatio);
                            rectF = new RectF();
                            rectF.top = 0;
                            rectF.bottom = MySizeData.mHeight;
                            rectF.left = (MySizeData.mWidth - Math.round(width)) / 2;
                            rectF.right = rectF.left + Math.round(width);
                        } else {
                            rectF = MySizeData.PPTRectF;
                        }
                    } else {
                        rectF = MySizeData.PPTRectF;
                    }
                } else {
                    rectF = MySizeData.PPTRectF;
                }

                // Only a tap strictly inside that rectangle moves the pointer; taps outside leave
                // it where it is.
                if ((time - stime) < 200 && event.getX() > rectF.left && event.getX() < rectF.right && event.getY() > rectF.top && event.getY() < rectF.bottom) {
                    if (isMouseTouch) {
                        // Approximate on-screen pointer position used only for this hit test; a
                        // tap within one pointer bitmap width or height of it, on either side,
                        // hides the pointer.
                        float x = (mouseX * MySizeData.PPTLayoutWidth) + position;
                        float y = (mouseY * MySizeData.mHeight);
                        MyLog.i(TAG, "点击的地方x:" + x);
                        MyLog.i(TAG, "点击的地方y:" + y);

                        MyLog.i(TAG, "点击的地方getX:" + event.getX());
                        MyLog.i(TAG, "点击的地方getY:" + event.getY());
                        if (mouse != null && event.getX() > x - mouse.getWidth() && event.getX() < x + mouse.getWidth()
                                && event.getY() > y - mouse.getHeight() && event.getY() < y + mouse.getHeight()) {
                            MyLog.i(TAG, "来来来");

                            // -1 hides the pointer through onDraw's mouseX > 0 check, and the
                            // listener receives -100, -100. The break only leaves this first
                            // switch; the mode handling below still runs.
                            mouseX = -1;
                            mouseY = -1;
                            if (mOnValueSizeListener != null) {
                                mOnValueSizeListener.onMouse(mouseX * 100, mouseY * 100);
                            }
                            break;
                        } else {
                            // Otherwise the tap point, relative to the rectangle's top-left
                            // corner, becomes the new pointer position.
                            x = (event.getX() - rectF.left);
                            y = event.getY() - rectF.top;
                        }

                        // Stored as fractions and reported as percentages: a tap 720 px into a
                        // 1440 px wide rectangle gives mouseX 0.5 and sends 50.
                        mouseX = (x / rectF.width());
                        mouseY = (y / rectF.height());

                        MyLog.i(TAG, "mouseX:" + mouseX);
                        MyLog.i(TAG, "mouseY:" + mouseY);
                        if (mOnValueSizeListener != null) {
                            mOnValueSizeListener.onMouse(mouseX * 100, mouseY * 100);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                stime = TimeTools.getSystemTime();
                break;
            }
            default:
                break;
        }

        // Free-draw mode takes precedence over edit and drag handling and always consumes the
        // event.
        if (freeDrawStyp > FREE_DRAW_STYP_NULL) {
            onEditPPTFreeTouchEvent(event);
            return true;
        }

        if (isEditModel) {
            onEditPPTTouchEvent(event);
        } else {
            // Without a slide there is nothing to lay out, so the gesture is consumed and only a
            // repaint is requested.
            if (PPTImage == null || PPTImage.isRecycled()) {
                this.postInvalidate();
                return true;
            }
            if (!isEnabled) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    yPositionThis = (int) event.getY();
                    xPositionThis = (int) event.getX();
                    // A touch-down on a visible small pane or on a drag icon is a toggle tap, not
                    // a drag; the four checks cover the small video (slide full), the small slide
                    // (video full), the left icon and the right icon. Any other touch-down starts
                    // a divider drag from the current position.
                    if (position <= 0 && event.getY() > MySizeData.videoRectF.top && event.getY() < MySizeData.videoRectF.bottom && event.getX() > MySizeData.videoRectF.left && event.getX() < MySizeData.videoRectF.right && !isHideMinVideo) {
                        isClick = true;
                        break;
                    }

                    if (position >= MySizeData.mWidth && event.getY() > MySizeData.PPTRectF.top && event.getY() < MySizeData.PPTRectF.bottom && event.getX() > MySizeData.PPTRectF.left && event.getX() < MySizeData.PPTRectF.right && !isHideMinPPT) {
                        isClick = true;
                        break;
                    }

                    if (isHideMinVideo && event.getY() > MySizeData.dragLeft.top && event.getY() < MySizeData.dragLeft.bottom && event.getX() > MySizeData.dragLeft.left && event.getX() < MySizeData.dragLeft.right) {
                        isClick = true;
                        break;
                    }

                    if (isHideMinPPT && event.getY() > MySizeData.dragReft.top && event.getY() < MySizeData.dragReft.bottom && event.getX() > MySizeData.dragReft.left && event.getX() < MySizeData.dragReft.right) {
                        isClick = true;
                        break;
                    }

                    // The divider at touch-down; ACTION_MOVE adds the finger's horizontal travel
                    // to it.
                    subPositionThis = position;
                    isChoseTrue = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (isChoseTrue) {
                        // New divider is the start plus horizontal finger travel, clamped to
                        // 0..mWidth. With mWidth 1000, a drag that starts at 500 and moves 350 px
                        // right gives 850; that is past 80%, so isFull becomes true and the
                        // divider snaps to 1000.
                        position = (int) (subPositionThis + (event.getX() - xPositionThis));
                        if (position < 0) {
                            position = 0;
                        }
                        if (position > MySizeData.mWidth) {
                            position = MySizeData.mWidth;
                        }
                        MySizeData.setPostion(position);

                        // In the middle 60% of the width both panes show side by side, and any
                        // hidden overlay pane is restored.
                        isFull = position <= (MySizeData.mWidth * 0.2) || position >= (MySizeData.mWidth * 0.8);
                        if (!isFull) {
                            isHideMinVideo = false;
                            isHideMinPPT = false;
                        }
                        if (isFull) {
                            if (position >= (MySizeData.mWidth * 0.8)) {
                                position = MySizeData.mWidth;
                            }
                            if (position <= (MySizeData.mWidth * 0.2)) {
                                position = 0;
                            }
                        }
                        if (mOnValueSizeListener != null) {
                            // The listener sees every move while the drag lasts; onValueChangeEnd
                            // follows on ACTION_UP.
                            if (position >= 0 && position <= MySizeData.mWidth) {
                                mOnValueSizeListener.onValueChange(MySizeData.videoRectF, position);
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // The first matching toggle ends handling of this ACTION_UP, so no swipe check
                    // or onValueChangeEnd follows. Hiding or restoring the small video drops the
                    // cached full-slide composite, because combineBitmap cuts the video's area out
                    // only while the video is shown.
                    if (isClick) {
                        if (position <= 0 && event.getY() > MySizeData.videoRectF.top && event.getY() < MySizeData.videoRectF.bottom && event.getX() > MySizeData.videoRectF.left && event.getX() < MySizeData.videoRectF.right && !isHideMinVideo) {
                            isHideMinVideo = true;
                            if (fullPPTImage != null) {
                                fullPPTImage.recycle();
                                fullPPTImage = null;
                            }
                            break;
                        }

                        if (position >= MySizeData.mWidth && event.getY() > MySizeData.PPTRectF.top && event.getY() < MySizeData.PPTRectF.bottom && event.getX() > MySizeData.PPTRectF.left && event.getX() < MySizeData.PPTRectF.right && !isHideMinPPT) {
                            isHideMinPPT = true;
                            break;
                        }

                        if (isHideMinVideo && event.getY() > MySizeData.dragLeft.top && event.getY() < MySizeData.dragLeft.bottom && event.getX() > MySizeData.dragLeft.left && event.getX() < MySizeData.dragLeft.right) {
                            isHideMinVideo = false;
                            if (fullPPTImage != null) {
                                fullPPTImage.recycle();
                                fullPPTImage = null;
                            }
                            break;
                        }

                        if (isHideMinPPT && event.getY() > MySizeData.dragReft.top && event.getY() < MySizeData.dragReft.bottom && event.getX() > MySizeData.dragReft.left && event.getX() < MySizeData.dragReft.right) {
                            isHideMinPPT = false;
                            break;
                        }
                    }

                    isClick = false;
                    isChoseTrue = false;
                    // A vertical swipe longer than 40% of the view height is reported: in a 1080
                    // px high view, more than 432 px downward calls OnDown and more than 432 px
                    // upward calls onUp.
                    int yPosition = (int) event.getY();
                    if ((yPosition - yPositionThis) > (MySizeData.mHeight * 0.4)) {
                        if (mOnValueSizeListener != null) {
                            mOnValueSizeListener.OnDown();
                        }
                    } else if ((yPosition - yPositionThis) < -(MySizeData.mHeight * 0.4)) {
                        if (mOnValueSizeListener != null) {
                            mOnValueSizeListener.onUp();
                        }
                    }

                    if (mOnValueSizeListener != null) {
                        mOnValueSizeListener.onValueChangeEnd();
                    }
                    break;
                }
            }
        }

        // Every event that reaches this point repaints, which shows both drag and edit changes.
        this.postInvalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (MySizeData != null && MySizeData.mWidth > 0 && MySizeData.mHeight > 0) {
            if (isChoseTrue) {
                // transparentPaint has zero alpha, so the video column shows whatever lies behind
                // the view; during a drag the video snapshot is stretched into the video
                // rectangle.
                canvas.drawRect(0, 0, MySizeData.videoLayoutWidth, MySizeData.mHeight, transparentPaint);
                if (videoImage != null && !videoImage.isRecycled()) {
                    canvas.drawBitmap(videoImage, null, MySizeData.videoRectF, null);
                }
            } else {
                canvas.drawRect(0, 0, MySizeData.videoLayoutWidth, MySizeData.mHeight, transparentPaint);
            }
            // In a split layout the slide column, from the divider to the right edge, gets a white
            // background.
            if (!isFull && position != 0) {
                canvas.drawRect(position, 0, MySizeData.mWidth, MySizeData.mHeight, whitePaint);
            }
            if (drawVideoBitmap != null && !drawVideoBitmap.isRecycled()) {
                canvas.drawBitmap(drawVideoBitmap, null, MySizeData.videoRectF, null);
            }
            if (PPTImage != null && !PPTImage.isRecycled() && !isDrawVideo) {
                // Slide fills the view: the composite is built once and reused until something
                // clears fullPPTImage, and while the small video is hidden the left drag icon is
                // painted at 20% of the height.
                if (isFull && position <= 0) {
                    if (fullPPTImage == null || fullPPTImage.isRecycled()) {
                        fullPPTImage = combineBitmap(!isHideMinVideo);
                    }
                    if (fullPPTImage != null && !fullPPTImage.isRecycled()) {
                        canvas.drawBitmap(fullPPTImage, null, MySizeData.PPTRectF, null);
                    }
                    if (isHideMinVideo) {
                        canvas.drawBitmap(small_class_icon_drag_left, 0, MySizeData.mHeight * 0.2f, null);
                    }
                } else {
                    // Any other layout drops the composite so it is rebuilt on the next return to
                    // full-slide mode. When enabled, the slide rectangle shows the slide or, if
                    // hidden, a drag icon at the right edge; when disabled the slide is painted
                    // only in a split layout.
                    if (fullPPTImage != null) {
                        fullPPTImage.recycle();
                        fullPPTImage = null;
                    }
                    if (isEnabled) {
                        if (isHideMinPPT) {
                            canvas.drawBitmap(small_class_icon_drag_right, (MySizeData.mWidth - small_class_icon_drag_right.getWidth()), MySizeData.mHeight * 0.2f, null);
                        } else {
                            canvas.drawBitmap(PPTImage, null, MySizeData.PPTRectF, null);
                        }
                    } else {
                        if (!isFull) {
                            canvas.drawBitmap(PPTImage, null, MySizeData.PPTRectF, null);
                        }
                    }
                }
                if (drawPPtBitmap != null && !drawPPtBitmap.isRecycled()) {
                    // In full-slide mode the annotation layer uses drawRectF, which combineBitmap
                    // sets to the slide's height-fitted area; in other layouts it is stretched
                    // over the slide rectangle.
                    if (isFull && position <= 0) {
                        canvas.drawBitmap(drawPPtBitmap, null, MySizeData.drawRectF, null);
                    } else {
                        canvas.drawBitmap(drawPPtBitmap, null, MySizeData.PPTRectF, null);
                    }

                }
            }
            // During a drag the arrow is centred on the divider, its top at 30% of the view
            // height.
            if (qitu_arrow != null && (!qitu_arrow.isRecycled()) && isChoseTrue) {
                if (qitu_arrowRectF == null) {
                    qitu_arrowRectF = new RectF();
                }
                qitu_arrowRectF.top = MySizeData.mHeight * 0.3f;
                qitu_arrowRectF.bottom = qitu_arrowRectF.top + qitu_arrow.getHeight();
                qitu_arrowRectF.left = position - (qitu_arrow.getWidth() / 2);
                qitu_arrowRectF.right = qitu_arrowRectF.left + qitu_arrow.getWidth();
                canvas.drawBitmap(qitu_arrow, null, qitu_arrowRectF, null);
            }

            drawPPT(canvas);

            // The pointer is painted with its top-left corner at the fractions mouseX, mouseY of
            // the same rectangle the tap handler uses; 0.5, 0.5 on a 1440x1080 rectangle at left
            // 240 puts it at 960, 540.
            if (mouse != null && (!mouse.isRecycled()) && !isMouseHide && mouseX > 0 && mouseY > 0) {
                float mouseXf;
                float mouseYf;
                RectF rectF;
                if (isFull) {
                    if (PPTImage != null && !PPTImage.isRecycled()) {
                        if (position < (MySizeData.mWidth * 0.2)) {
                            int imgPPTWidth = PPTImage.getWidth();
                            int imgPPTHeight = PPTImage.getHeight();
                            double PPTRatio = imgPPTWidth / (double) imgPPTHeight;
                            double width = (MySizeData.mHeight * PPTRatio);
                            rectF = new RectF();
                            rectF.top = 0;
                            rectF.bottom = MySizeData.mHeight;
                            rectF.left = (MySizeData.mWidth - Math.round(width)) / 2;
                            rectF.right = rectF.left + Math.round(width);
                        } else {
                            rectF = MySizeData.PPTRectF;
                        }
                    } else {
                        rectF = MySizeData.PPTRectF;
                    }
                } else {
                    rectF = MySizeData.PPTRectF;
                }
                mouseXf = (mouseX * rectF.width()) + rectF.left;
                mouseYf = (mouseY * rectF.height()) + rectF.top;
                canvas.drawBitmap(mouse, mouseXf, mouseYf, null);
            }
        }

        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            // The cover is drawn with its top-left corner at the view's top-left corner.
            canvas.drawBitmap(coverBitmap, 0, 0, null);
        }
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Keeps MySize's size in step with each layout; the rectangles themselves are recomputed
        // only on the next setPostion call.
        MySizeData.mWidth = getWidth();
        MySizeData.mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    public int getPosition() {
        return position;
    }

    /**
     * The drag icons must be decoded before MySize.setPostion runs, because it measures them. In a
     * constructor the view has not been laid out, so getWidth and getHeight return 0 here and
     * position starts at 0; onLayout supplies the real size later.
     */
    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        mResources = context.getApplicationContext().getResources();
        qitu_arrow = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.qitu_arrow);
        mouse = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.mouse);
        delete_rad = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.delete_rad);
        scale_img = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.scale_img);
        small_class_icon_drag_left = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.small_class_icon_drag_left);
        small_class_icon_drag_right = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.small_class_icon_drag_right);

        pptPaint = new Paint();
        framePaint = new Paint();
        // Edit frames are stroked 2 px wide in the theme colour.
        framePaint.setStrokeWidth(2);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(ContextCompat.getColor(context, R.color.theme_main));
        whitePaint = new Paint();
        whitePaint.setStrokeWidth(2);
        whitePaint.setColor(Color.parseColor("#FFFFFF"));
        blackPaint = new Paint();
        blackPaint.setStrokeWidth(2);
        blackPaint.setColor(Color.parseColor("#000000"));
        transparentPaint = new Paint();
        transparentPaint.setStrokeWidth(2);
        transparentPaint.setColor(Color.parseColor("#00000000"));
        MySizeData = new MySize();
        MySizeData.mWidth = getWidth();
        MySizeData.mHeight = getHeight();
        position = MySizeData.mWidth;
        MySizeData.setPostion(position);

        MyLog.i(TAG, "position:" + position);
        MyLog.i(TAG, "各项长度为:" + MySizeData.toString());
        // SPACING becomes 8 dp in pixels, e.g. 16 px at density 2.
        SPACING = density * 8;
    }

    public void setOnValueSizeListener(OnValueSizeListener onValueSizeListener) {
        this.mOnValueSizeListener = onValueSizeListener;
    }

    /**
     * Moves the current pages into the stash so they stop being painted but stay in
     * getCanvasDataList, and drops the hit regions and any annotation being edited.
     */
    public void temporaryClear() {
        canvasDataList_.addAll(canvasDataList);
        canvasDataList.clear();
        regionDatas.clear();
        onTouchRegionData = null;
    }

    /**
     * A new slide makes the cached composite stale, so it is recycled. The slide size is stored
     * for MySize, but the rectangles keep their old proportions until the next setPosition or drag
     * recomputes them; a null slide leaves the stored size unchanged.
     */
    public void setBitmapImage(Bitmap videoImage, Bitmap PPTImage) {
        this.videoImage = videoImage;
        this.PPTImage = PPTImage;
        if (fullPPTImage != null) {
            fullPPTImage.recycle();
            fullPPTImage = null;
        }
        if (PPTImage != null) {
            PPTImageWidth = PPTImage.getWidth();
            PPTImageHeight = PPTImage.getHeight();
        }
        this.postInvalidate();
    }

    /**
     * Builds the full-slide image and sets drawRectF. When isFull, a white view-sized bitmap and
     * the slide go through BitmapTools.combinePPTBitmap. drawRectF is the slide fitted to the view
     * height and centred, e.g. 1440 wide from x 240 for a 4:3 slide in a 1920x1080 view. If
     * dragIcon and isEnabled, a copy is returned with a transparent band where the small video
     * sits; otherwise the composed bitmap itself is returned. Returns null without a usable slide.
     */
    private Bitmap combineBitmap(boolean dragIcon) {
        if (PPTImage == null || PPTImage.isRecycled()) {
            return null;
        }

        Bitmap bitmap = PPTImage;
        if (isFull) {
            ColorDrawable drawable = new ColorDrawable(Color.parseColor("#ffffff"));
            Bitmap drawableBitmap = Bitmap.createBitmap(MySizeData.mWidth, MySizeData.mHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(drawableBitmap);
            drawable.draw(canvas);

            bitmap = BitmapTools.combinePPTBitmap(MySizeData.mWidth, MySizeData.mHeight, drawableBitmap, PPTImage);
            MyLog.i(TAG, "bitmap:" + bitmap.getWidth() + "---------" + bitmap.getHeight());
        }

        int imgPPTWidth = PPTImage.getWidth();
        int imgPPTHeight = PPTImage.getHeight();
        double PPTRatio = imgPPTWidth / (double) imgPPTHeight;
        double width = (MySizeData.mHeight * PPTRatio);

        MySizeData.drawRectF.top = 0;
        MySizeData.drawRectF.bottom = MySizeData.mHeight;
        MySizeData.drawRectF.left = (float) ((MySizeData.mWidth - width) / 2);
        MySizeData.drawRectF.right = (float) (MySizeData.drawRectF.left + width);

        // With the small video hidden, or the view not enabled, no cut-out is made.
        if (!dragIcon || !isEnabled) {
            return bitmap;
        }

        // The copy is assembled from four pieces: the left 10% of the width, the top and the
        // bottom of the next 20% strip, and the remaining right part. The part skipped runs from
        // 10% of the height down by 20% of the width times height/width, i.e. by 20% of the
        // height.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float heightScale = (bitmapHeight * 1.0f) / (bitmapWidth * 1.0f);


        float leftWidth = bitmapWidth * 0.1f;
        RectF leftRectF = new RectF();
        leftRectF.left = 0;
        leftRectF.right = leftWidth;
        leftRectF.top = 0;
        leftRectF.bottom = bitmapHeight;

        Rect leftTopRect = new Rect();
        leftTopRect.left = 0;
        leftTopRect.right = (int) leftWidth;
        leftTopRect.top = 0;
        leftTopRect.bottom = bitmapHeight;

        RectF leftTopRectF = new RectF();
        leftTopRectF.left = leftWidth;
        leftTopRectF.right = leftTopRectF.left + bitmapWidth * 0.2f;
        leftTopRectF.top = 0;
        leftTopRectF.bottom = bitmapHeight * 0.1f;

        Rect leftTopRect1 = new Rect();
        leftTopRect1.left = leftTopRect.right;
        leftTopRect1.right = (int) (leftTopRect1.left + bitmapWidth * 0.2f);
        leftTopRect1.top = 0;
        leftTopRect1.bottom = (int) (bitmapHeight * 0.1f);

        // For a 1920x1080 bitmap the skipped band is x 192..576 and y 108..324, which matches
        // videoRectF in full-slide mode: 10% in from the left and top, 20% of the width wide and
        // 216 px tall at 9:16.
        RectF leftTopRectF2 = new RectF();
        leftTopRectF2.left = leftWidth;
        leftTopRectF2.right = leftTopRectF2.left + bitmapWidth * 0.2f;
        leftTopRectF2.top = bitmapHeight * 0.1f + heightScale * (bitmapWidth * 0.2f);
        leftTopRectF2.bottom = bitmapHeight;

        Rect leftTopRect2 = new Rect();
        leftTopRect2.left = leftTopRect.right;
        leftTopRect2.right = (int) (leftTopRect2.left + bitmapWidth * 0.2f);
        leftTopRect2.top = (int) (bitmapHeight * 0.1f + (int) (heightScale * (bitmapWidth * 0.2f)));
        leftTopRect2.bottom = bitmapHeight;

        RectF pptImageRectF = new RectF();
        pptImageRectF.left = leftWidth + bitmapWidth * 0.2f;
        pptImageRectF.right = bitmapWidth;
        pptImageRectF.top = 0;
        pptImageRectF.bottom = bitmapHeight;


        Rect pptImageRect = new Rect();
        pptImageRect.left = (int) (pptImageRectF.left);
        pptImageRect.right = bitmapWidth;
        pptImageRect.top = 0;
        pptImageRect.bottom = bitmapHeight;

        // The new bitmap starts fully transparent, so the skipped band stays see-through after the
        // four copies.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newBitmap);
        cv.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        cv.drawBitmap(bitmap, leftTopRect, leftRectF, null);

        cv.drawBitmap(bitmap, leftTopRect1, leftTopRectF, null);
        cv.drawBitmap(bitmap, leftTopRect2, leftTopRectF2, null);

        cv.drawBitmap(bitmap, pptImageRect, pptImageRectF, null);

        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return newBitmap;
    }

    /**
     * Paints every annotation from a copy of canvasDataList, mapping each item's fractional
     * coordinates into the target rectangle, and in edit mode frames each one and records its hit
     * regions. regionDatas is cleared first, so it always describes the last pass; tab is the page
     * index and item the index within that page.
     */
    private void drawPPT(Canvas canvas) {
        List<CanvasData> dataList = new ArrayList<>();
        dataList.addAll(canvasDataList);

        regionDatas.clear();
        for (int i = 0; i < dataList.size(); i++) {
            CanvasData canvasData = dataList.get(i);
            // Pages with an end time greater than 0 are painted only while isNormal is true.
            if (!(canvasData.geteTime() > 0) || isNormal) {
                if (canvasData.getData() == null) {
                    return;
                }
                for (int j = 0; j < canvasData.getData().size(); j++) {
                    DrawPPTData drawPPTData = canvasData.getData().get(j);
                    // Items without a type or payload are skipped.
                    if (drawPPTData == null || TextUtils.isEmpty(drawPPTData.getType()) || drawPPTData.getData() == null)
                        continue;

                    // Target rectangle: videoRectF when drawing on the video, the height-fitted
                    // centred slide when the slide fills the view, and otherwise the slide
                    // rectangle from MySize; the same choice the pointer uses.
                    RectF pptRect;
                    if (isDrawVideo) {
                        pptRect = MySizeData.videoRectF;
                    } else {
                        if (isFull) {
                            if (PPTImage != null && !PPTImage.isRecycled()) {
                                if (position < (MySizeData.mWidth * 0.2)) {
                                    int imgPPTWidth = PPTImage.getWidth();
                                    int imgPPTHeight = PPTImage.getHeight();
                                    double PPTRatio = imgPPTWidth / (double) imgPPTHeight;
                                    double width = (MySizeData.mHeight * PPTRatio);
                                    pptRect = new RectF();
                                    pptRect.top = 0;
                                    pptRect.bottom = MySizeData.mHeight;
                                    pptRect.left = (MySizeData.mWidth - Math.round(width)) / 2;
                                    pptRect.right = pptRect.left + Math.round(width);
                                } else {
                                    pptRect = MySizeData.PPTRectF;
                                }
                            } else {
                                pptRect = MySizeData.PPTRectF;
                            }
                        } else {
                            pptRect = MySizeData.PPTRectF;
                        }
                    }

                    switch (drawPPTData.getType()) {
                        case "freeEnd": {
                            // A freehand stroke: the points are joined in order into one path and
                            // their bounding box is tracked for the edit frame. Colour and width
                            // are set from each point in turn, so the last point's values stroke
                            // the whole path; width is a fraction of the rectangle width with a 1
                            // px floor.
                            DrawDataFree[] drawDataFrees = (DrawDataFree[]) drawPPTData.getData();
                            if (drawDataFrees != null && drawDataFrees.length > 0) {
                                Path path = new Path();
                                float startX = 0;
                                float startY = 0;
                                float endX = 0;
                                float endY = 0;
                                for (int k = 0; k < drawDataFrees.length; k++) {
                                    DrawDataFree drawDataFree = drawDataFrees[k];
                                    pptPaint.setStyle(Paint.Style.STROKE);
                                    pptPaint.setColor(Color.parseColor(drawDataFree.getColor()));
                                    float x = drawDataFree.getX() * pptRect.width();
                                    x = pptRect.left + x;
                                    float y = drawDataFree.getY() * pptRect.height();
                                    y = pptRect.top + y;
                                    float size = drawDataFree.getSize() * pptRect.width();
                                    if (size < 1) {
                                        size = 1;
                                    }
                                    pptPaint.setStrokeWidth(size);
                                    // setColor also sets alpha from the colour, so alpha is forced
                                    // back to opaque after it.
                                    pptPaint.setAlpha(255);
                                    if (k == 0) {
                                        path.moveTo(x, y);
                                        startX = x;
                                        endX = x;
                                        startY = y;
                                        endY = y;
                                    } else {
                                        path.lineTo(x, y);
                                        if (x < startX) {
                                            startX = x;
                                        }
                                        if (x > endX) {
                                            endX = x;
                                        }
                                        if (y < startY) {
                                            startY = y;
                                        }
                                        if (y > endY) {
                                            endY = y;
                                        }
                                    }
                                }
                                canvas.drawPath(path, pptPaint);

                                // Edit frame: the bounding box padded by SPACING, a delete square
                                // of side 2*SPACING centred on its top-left corner and a scale
                                // square centred on its bottom-right corner. For strokes no scale
                                // icon is painted, and the edit handler only moves them.
                                if (isEditModel) {
                                    RectF vacRectF = new RectF();
                                    vacRectF.left = startX - SPACING;
                                    vacRectF.top = startY - SPACING;
                                    vacRectF.right = endX + SPACING;
                                    vacRectF.bottom = endY + SPACING;
                                    canvas.drawRect(vacRectF, framePaint);

                                    RectF delRectF = new RectF();
                                    delRectF.left = vacRectF.left - SPACING;
                                    delRectF.top = vacRectF.top - SPACING;
                                    delRectF.right = delRectF.left + (SPACING * 2);
                                    delRectF.bottom = delRectF.top + (SPACING * 2);
                                    canvas.drawBitmap(delete_rad, null, delRectF, null);

                                    RectF scaleRectF = new RectF();
                                    scaleRectF.left = vacRectF.right - SPACING;
                                    scaleRectF.top = vacRectF.bottom - SPACING;
                                    scaleRectF.right = scaleRectF.left + (SPACING * 2);
                                    scaleRectF.bottom = scaleRectF.top + (SPACING * 2);

                                    RegionData regionData = new RegionData();
                                    regionData.rect = vacRectF;
                                    regionData.delete = delRectF;
                                    regionData.scale = scaleRectF;
                                    regionData.tab = i;
                                    regionData.item = j;
                                    regionDatas.add(regionData);
                                }
                            }
                            break;
                        }
                        case "text": {
                            DrawDataText drawDataText = (DrawDataText) drawPPTData.getData();
                            // Font size is a fraction of the rectangle width, e.g. 0.02 on a 1440
                            // px rectangle gives 28.8 px; x, y is the text baseline.
                            pptPaint.setStyle(Paint.Style.FILL);
                            pptPaint.setColor(Color.parseColor(drawDataText.getColor()));
                            float font = drawDataText.getSize() * pptRect.width();
                            pptPaint.setTextSize(font);
                            pptPaint.setAlpha(255);
                            float x = drawDataText.getX() * pptRect.width();
                            x = pptRect.left + x;
                            float y = drawDataText.getY() * pptRect.height();
                            y = pptRect.top + y;
                            String vlue = drawDataText.getValue();
                            canvas.drawText(vlue, x, y, pptPaint);

                            if (isEditModel) {
                                // The frame spans the trimmed text's measured width and one font
                                // size above the baseline, padded by SPACING on every side.
                                float strWidth = pptPaint.measureText(vlue.trim());
                                float strHeight = drawDataText.getSize() * pptRect.width();
                                RectF vacRectF = new RectF();
                                vacRectF.left = x - SPACING;
                                vacRectF.top = y - strHeight - SPACING;
                                vacRectF.right = x + strWidth + SPACING;
                                vacRectF.bottom = y + SPACING;
                                canvas.drawRect(vacRectF, framePaint);

                                RectF delRectF = new RectF();
                                delRectF.left = vacRectF.left - SPACING;
                                delRectF.top = vacRectF.top - SPACING;
                                delRectF.right = delRectF.left + (SPACING * 2);
                                delRectF.bottom = delRectF.top + (SPACING * 2);
                                canvas.drawBitmap(delete_rad, null, delRectF, null);

                                RectF scaleRectF = new RectF();
                                scaleRectF.left = vacRectF.right - SPACING;
                                scaleRectF.top = vacRectF.bottom - SPACING;
                                scaleRectF.right = scaleRectF.left + (SPACING * 2);
                                scaleRectF.bottom = scaleRectF.top + (SPACING * 2);
                                canvas.drawBitmap(scale_img, null, scaleRectF, null);

                                RegionData regionData = new RegionData();
                                regionData.rect = vacRectF;
                                regionData.delete = delRectF;
                                regionData.scale = scaleRectF;
                                regionData.tab = i;
                                regionData.item = j;
                                regionDatas.add(regionData);
                            }
                            break;
                        }
                        case "line": {
                            DrawDataLine drawDataLine = (DrawDataLine) drawPPTData.getData();
                            pptPaint.setStyle(Paint.Style.FILL);
                            pptPaint.setColor(Color.parseColor(drawDataLine.getColor()));
                            // Sizes of 1 or more are treated as dp and scaled by density; smaller
                            // sizes are fractions of the rectangle width with a 1 px floor. At
                            // density 2, size 3 gives 6 px; size 0.002 on a 1440 px rectangle
                            // gives 2.88 px.
                            if (drawDataLine.getSize() >= 1) {
                                pptPaint.setStrokeWidth(drawDataLine.getSize() * density);
                            } else {
                                float size = drawDataLine.getSize() * pptRect.width();
                                if (size < 1) {
                                    size = 1;
                                }
                                pptPaint.setStrokeWidth(size);
                            }
                            // Alpha is stored as 0..1 and scaled to 0..255, so 0.5 becomes 127; it
                            // is set after setColor, which would otherwise overwrite it.
                            pptPaint.setAlpha((int) (drawDataLine.getAlpha() * 255));
                            float startX = drawDataLine.getsPath().getX() * pptRect.width();
                            startX = pptRect.left + startX;
                            float startY = drawDataLine.getsPath().getY() * pptRect.height();
                            startY = pptRect.top + startY;
                            float endX = drawDataLine.getePath().getX() * pptRect.width();
                            endX = pptRect.left + endX;
                            float endY = drawDataLine.getePath().getY() * pptRect.height();
                            endY = pptRect.top + endY;
                            canvas.drawLine(startX, startY, endX, endY, pptPaint);

                            if (isEditModel) {
                                RectF vacRectF = new RectF();
                                // The frame uses the minimum and maximum of the two end points, so
                                // it fits whichever direction the line was drawn in.
                                vacRectF.left = startX < endX ? startX : endX;
                                vacRectF.left -= SPACING;
                                vacRectF.top = startY < endY ? startY : endY;
                                vacRectF.top -= SPACING;
                                vacRectF.right = startX >= endX ? startX : endX;
                                vacRectF.right += SPACING;
                                vacRectF.bottom = startY >= endY ? startY : endY;
                                vacRectF.bottom += SPACING;
                                canvas.drawRect(vacRectF, framePaint);

                                RectF delRectF = new RectF();
                                delRectF.left = vacRectF.left - SPACING;
                                delRectF.top = vacRectF.top - SPACING;
                                delRectF.right = delRectF.left + (SPACING * 2);
                                delRectF.bottom = delRectF.top + (SPACING * 2);
                                canvas.drawBitmap(delete_rad, null, delRectF, null);

                                RectF scaleRectF = new RectF();
                                scaleRectF.left = vacRectF.right - SPACING;
                                scaleRectF.top = vacRectF.bottom - SPACING;
                                scaleRectF.right = scaleRectF.left + (SPACING * 2);
                                scaleRectF.bottom = scaleRectF.top + (SPACING * 2);
                                canvas.drawBitmap(scale_img, null, scaleRectF, null);

                                RegionData regionData = new RegionData();
                                regionData.rect = vacRectF;
                                regionData.delete = delRectF;
                                regionData.scale = scaleRectF;
                                regionData.tab = i;
                                regionData.item = j;
                                regionDatas.add(regionData);
                            }
                            break;
                        }
                        case "rect": {
                            DrawDataRect drawDataRect = (DrawDataRect) drawPPTData.getData();

                            // isFill 0 outlines the rectangle; any other value fills it.
                            if (drawDataRect.getIsFill() == 0) {
                                pptPaint.setStyle(Paint.Style.STROKE);
                            } else {
                                pptPaint.setStyle(Paint.Style.FILL);
                            }
                            pptPaint.setColor(Color.parseColor(drawDataRect.getColor()));

                            if (drawDataRect.getSize() >= 1) {
                                pptPaint.setStrokeWidth(drawDataRect.getSize() * density);
                            } else {
                                float size = drawDataRect.getSize() * pptRect.width();
                                if (size < 1) {
                                    size = 1;
                                }
                                pptPaint.setStrokeWidth(size);
                            }
                            pptPaint.setAlpha((int) (drawDataRect.getAlpha() * 255));

                            // Position and size are fractions of the target rectangle: x 0.1 and
                            // width 0.5 on a 1440 px rectangle at left 240 span 384 to 1104.
                            float left = drawDataRect.getX() * pptRect.width();
                            left = pptRect.left + left;
                            float top = drawDataRect.getY() * pptRect.height();
                            top = pptRect.top + top;
                            float right = ((drawDataRect.getX() + drawDataRect.getWidth()) * pptRect.width());
                            right = pptRect.left + right;
                            float bottom = ((drawDataRect.getY() + drawDataRect.getHeight()) * pptRect.height());
                            bottom = pptRect.top + bottom;
                            canvas.drawRect(left, top, right, bottom, pptPaint);

                            if (isEditModel) {
                                RectF vacRectF = new RectF();
                                vacRectF.left = left - SPACING;
                                vacRectF.top = top - SPACING;
                                vacRectF.right = right + SPACING;
                                vacRectF.bottom = bottom + SPACING;
                                canvas.drawRect(vacRectF, framePaint);

                                RectF delRectF = new RectF();
                                delRectF.left = vacRectF.left - SPACING;
                                delRectF.top = vacRectF.top - SPACING;
                                delRectF.right = delRectF.left + (SPACING * 2);
                                delRectF.bottom = delRectF.top + (SPACING * 2);
                                canvas.drawBitmap(delete_rad, null, delRectF, null);

                                RectF scaleRectF = new RectF();
                                scaleRectF.left = vacRectF.right - SPACING;
                                scaleRectF.top = vacRectF.bottom - SPACING;
                                scaleRectF.right = scaleRectF.left + (SPACING * 2);
                                scaleRectF.bottom = scaleRectF.top + (SPACING * 2);
                                canvas.drawBitmap(scale_img, null, scaleRectF, null);

                                RegionData regionData = new RegionData();
                                regionData.rect = vacRectF;
                                regionData.delete = delRectF;
                                regionData.scale = scaleRectF;
                                regionData.tab = i;
                                regionData.item = j;
                                regionDatas.add(regionData);
                            }
                            break;
                        }
                        case "circle": {
                            // The centre is a fraction of the rectangle's width and height, the
                            // radius a fraction of its width only; the frame is the circle's
                            // bounding square plus SPACING.
                            DrawDataCircle drawDataRect = (DrawDataCircle) drawPPTData.getData();

                            if (drawDataRect.getIsFill() == 0) {
                                pptPaint.setStyle(Paint.Style.STROKE);
                            } else {
                                pptPaint.setStyle(Paint.Style.FILL);
                            }
                            pptPaint.setColor(Color.parseColor(drawDataRect.getColor()));

                            if (drawDataRect.getSize() >= 1) {
                                pptPaint.setStrokeWidth(drawDataRect.getSize() * density);
                            } else {
                                float size = drawDataRect.getSize() * pptRect.width();
                                if (size < 1) {
                                    size = 1;
                                }
                                pptPaint.setStrokeWidth(size);
                            }
                            pptPaint.setAlpha((int) (drawDataRect.getAlpha() * 255));

                            float x = drawDataRect.getX() * pptRect.width();
                            x = pptRect.left + x;
                            float y = drawDataRect.getY() * pptRect.height();
                            y = pptRect.top + y;
                            float radius = drawDataRect.getRadius() * pptRect.width();
                            canvas.drawCircle(x, y, radius, pptPaint);

                            if (isEditModel) {
                                RectF vacRectF = new RectF();
                                vacRectF.left = x - radius - SPACING;
                                vacRectF.top = y - radius - SPACING;
                                vacRectF.right = x + radius + SPACING;
                                vacRectF.bottom = y + radius + SPACING;
                                canvas.drawRect(vacRectF, framePaint);

                                RectF delRectF = new RectF();
                                delRectF.left = vacRectF.left - SPACING;
                                delRectF.top = vacRectF.top - SPACING;
                                delRectF.right = delRectF.left + (SPACING * 2);
                                delRectF.bottom = delRectF.top + (SPACING * 2);
                                canvas.drawBitmap(delete_rad, null, delRectF, null);

                                RectF scaleRectF = new RectF();
                                scaleRectF.left = vacRectF.right - SPACING;
                                scaleRectF.top = vacRectF.bottom - SPACING;
                                scaleRectF.right = scaleRectF.left + (SPACING * 2);
                                scaleRectF.bottom = scaleRectF.top + (SPACING * 2);
                                canvas.drawBitmap(scale_img, null, scaleRectF, null);

                                RegionData regionData = new RegionData();
                                regionData.rect = vacRectF;
                                regionData.delete = delRectF;
                                regionData.scale = scaleRectF;
                                regionData.tab = i;
                                regionData.item = j;
                                regionDatas.add(regionData);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Hit areas for one drawn annotation: rect is the padded frame, delete and scale are the
     * corner squares, tab and item locate it in canvasDataList, and isScale records whether the
     * current drag resizes rather than moves.
     */
    class RegionData {
        private RectF rect;
        private RectF delete;
        private RectF scale;
        private int tab = 0;
        private int item = 0;
        private boolean isScale = false;
    }

    /**
     * Annotation grabbed on ACTION_DOWN in edit mode, with the last touch point and the press
     * time; cleared on ACTION_UP.
     */
    private RegionData onTouchRegionData;
    private float xDown;
    private float yDown;
    private long onTouchTime;

    /**
     * Edits annotations through the regions recorded by the last drawPPT pass. Changes are written
     * straight into the shared data objects, and the repaint requested at the end of onTouchEvent
     * shows them.
     */
    private void onEditPPTTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                xDown = x;
                yDown = y;
                onTouchTime = TimeTools.getSystemTime();
                // Searches from the last region, the one painted on top. Within a region the frame
                // is tested before the scale square, so only the part of the square lying outside
                // the frame starts a resize; a touch inside the frame moves the item.
                for (int i = regionDatas.size() - 1; i > -1; i--) {
                    RectF rectF = regionDatas.get(i).rect;

                    RectF scaleRectF = regionDatas.get(i).scale;
                    if (x >= rectF.left && x <= rectF.right && y >= rectF.top && y <= rectF.bottom) {
                        onTouchRegionData = regionDatas.get(i);
                        onTouchRegionData.isScale = false;
                        break;
                    }
                    if (x >= scaleRectF.left && x <= scaleRectF.right && y >= scaleRectF.top && y <= scaleRectF.bottom) {
                        onTouchRegionData = regionDatas.get(i);
                        onTouchRegionData.isScale = true;
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (onTouchRegionData != null) {
                    int tab = onTouchRegionData.tab;
                    int item = onTouchRegionData.item;
                    // tab and item were recorded by drawPPT with the same indices, and the
                    // rectangle chosen below matches the one used for painting, so pixel offsets
                    // convert back to the same fractions.
                    DrawPPTData drawPPTData = canvasDataList.get(tab).getData().get(item);
                    RectF pptRect;
                    if (isDrawVideo) {
                        pptRect = MySizeData.videoRectF;
                    } else {
                        if (isFull) {
                            if (PPTImage != null && !PPTImage.isRecycled()) {
                                if (position < (MySizeData.mWidth * 0.2)) {
                                    int imgPPTWidth = PPTImage.getWidth();
                                    int imgPPTHeight = PPTImage.getHeight();
                                    double PPTRatio = imgPPTWidth / (double) imgPPTHeight;
                                    double width = (MySizeData.mHeight * PPTRatio);
                                    pptRect = new RectF();
                                    pptRect.top = 0;
                                    pptRect.bottom = MySizeData.mHeight;
                                    pptRect.left = (MySizeData.mWidth - Math.round(width)) / 2;
                                    pptRect.right = pptRect.left + Math.round(width);
                                } else {
                                    pptRect = MySizeData.PPTRectF;
                                }
                            } else {
                                pptRect = MySizeData.PPTRectF;
                            }
                        } else {
                            pptRect = MySizeData.PPTRectF;
                        }
                    }
                    switch (drawPPTData.getType()) {
                        case "rect": {
                            DrawDataRect drawDataRect = (DrawDataRect) drawPPTData.getData();
                            // Resize: the new right and bottom edges are the frame edges captured
                            // when the region was grabbed, minus padding, shifted by the total
                            // finger travel since touch-down, because xDown is not updated in this
                            // branch. The new size is kept only if both width and height stay
                            // positive.
                            if (onTouchRegionData.isScale) {
                                float right = onTouchRegionData.rect.right - SPACING - pptRect.left - (xDown - x);
                                float width = right / pptRect.width() - drawDataRect.getX();
                                float bottom = onTouchRegionData.rect.bottom - SPACING - pptRect.top - (yDown - y);
                                float height = bottom / pptRect.height() - drawDataRect.getY();
                                if (width > 0 && height > 0) {
                                    drawDataRect.setWidth(width);
                                    drawDataRect.setHeight(height);
                                }
                            } else {
                                // Move: convert to pixels, add the finger step, convert back; a 36
                                // px step right on a 1440 px rectangle turns x 0.25 into 0.275.
                                // xDown and yDown are then reset so each move applies only the new
                                // step.
                                float dx = drawDataRect.getX() * pptRect.width();
                                dx = (dx - (xDown - x)) / pptRect.width();
                                float dy = drawDataRect.getY() * pptRect.height();
                                dy = (dy - (yDown - y)) / pptRect.height();
                                drawDataRect.setX(dx);
                                drawDataRect.setY(dy);
                                xDown = x;
                                yDown = y;
                            }
                            break;
                        }
                        case "line": {
                            DrawDataLine drawDataLine = (DrawDataLine) drawPPTData.getData();
                            if (onTouchRegionData.isScale) {
                                // Line resize moves only the end point's x by the step, and only
                                // while it stays to the right of the start point.
                                float width = ((drawDataLine.getePath().getX() * pptRect.width() + pptRect.left - (xDown - x)) - pptRect.left) / pptRect.width();
                                if (width > drawDataLine.getsPath().getX()) {
                                    drawDataLine.getePath().setX(width);
                                }
                                xDown = x;
                            } else {
                                float dsx = drawDataLine.getsPath().getX() * pptRect.width();
                                dsx = (dsx - (xDown - x)) / pptRect.width();
                                float dsy = drawDataLine.getsPath().getY() * pptRect.height();
                                dsy = (dsy - (yDown - y)) / pptRect.height();

                                float dex = drawDataLine.getePath().getX() * pptRect.width();
                                dex = (dex - (xDown - x)) / pptRect.width();
                                float dey = drawDataLine.getePath().getY() * pptRect.height();
                                dey = (dey - (yDown - y)) / pptRect.height();

                                drawDataLine.getsPath().setX(dsx);
                                drawDataLine.getsPath().setY(dsy);
                                drawDataLine.getePath().setX(dex);
                                drawDataLine.getePath().setY(dey);
                                xDown = x;
                                yDown = y;
                            }
                            break;
                        }
                        case "text": {
                            DrawDataText drawDataText = (DrawDataText) drawPPTData.getData();
                            if (onTouchRegionData.isScale) {
                                // Text resize: a horizontal step changes the font by the step
                                // divided by density, e.g. 20 px right at density 2 adds 10 px.
                                float fontWidth = (drawDataText.getSize() * pptRect.width()) - ((xDown - x) / density);
                                drawDataText.setSize(fontWidth / pptRect.width());
                                xDown = x;
                            } else {
                                float dx = drawDataText.getX() * pptRect.width();
                                dx = (dx - (xDown - x)) / pptRect.width();

                                float dy = drawDataText.getY() * pptRect.height();
                                dy = (dy - (yDown - y)) / pptRect.height();

                                drawDataText.setX(dx);
                                drawDataText.setY(dy);
                                xDown = x;
                                yDown = y;
                            }
                            break;
                        }
                        case "circle": {
                            DrawDataCircle drawDataCircle = (DrawDataCircle) drawPPTData.getData();
                            if (onTouchRegionData.isScale) {
                                // Circle resize changes the radius by the horizontal step; a
                                // result of 0 or less is ignored.
                                float radius = ((drawDataCircle.getRadius() * pptRect.width()) - (xDown - x)) / pptRect.width();
                                if (radius > 0) {
                                    drawDataCircle.setRadius(radius);
                                }
                                xDown = x;
                            } else {
                                float dx = drawDataCircle.getX() * pptRect.width();
                                dx = (dx - (xDown - x)) / pptRect.width();

                                float dy = drawDataCircle.getY() * pptRect.height();
                                dy = (dy - (yDown - y)) / pptRect.height();

                                drawDataCircle.setX(dx);
                                drawDataCircle.setY(dy);
                                xDown = x;
                                yDown = y;
                            }
                            break;
                        }
                        // Strokes can only be moved: every point shifts by the same step.
                        case "freeEnd": {
                            DrawDataFree[] drawDataFrees = (DrawDataFree[]) drawPPTData.getData();
                            if (drawDataFrees != null && drawDataFrees.length > 0) {
                                for (int k = 0; k < drawDataFrees.length; k++) {
                                    DrawDataFree drawDataFree = drawDataFrees[k];
                                    if (!onTouchRegionData.isScale) {
                                        float dx = drawDataFree.getX() * pptRect.width();
                                        dx = (dx - (xDown - x)) / pptRect.width();

                                        float dy = drawDataFree.getY() * pptRect.height();
                                        dy = (dy - (yDown - y)) / pptRect.height();

                                        drawDataFree.setX(dx);
                                        drawDataFree.setY(dy);
                                    }
                                }
                                xDown = x;
                                yDown = y;
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                long time = TimeTools.getSystemTime();
                // A press under 200 ms that ends on a delete square removes that item from its
                // page; the search runs top-most first and removes at most one item.
                if ((time - onTouchTime) < 200) {
                    for (int i = regionDatas.size() - 1; i > -1; i--) {
                        RectF rectF = regionDatas.get(i).delete;
                        int tab = regionDatas.get(i).tab;
                        int item = regionDatas.get(i).item;
                        if (x >= rectF.left && x <= rectF.right && y >= rectF.top && y <= rectF.bottom) {
                            canvasDataList.get(tab).getData().remove(item);
                            break;
                        }
                    }
                }

                onTouchRegionData = null;
                break;
            }
        }
    }

    /**
     * Free-draw mode does nothing until a listener is set here.
     */
    public void setOnTouchPPtSpot(OnTouchPPtSpot onTouchPPtSpot) {
        this.onTouchPPtSpot = onTouchPPtSpot;
    }

    /**
     * Receives free-drawing points; stopMove is true only for the point sent on ACTION_UP.
     */
    public interface OnTouchPPtSpot {
        void OnTouchPPtSpot(SpotData_ spotData_, boolean stopMove);
    }

    /**
     * Sends free-drawing points to the listener as fractions of the slide or video rectangle, on a
     * single worker thread. The MotionEvent values are read before the work is handed off.
     */
    private void onEditPPTFreeTouchEvent(MotionEvent event) {
        if (onTouchPPtSpot == null) {
            return;
        }
        final int eventAction = event.getAction();
        final float eventX = event.getX();
        final float eventY = event.getY();
        OneThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int action = eventAction;
                float x = eventX;
                float y = eventY;
                float width = getWidth();
                float height = getHeight();
                float widthScale = x / width;
                float heightScale = y / height;
                RectF pptRect;
                // Same target-rectangle choice as painting, except that the fitted slide width is
                // not rounded here.
                if (freeDrawStyp == FREE_DRAW_STYP_PPT) {
                    if (isFull) {
                        if (PPTImage != null && !PPTImage.isRecycled()) {
                            if (position < (MySizeData.mWidth * 0.2)) {
                                int imgPPTWidth = PPTImage.getWidth();
                                int imgPPTHeight = PPTImage.getHeight();
                                double PPTRatio = imgPPTWidth / (double) imgPPTHeight;
                                double width1 = (MySizeData.mHeight * PPTRatio);
                                pptRect = new RectF();
                                pptRect.top = 0;
                                pptRect.bottom = MySizeData.mHeight;
                                pptRect.left = (float) ((MySizeData.mWidth - width1) / 2);
                                pptRect.right = (float) (pptRect.left + width1);
                            } else {
                                pptRect = MySizeData.PPTRectF;
                            }
                        } else {
                            pptRect = MySizeData.PPTRectF;
                        }
                    } else {
                        pptRect = MySizeData.PPTRectF;
                    }
                } else {
                    pptRect = MySizeData.videoRectF;
                }

                if (pptRect != null) {
                    x = x - pptRect.left;
                    y = y - pptRect.top;
                    // Points left of or above the rectangle are dropped; points to its right or
                    // below are passed on, so fractions can exceed 1: a touch at x 1800 on a
                    // rectangle from 240 to 1680 gives 1560/1440, about 1.083.
                    if (x < 0 || y < 0) {
                        return;
                    }
                    widthScale = x / pptRect.width();
                    heightScale = y / pptRect.height();
                }

                // ACTION_DOWN marks the first point of a stroke with true in SpotData_, ACTION_UP
                // sends the last point with stopMove true, and other actions send nothing.
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        onTouchPPtSpot.OnTouchPPtSpot(new SpotData_(widthScale, heightScale, true), false);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        onTouchPPtSpot.OnTouchPPtSpot(new SpotData_(widthScale, heightScale, false), false);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        onTouchPPtSpot.OnTouchPPtSpot(new SpotData_(widthScale, heightScale, false), true);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Layout state derived from the view size, the divider position, isFull and the slide's aspect
     * ratio; every rectangle is reused and overwritten in place by setPostion.
     */
    class MySize {
        int mWidth = 0;
        int mHeight = 0;
        /**
         * Slide and video sizes in pixels and the two column widths, recomputed on each setPostion
         * call.
         */
        int imgPPTWidth = 0;
        int imgPPTHeight = 0;
        int videoImgWidth = 0;
        int videoImgHeight = 0;

        int videoLayoutWidth = 0;
        int PPTLayoutWidth = 0;

        RectF videoRectF = new RectF();
        RectF PPTRectF = new RectF();
        /**
         * drawRectF is set by combineBitmap, not by setPostion.
         */
        RectF drawRectF = new RectF();

        /**
         * Hit rectangles for the left and right drag icons, tested only while the matching pane is
         * hidden.
         */
        RectF dragLeft = new RectF();
        RectF dragReft = new RectF();

        /**
         * Recomputes the rectangles for a divider at position. Three layouts: full with the
         * divider at or below 20% of the width (slide fills the view, small 16:9 video at the top
         * left), full otherwise (video fills the view, small slide at the right), and split (each
         * pane centred vertically in its column at 80% of the column width, the video at 16:9).
         */
        void setPostion(int position) {
            // The drag icons sit at 20% of the view height on the left and right edges, both sized
            // from the left icon bitmap.
            dragLeft.top = mHeight * 0.2f;
            dragLeft.bottom = dragLeft.top + small_class_icon_drag_left.getHeight();
            dragLeft.left = 0;
            dragLeft.right = small_class_icon_drag_left.getWidth();

            dragReft.top = mHeight * 0.2f;
            dragReft.bottom = dragLeft.top + small_class_icon_drag_left.getHeight();
            dragReft.left = mWidth - small_class_icon_drag_left.getWidth();
            dragReft.right = dragReft.left + small_class_icon_drag_left.getWidth();

            videoLayoutWidth = position;
            PPTLayoutWidth = mWidth - videoLayoutWidth;

            boolean isMore = false;
            boolean isMoreWidth = false;
            // Slide size in its column: a wide slide gets 80% of the column width; a tall slide
            // gets the full height when 80% of the width would be too tall, otherwise 80% of the
            // width. A 768x1024 slide in a 1200 px column gives 960 * 1.333 = 1280 >= 1080, so it
            // becomes 810x1080.
            float ratio = PPTImageHeight / PPTImageWidth;
            if (PPTImageWidth > PPTImageHeight) {
                imgPPTWidth = (int) (PPTLayoutWidth * 0.8f);
                imgPPTHeight = (int) (imgPPTWidth * ratio);
                isMoreWidth = true;
            } else if ((PPTLayoutWidth * 0.8 * ratio) >= mHeight) {
                imgPPTHeight = mHeight;
                imgPPTWidth = Math.round(imgPPTHeight / ratio);
                isMore = true;
            } else {
                imgPPTWidth = (int) (PPTLayoutWidth * 0.8f);
                imgPPTHeight = (int) (PPTLayoutWidth * 0.8f * ratio);
            }
            // The video is 80% of its column wide at 16:9, so a 960 px column gives 768x432.
            videoImgWidth = (int) (videoLayoutWidth * 0.8f);
            videoImgHeight = (int) (videoImgWidth * (9 / 16f));
            // At 1920x1080 the small video spans x 192..576 and y 108..324.
            if (isFull && (videoLayoutWidth <= (mWidth * 0.2f))) {
                videoRectF.left = mWidth * 0.1f;
                videoRectF.right = videoRectF.left + (mWidth * 0.2f);
                videoRectF.top = mHeight * 0.1f;
                videoRectF.bottom = videoRectF.top + (mWidth * 0.2f * (9 / 16f));

                PPTRectF.left = 0;
                PPTRectF.right = mWidth;
                PPTRectF.top = 0;
                PPTRectF.bottom = mHeight;
            } else if (isFull) {
                videoRectF.left = 0;
                videoRectF.right = mWidth;
                videoRectF.top = 0;
                videoRectF.bottom = mHeight;

                // The small slide is 10% of the view wide, starting 85% across, with its height
                // from the slide ratio: 192 px wide from x 1632 in a 1920 px view.
                PPTRectF.left = mWidth * 0.85f;
                PPTRectF.right = PPTRectF.left + (mWidth * 0.1f);
                PPTRectF.top = mHeight * 0.1f;
                PPTRectF.bottom = PPTRectF.top + (PPTRectF.width() * ratio);
            } else {
                // A split at 960 in 1920x1080 with a 1024x768 slide gives the video 768x432 at 96,
                // 324 and the slide 768x576 at 1056, 252.
                videoRectF.left = videoLayoutWidth * 0.1f;
                videoRectF.right = videoRectF.left + videoImgWidth;
                videoRectF.top = (mHeight - videoImgHeight) / 2f;
                videoRectF.bottom = videoRectF.top + videoImgHeight;
                // a height-limited slide is centred horizontally in its column
                if (isMore && !isMoreWidth) {
                    PPTRectF.left = videoLayoutWidth + (PPTLayoutWidth - imgPPTWidth) / 2f;
                    PPTRectF.right = PPTRectF.left + imgPPTWidth;
                } else {
                    // Otherwise the slide starts 10% into its column, the same margin the 80%
                    // width leaves when it is centred.
                    PPTRectF.left = videoLayoutWidth + PPTLayoutWidth * 0.1f;
                    PPTRectF.right = PPTRectF.left + imgPPTWidth;
                }
                PPTRectF.top = (mHeight - imgPPTHeight) / 2f;
                PPTRectF.bottom = PPTRectF.top + imgPPTHeight;
            }
        }
    }
}

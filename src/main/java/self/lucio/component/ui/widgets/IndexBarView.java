/*
 * A vertical side index bar that draws a list of strings as evenly spaced rows and reports which
 * row a finger is on. Row height starts as the measured height of one sample character plus top
 * and bottom padding. onMeasure then shrinks it to fit the view height and centers the rows
 * through topPadding. Touch Y is mapped to a row index and passed to the IIndexBarFilter with
 * isDown true while pressed and false on release or cancel. The background is highlighted during a
 * press.
 */
package self.lucio.component.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import ucux.lib.R;

public class IndexBarView extends View {

    private final static String TAG = "IndexBarView";

    List<String> mListItems;
    Paint mIndexPaint;
    /**
     * Set by initParams, then only ever lowered by onMeasure.
     */
    private int itemHeight = 0;
    /**
     * 右边间距
     **/
    float mPaddingRight;
    /**
     * 左边间距
     **/
    float mPaddingLeft;
    /**
     * 顶部间距
     **/
    float mPaddingTop;
    
    /**
     * 底部间距
     **/
    float mPaddingBottom ;

    /**
     * 开始滑动的Y坐标
     */
    float topPadding = 4;
    /**
     * 字体大小设置,默认sp为单位
     **/
    float textSize ;
    /**
     * 字体颜色
     **/
    int textColor;

    Context mContext;
    /**
     * 过滤器
     **/
    IIndexBarFilter mIndexBarFilter;
    /**
     * 文本 高度 宽度
     **/
    private int textHeight;
    /**
     * Width of the sample glyph; with left and right padding it fixes the bar's measured width.
     */
    private int textWidth;
    /**
     * 滚动字母总高度
     **/
    int contentHeight = 0;

    /**
     * 上次触及位置
     **/
    private int lastPostion = -1;
    
    public IndexBarView(Context context) {
        super(context);
        mContext = context;
        initDefault(context);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttri(context, attrs);
    }

    public IndexBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initAttri(context, attrs);
    }

    private void initDefault(Context context) {
        // Without attributes: 2dp sides, 10dp top and bottom, 10sp text.
        mPaddingLeft = mPaddingRight =  getUnitValue(context, TypedValue.COMPLEX_UNIT_DIP, 2);
        mPaddingTop = mPaddingBottom = getUnitValue(context, TypedValue.COMPLEX_UNIT_DIP, 10);
        textSize = getUnitValue(context, TypedValue.COMPLEX_UNIT_SP, 10);
        textColor = 0xff888888;
        initParams();
    }

    private static float getUnitValue(Context context ,int dimensionUnit, float value){
        // Converts a value in the given unit to pixels, e.g. 10dp at density 2 gives 20px.
        return TypedValue.applyDimension(dimensionUnit, value, context.getResources().getDisplayMetrics());
    }

    private void initAttri(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexBar);
        try
        {
            // android:padding is the fallback for each side that is not set on its own.
            int padding = a.getDimensionPixelSize(R.styleable.IndexBar_android_padding, 0);
            mPaddingLeft = a.getDimensionPixelSize(R.styleable.IndexBar_android_paddingLeft, padding);
            mPaddingTop = a.getDimensionPixelSize(R.styleable.IndexBar_android_paddingTop, padding);
            mPaddingRight = a.getDimensionPixelSize(R.styleable.IndexBar_android_paddingRight, padding);
            mPaddingBottom = a.getDimensionPixelSize(R.styleable.IndexBar_android_paddingBottom, padding);
            textSize = a.getDimensionPixelOffset(R.styleable.IndexBar_android_textSize, (int) getUnitValue(context, TypedValue.COMPLEX_UNIT_SP, 10));
            textColor = a.getColor(R.styleable.IndexBar_android_textColor, 0xff888888);
            initParams();
        } finally
        {
            a.recycle();
        }
    }

    private void initParams() {
        mIndexPaint = new Paint();
        mIndexPaint.setColor(textColor);
        mIndexPaint.setAntiAlias(true);
        mIndexPaint.setTextSize(textSize);
        Rect rect = new Rect();
        String str = "被"; //用一个汉字测量文本尺寸
        mIndexPaint.getTextBounds(str, 0, str.length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();
        // E.g. a glyph 10px high with 20px top and bottom padding gives 50px rows.
        itemHeight = (int) (textHeight + mPaddingTop + mPaddingBottom);
    }

    public void setIndexBarFilter(IIndexBarFilter indexBarFilter) {
        mIndexBarFilter = indexBarFilter;
    }

    public void setData(List<String> arrayList) {
        mListItems = arrayList;
        // The rows are sized in onMeasure, so data set after a layout needs a new one.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mListItems != null) {
            for (int i = 0; i < mListItems.size(); i++) {
                // Centers each string horizontally in the bar.
                float mPointX = (getMeasuredWidth() - mIndexPaint.measureText(mListItems.get(i))) / 2;
                // drawText takes a baseline, so the row's top offset, top padding and text height
                // are summed to reach it.
                canvas.drawText(mListItems.get(i), mPointX, topPadding + itemHeight * i + mPaddingTop + textHeight, mIndexPaint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Width ignores the width spec; height takes the spec size whatever its mode.
        setMeasuredDimension((int) (textWidth + mPaddingLeft + mPaddingRight), mHeight);

        if(mListItems != null && mListItems.size() >0){
            // Height 600, 26 items and 50px rows give min(23, 50) = 23, mPaddingTop (23-10)/2 = 6,
            // contentHeight 598 and topPadding 2; because of the min, rows never grow back on
            // later measures.
            itemHeight = Math.min(mHeight/mListItems.size(), itemHeight);
            mPaddingTop = (itemHeight - textHeight) / 2;
            contentHeight = itemHeight*mListItems.size();
            topPadding =  1+((float) (mHeight -contentHeight)*1/2);
        }
    }

    /**
     * 是否包含该项
     */
    boolean contains(float moveY){
        // Strict bounds: a touch exactly on the top or bottom edge is ignored.
        return moveY > topPadding && moveY < topPadding + contentHeight;
    }

    /**
     * 根据坐标计算Index及可能存在超界的现象
     */
    void filterListItem(float moveY, boolean isDown){
        if(!contains(moveY)){
            return;
        }
        // get index by moveY
        float tempY = moveY - topPadding;
        if (tempY < 0) {
            return;
        }
        // With topPadding 2 and 23px rows, moveY 50 gives tempY 48 and idx 2.
        int idx = (int) Math.floor(tempY/itemHeight);
        if(lastPostion != idx){
            lastPostion = idx;

        }

        // Guards against an index past the list end.
        if (lastPostion>=0 && lastPostion < mListItems.size()) {
            String str = mListItems.get(lastPostion);
            if (mIndexBarFilter != null) {
                // Called on every qualifying event, even when the row has not changed.
                mIndexBarFilter.filterList(moveY, lastPostion, str, isDown);
            }
        } else {
            Log.i(TAG, "越界"+moveY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches get default View handling.
        if (mListItems == null || mListItems.size() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // No break: the down event also runs the move case, so filterListItem runs twice for
            // it.
            case MotionEvent.ACTION_DOWN:
                setBackgroundResource(R.color.theme_dark_gray_bg);
                filterListItem(event.getY(), true);
            case MotionEvent.ACTION_MOVE:
                filterListItem(event.getY(), true);
                break;
            case MotionEvent.ACTION_UP:
                setBackgroundResource(android.R.color.transparent);
                filterListItem(event.getY(), false);
                // Only a release resets the last row; cancel leaves it.
                lastPostion = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(android.R.color.transparent);
                filterListItem(event.getY(), false);
                break;
        }
        // Consumes every event once there is data, so move and up events keep arriving.
        return true;
    }
}

/*
 * Draws the cartoon tab look: a full-width bar in the indicator color along the layout's bottom,
 * then a rounded box behind the selected tab, filled with the selected background color and
 * outlined in the indicator color. All geometry is read from the owning layout on each draw.
 */
package me.tablayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import ucux.lib.util.ViewUtil;

/*
	CartoonTabStyle
 */

class CartoonSlidingTabStyle extends SlidingTabStyle{

    private Paint mPaint;
    /**
     * Radius in dp; getTabRadius converts it to pixels on every call.
     */
    private final int TAB_RADIUS = 8;

    CartoonSlidingTabStyle(StyleTabLayout tabLayout) {
        super(tabLayout);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    private View getSelectedTab() {
        return getStyleTabLayout().getSelectedTab();
    }

    private int getTabPaddingLeft() {
        return getSelectedTab().getPaddingLeft();
    }

    private int getTabPaddingRight() {
        return getSelectedTab().getPaddingRight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (getStyleTabLayout() == null) {
            return;
        }

        //画导航栏的底框
        mPaint.setStrokeWidth(getIndicatorHeight());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getIndicatorColor());
        canvas.drawRect(0,
                getTabLayoutHeight() - getIndicatorHeight(),
                getTabLayoutWidth(),
                getTabLayoutHeight(),
                mPaint);

        //画选中的圆角框
        RectF rectF = new RectF(
                getIndicatorLeft() + getTabPaddingLeft(),
                getSelectedTab().getTop() + getIndicatorHeight(),
                getIndicatorRight() - getTabPaddingRight(),
                getTabLayoutHeight() + getTabRadius());

        // The box's bottom lies one radius below the layout height, so its lower rounded corners
        // fall past the bottom edge and only the upper corners show as rounded inside the layout.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getTabSelectedBackgroundColor());
        canvas.drawRoundRect(rectF, getTabRadius(), getTabRadius(), mPaint);

        // The stroke width set at the start applies here, so the outline is as thick as the
        // indicator; drawing it after the fill keeps the border on top.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getIndicatorColor());
        canvas.drawRoundRect(rectF, getTabRadius(), getTabRadius(), mPaint);
    }

    private int getTabRadius() {
        return ViewUtil.dpToPx(getResources(), TAB_RADIUS);
    }
}

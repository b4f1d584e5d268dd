/*
 * Draws the default indicator: a bar along the bottom of the layout between the indicator's left
 * and right edges, as tall as the indicator height. It prefers a tinted copy of a drawable
 * resource, built on first draw and rebuilt whenever the indicator color is set. When the resource
 * yields no drawable, it falls back to a solid rectangle in the indicator color.
 */
package me.tablayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import ucux.lib.R;

/**
 * 默认的
 */

class DefaultSlidingTabStyle extends SlidingTabStyle {
    private final Paint mPaint;

    /**
     * Null until the first draw; if the resource cannot be loaded it stays null, and every draw
     * tries to create it again.
     */
    private Drawable mTintIndicatorDrawable;

    public DefaultSlidingTabStyle(StyleTabLayout tabLayout) {
        super(tabLayout);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int getIndicatorTop() {
        return getStyleTabLayout().getHeight() - getIndicatorHeight();
    }

    private int getIndicatorBottom() {
        return getStyleTabLayout().getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (getStyleTabLayout() == null) {
            //当前对象被销毁，Indicator不需要重绘
            return;
        }

        if (mTintIndicatorDrawable == null) {
            mTintIndicatorDrawable = createTintIndicatorDrawable();
        }

        if (mTintIndicatorDrawable != null) {
            // A negative left edge, or a right edge not past the left, draws nothing; with layout
            // height 48 and indicator height 3 the bounds run from y 45 to 48.
            if (getIndicatorLeft() >= 0 && getIndicatorRight() > getIndicatorLeft()) {
                mTintIndicatorDrawable.setBounds(getIndicatorLeft(), getIndicatorTop(), getIndicatorRight(),
                        getIndicatorBottom());
                mTintIndicatorDrawable.draw(canvas);
            }
        } else {
            mPaint.setColor(getIndicatorColor());

            if (getIndicatorLeft() >= 0 && getIndicatorRight() > getIndicatorLeft()) {
                // Draw the selection indicator
                canvas.drawRect(getIndicatorLeft(), getIndicatorTop(), getIndicatorRight(), getIndicatorBottom(),
                        mPaint);
            }
        }
    }

    @Override
    protected void setIndicatorColor(int color) {
        // The color must reach the layout before the rebuild, because the new drawable reads its
        // tint back through getIndicatorColor.
        super.setIndicatorColor(color);
        updateTintIndicatorDrawable();
    }

    private void updateTintIndicatorDrawable() {
        mTintIndicatorDrawable = createTintIndicatorDrawable();
    }

    /**
     * 创建一个指定颜色的 Drawable
     */
    private Drawable createTintIndicatorDrawable() {
        Drawable indicatorDrawable = ResourcesCompat.getDrawable(getResources(),
                R.drawable.skin_home_sel,
                null);
        if (indicatorDrawable != null) {
            // The tint is applied to the mutated wrapper, and that wrapper is returned.
            indicatorDrawable = DrawableCompat.wrap(indicatorDrawable.mutate());
            DrawableCompat.setTint(indicatorDrawable, getIndicatorColor());

            return indicatorDrawable;
        }

        return null;
    }
}

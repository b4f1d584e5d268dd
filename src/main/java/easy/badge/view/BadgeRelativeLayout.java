/*
 * A RelativeLayout that draws a badge over its children: the helper, bound to this layout, paints
 * after super.dispatchDraw has drawn every child. The show, text, hide and query calls pass
 * straight to the helper, which invalidates this layout so the change appears on the next frame.
 * Position and size settings go through getBadgeConfigHelper.
 */
package easy.badge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with a badge (a red dot) drawn over it; see {@link BadgeConfigHelper} for its place.
 */
public class BadgeRelativeLayout extends RelativeLayout {
    private final BadgeConfigHelper mBadgeConfigHelper;

    public BadgeRelativeLayout(Context context) {
        this(context, null);
    }

    public BadgeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBadgeConfigHelper = new BadgeConfigHelper(this);
        // ViewGroups set the no-drawing flag by default; clearing it makes the layout take part in
        // drawing like a plain view.
        setWillNotDraw(false);
    }

    public BadgeConfigHelper getBadgeConfigHelper() {
        return mBadgeConfigHelper;
    }

    public void showCirclePointBadge() {
        mBadgeConfigHelper.showCirclePointBadge();
    }

    public void showTextBadge(String text) {
        mBadgeConfigHelper.showTextBadge(text);
    }

    public void hiddenBadge() {
        mBadgeConfigHelper.hiddenBadge();
    }

    public boolean isBadgeShow() {
        return mBadgeConfigHelper.isShowBadge();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the badge covers them instead of being hidden under one.
        super.dispatchDraw(canvas);
        mBadgeConfigHelper.drawBadge(canvas);
    }
}

/*
 * A FrameLayout with exactly one child, which it sizes to a width/height ratio and centers.
 * CENTER_INSIDE fits the child inside the layout's own measured size. CENTER_CROP, the default,
 * covers that size and lets one side overflow. Without a positive ratio, measuring is left to
 * FrameLayout.
 */
package self.lucio.component.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ucux.lib.R;

/**
 * 将单个子布局居中的布局
 */

public class CenterLayout extends FrameLayout
{
    public CenterLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CenterLayout, defStyleAttr, 0);
        mode = a.getInt(R.styleable.CenterLayout_fitMode, CENTER_CROP);
        mAspectRatio = a.getFloat(R.styleable.CenterLayout_aspectRatio, -1);
        a.recycle();
    }
    public CenterLayout(Context context) {
        this(context, null ,0);
    }

    public CenterLayout(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    private static final int CENTER_INSIDE = 0;
    private static final int CENTER_CROP = 1;
    private int mode = CENTER_CROP;
    private float mAspectRatio = -1;

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Inflation fails with no child or more than one.
        if (getChildCount() != 1)
        {
            throw new IllegalStateException("only support one child");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The second test already covers -1; any non-positive ratio keeps FrameLayout's
        // measurement.
        if (mAspectRatio == -1 || mAspectRatio <= 0){
            return;
        }
        float fitWidth;
        float fitHeight;
        if (mode == CENTER_INSIDE)
        {
            // For a 400x300 layout with ratio 2, inside gives min(400, 600) = 400 by min(300, 200)
            // = 200; crop gives max(400, 600) = 600 by max(300, 200) = 300.
            fitWidth = Math.min(width, mAspectRatio * height);
            fitHeight = Math.min(height, width / mAspectRatio);
        } else
        {
            fitWidth = Math.max(width, mAspectRatio * height);
            fitHeight = Math.max(height, width / mAspectRatio);
        }
        View childView = this.getChildAt(0);
        // Remeasures the child after super, so the child's size is overridden while the layout's
        // own measured size stays as FrameLayout set it.
        childView.measure(View.MeasureSpec.makeMeasureSpec(Math.round(fitWidth), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.round(fitHeight), View.MeasureSpec.EXACTLY));
    }

    public float getAspectRatio()
    {
        return mAspectRatio;
    }

    public void setAspectRatio(float aspectRatio)
    {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Any ratio other than -1 centers by hand, including non-positive ones that onMeasure
        // skipped; the child then keeps FrameLayout's size.
        if(mAspectRatio !=-1)
        {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            View childView = this.getChildAt(0);
            if(childView.getVisibility() != GONE)
            {
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();
                // In the crop case 400 wide with a 600-wide child, childLeft is -100, so the child
                // extends 100 past each side.
                int childLeft = (int) ((width - childWidth) / 2D);
                int childTop = (int) ((height - childHeight) / 2D);
                childView.layout(childLeft, childTop, childLeft + childView.getMeasuredWidth(), childTop + childView.getMeasuredHeight());
            }
        }
        else
        {
            super.onLayout(changed, left, top, right, bottom);
        }
    }
}

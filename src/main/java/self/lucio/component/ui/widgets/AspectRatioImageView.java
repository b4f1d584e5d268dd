/*
 * An ImageView that, during measuring, derives one side from the other when only one dimension is
 * EXACTLY. It first uses a width/height ratio from the aspectRatio attribute or setAspectRatio.
 * Failing that, it uses the drawable's intrinsic ratio, and otherwise it falls back to normal
 * ImageView measuring.
 */
package self.lucio.component.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import ucux.lib.R;

/**
 * 指定高宽比ImageView
 */

@Deprecated
public class AspectRatioImageView extends AppCompatImageView
{
    /**
     * Width divided by height; zero or negative means unset.
     */
    private float mUserSettingAspectRatio = -1;
    /**
     * Keeps the last positive ratio, so a drawable without intrinsic size reuses the previous
     * drawable's ratio.
     */
    private float mDrawableAspectRatio =  -1;

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        mUserSettingAspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio, -1);
        a.recycle();
    }
    public AspectRatioImageView(Context context) {
        this(context, null ,0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public void setAspectRatio(float aspectRatio){
        // Relayout only when the ratio actually changes.
        if(aspectRatio != this.mUserSettingAspectRatio){
            this.mUserSettingAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // get drawable aspect ratio
        if (getDrawable() != null)
        {
            int dWidth = getDrawable().getIntrinsicWidth();
            int dHeight = getDrawable().getIntrinsicHeight();
            if (dHeight > 0 && dWidth > 0)
            {
                // A 400x200 drawable gives 2.0.
                mDrawableAspectRatio = (float) dWidth / dHeight;
            }
        }

        // Ratio 1.5 with an exact width of 300 gives a height of (int)(300 / 1.5) = 200; an
        // AT_MOST height limit is not applied.
        if (mUserSettingAspectRatio > 0 && widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY)
        {
            int newHeight = (int) (width / mUserSettingAspectRatio);
            setMeasuredDimension(width, newHeight);
        }
        else if(mUserSettingAspectRatio > 0 && widthMode != View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY)
        {
            // Ratio 1.5 with an exact height of 200 gives a width of 300.
            int newWidth = (int) (height *  mUserSettingAspectRatio);
            setMeasuredDimension(newWidth, height);
        }
        else if (mDrawableAspectRatio > 0 && widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY)
        {
            int newHeight = (int) (width / mDrawableAspectRatio);
            setMeasuredDimension(width, newHeight);
        }else if(mDrawableAspectRatio > 0 && widthMode != View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY)
        {
            int newWidth = (int) (height *  mDrawableAspectRatio);
            setMeasuredDimension(newWidth, height);
        }else if(getDrawable() != null)
        {
            // No side to derive the other from: ImageView sizes the drawable within the parent's
            // exact or maximum size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

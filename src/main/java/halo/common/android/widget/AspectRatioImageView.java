/*
 * Image view that, once a positive ratio is set from the ratio attribute or setRatio, derives one
 * measured side from the other. In width mode the height is the width times the ratio, and in
 * height mode the width is the height times the ratio. The derived side reuses the measure mode of
 * the side it comes from, and the image view's own measuring does the rest. The setters only store
 * values, so a change shows at the next measure pass.
 */
package halo.common.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import halo.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AspectRatioImageView extends AppCompatImageView {

    private float mRatio;

    private int mMode;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // -1 means no ratio, so measuring is left unchanged.
        mRatio = a.getFloat(R.styleable.AspectRatioImageView_ratio, -1);
        mMode = a.getInteger(R.styleable.AspectRatioImageView_mode, Mode.BASED_ON_WIDTH);
        a.recycle();
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public void setMode(@Mode int mode) {
        mMode = mode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio > 0) {
            int wsize = MeasureSpec.getSize(widthMeasureSpec);
            int hsize = MeasureSpec.getSize(heightMeasureSpec);
            if (Mode.BASED_ON_WIDTH == mMode) {
                int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
                // Width 400 and ratio 0.5 give a height spec of 200 with the width's mode.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (wsize * mRatio), widthSpecMode));
            } else {
                int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
                // Height 300 and ratio 1.5 give a width spec of 450.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (hsize * mRatio), heightSpecMode), heightMeasureSpec);

            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @IntDef({Mode.BASED_ON_WIDTH, Mode.BASED_ON_HEIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

        int BASED_ON_WIDTH = 0;

        int BASED_ON_HEIGHT = 1;

    }
}

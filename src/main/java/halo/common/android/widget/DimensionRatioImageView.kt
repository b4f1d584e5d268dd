/*
 * An ImageView that, once both ratio terms are positive, fixes one side from its measure spec and
 * derives the other from the ratio. MODE_WIDTH derives the height from the width, and MODE_HEIGHT
 * derives the width from the height; without a valid ratio it measures normally. Both setters
 * request a new layout only when the stored value changes.
 */
package halo.common.android.widget

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * 按宽高比（ratioWidth:ratioHeight）测量的ImageView：模式[MODE_WIDTH]（默认）由宽度决定高度，
 * 模式[MODE_HEIGHT]由高度决定宽度；比例未设置（任一值<=0）时按普通方式测量。
 */
open class DimensionRatioImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var mRatioWidth: Int = 0
    private var mRatioHeight: Int = 0
    /**
     * Any value other than MODE_HEIGHT falls through to the width-based branch in onMeasure, so it
     * behaves like MODE_WIDTH.
     */
    private var mMode: Int = MODE_WIDTH

    /**
     * @param mode [MODE_WIDTH]：以宽度为准计算高度；[MODE_HEIGHT]：以高度为准计算宽度
     */
    fun setMode(mode: Int) {
        if (mMode == mode)
            return
        mMode = mode
        requestLayout()
    }

    fun setDimensionRatio(ratioWidth: Int, ratioHeight: Int) {
        if (mRatioWidth == ratioWidth && mRatioHeight == ratioHeight)
            return
        mRatioWidth = ratioWidth
        mRatioHeight = ratioHeight
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height-based: a height of 300 with a 4:3 ratio gives a width of 400. Long arithmetic
        // avoids overflow, and the division truncates.
        if (mRatioWidth > 0 && mRatioHeight > 0 && mMode == MODE_HEIGHT) {
            val height = MeasureSpec.getSize(heightMeasureSpec)
            val width = (height.toLong() * mRatioWidth / mRatioHeight).toInt()
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else if (mRatioWidth > 0 && mRatioHeight > 0) {
            // Width-based: a width of 720 with a 4:3 ratio gives a height of 540.
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = (width.toLong() * mRatioHeight / mRatioWidth).toInt()
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            // Used whenever either ratio term is zero or negative.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {
        /** 以宽度为准，高度按比例计算 */
        const val MODE_WIDTH = 0
        /** 以高度为准，宽度按比例计算 */
        const val MODE_HEIGHT = 1
    }
}

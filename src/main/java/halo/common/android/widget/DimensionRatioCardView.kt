/*
 * A CardView that, once both ratio terms are positive, measures itself at the width its parent
 * offers and a height derived from the ratio. Otherwise it measures normally. setDimensionRatio
 * requests a new layout only when a value actually changes.
 */
package halo.common.android.widget

import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet

/**
 * 按宽高比（ratioWidth:ratioHeight）由宽度决定高度的CardView；比例未设置（任一值<=0）时按普通方式测量。
 */
open class DimensionRatioCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private var mRatioWidth: Int = 0
    private var mRatioHeight: Int = 0

    fun setDimensionRatio(ratioWidth: Int, ratioHeight: Int) {
        if (mRatioWidth == ratioWidth && mRatioHeight == ratioHeight)
            return
        mRatioWidth = ratioWidth
        mRatioHeight = ratioHeight
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mRatioWidth > 0 && mRatioHeight > 0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // The size from the width spec is used whatever its mode. Long arithmetic keeps width
            // × ratioHeight from overflowing, and the division truncates: 1080 at 16:9 gives 607.
            val height = (width.toLong() * mRatioHeight / mRatioWidth).toInt()
            // Both specs are forced to EXACTLY, so CardView's own measuring cannot alter the
            // computed size.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}

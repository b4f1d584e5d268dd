/*
 * Supplies a Drawable as the divider for a linear list decoration. The draw override paints it
 * into whatever rectangle it is given. Constructors either size the gap from the drawable's
 * intrinsic size on the list's axis or take an explicit space. They also take either a
 * drawBeginning flag or an ItemDecorationLinearCallback.
 */
package com.fenrovio.android.widget

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v7.widget.LinearLayoutManager

class ItemDecorationLinearDrawable : BaseLinearItemDecoration {

    val mDivider: Drawable

    constructor(
        divider: Drawable,
        orientation: Int = LinearLayoutManager.VERTICAL,
        drawBeginning: Boolean = false
    ) : super(
        when (orientation) {
            // Gap size follows the axis: horizontal lists use the drawable's width, others its
            // height. An intrinsic size of -1 (no fixed size) becomes a gap of 0.
            LinearLayoutManager.HORIZONTAL -> divider.intrinsicWidth
            else -> divider.intrinsicHeight
        }.coerceAtLeast(0),
        orientation, drawBeginning
    ) {
        mDivider = divider
    }

    @JvmOverloads
    constructor(
        divider: Drawable,
        space: Int,
        orientation: Int = LinearLayoutManager.VERTICAL,
        drawBeginning: Boolean = false
    ) : super(space, orientation, drawBeginning) {
        mDivider = divider
    }

    /**
     * Same sizing rule as the first constructor, but with a callback instead of drawBeginning. A
     * defaulted orientation sits before the required interaction, so Kotlin callers that skip
     * orientation must name interaction.
     */
    constructor(
        divider: Drawable,
        orientation: Int = LinearLayoutManager.VERTICAL,
        interaction: ItemDecorationLinearCallback
    ) : super(
        when (orientation) {
            LinearLayoutManager.HORIZONTAL -> divider.intrinsicWidth
            else -> divider.intrinsicHeight
        }.coerceAtLeast(0),
        orientation, interaction
    ) {
        mDivider = divider
    }

    constructor(
        divider: Drawable,
        space: Int,
        orientation: Int = LinearLayoutManager.VERTICAL,
        interaction: ItemDecorationLinearCallback
    ) : super(space, orientation, interaction) {
        mDivider = divider
    }

    /**
     * The one drawable is reused for every gap, so its bounds are reset on each call before
     * drawing.
     */
    override fun draw(c: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        mDivider.setBounds(left, top, right, bottom)
        mDivider.draw(c)
    }
}

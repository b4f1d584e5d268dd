package com.fenrovio.android.widget

/**
 * 线性分割线的绘制规则
 */
interface ItemDecorationLinearCallback {

    /** 第一个item之前是否绘制分割线 */
    fun drawBeginningDivider(): Boolean

    /** 最后一个item之后是否绘制分割线 */
    fun drawEndingDivider(): Boolean

    /** 该位置是否是最后一个item */
    fun isLastChildLayoutPosition(position: Int): Boolean
}

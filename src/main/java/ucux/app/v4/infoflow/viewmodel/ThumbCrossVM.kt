/*
 * A clickable, ratio-sized block with padding, a background color, one item and an optional bottom
 * divider.
 */
package ucux.app.v4.infoflow.viewmodel

interface ThumbCrossVM : BaseTempleVM, BaseActionVM,BaseDimensionRatioVM {


    val vmLeftPadding:Int
    val vmTopPadding:Int
    val vmRightPadding:Int
    val vmBottomPadding:Int


    val vmBackgroundColor:Int

    val vmItem: InfoFlowItemVM?

    /**
     * 是否显示底部分割线
     */
    val vmShowEndingDivider: Boolean
}

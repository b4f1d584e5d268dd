/*
 * A titled, ratio-sized block holding at most one item view model.
 */
package ucux.app.v4.infoflow.viewmodel

interface ThumbCross1VM : BaseTitleVM,BaseDimensionRatioVM{
    val vmItem: InfoFlowItemVM?
}

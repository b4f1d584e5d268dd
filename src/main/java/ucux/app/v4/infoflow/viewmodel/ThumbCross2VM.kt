/*
 * A titled, ratio-sized block holding a list of item view models.
 */
package ucux.app.v4.infoflow.viewmodel

interface ThumbCross2VM : BaseTitleVM, BaseDimensionRatioVM {
    val vmItems: List<InfoFlowItemVM>?
}

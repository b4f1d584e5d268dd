/*
 * A titled slide block that exposes its entries as item view models.
 */
package ucux.app.v4.infoflow.viewmodel

interface ThumbSlideVM : BaseTitleVM {

    val vmItems: List<InfoFlowItemVM>?

}

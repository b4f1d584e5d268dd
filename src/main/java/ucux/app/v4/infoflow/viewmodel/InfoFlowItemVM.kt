/*
 * Minimal clickable item that carries only a thumbnail and an action.
 */
package ucux.app.v4.infoflow.viewmodel

interface InfoFlowItemVM : BaseActionVM {
    //缩略图
    val vmThumb: String?
}

/*
 * Clickable item with a thumbnail, a main title and an action.
 */
package ucux.app.v4.infoflow.viewmodel

interface InfoFlowVItem1VM : BaseActionVM {
    //缩略图
    val vmThumb: String?

    //主标题
    val vmTitle: String?
}

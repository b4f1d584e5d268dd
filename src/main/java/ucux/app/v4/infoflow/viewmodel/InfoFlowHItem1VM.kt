/*
 * Clickable item with a thumbnail, a title, a subtitle and a bottom description.
 */
package ucux.app.v4.infoflow.viewmodel

interface InfoFlowHItem1VM : BaseActionVM {

    //图片
    val vmThumb: String?

    //主标题
    val vmTitle: String?

    //副标题
    val vmSubTitle: String?

    //底部描述
    val vmTextBottomDesc: String?

}

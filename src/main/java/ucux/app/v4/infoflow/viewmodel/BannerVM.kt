/*
 * Clickable banner item that exposes a thumbnail, a main title and a subtitle.
 */
package ucux.app.v4.infoflow.viewmodel

interface BannerVM : BaseActionVM {
    //缩略图
    val vmThumb: String?

    //主标题
    val vmTitle: String?

    //副标题
    val vmSubTitle: String?
}

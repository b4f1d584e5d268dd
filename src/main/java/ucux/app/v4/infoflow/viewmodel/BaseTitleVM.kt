/*
 * Titled template with an action, whose layout shows when the title or the subtitle is non-empty.
 */
package ucux.app.v4.infoflow.viewmodel

interface BaseTitleVM : BaseTempleVM, BaseActionVM {
    //标题
    val vmTitle: String?

    //副标题
    val vmSubTitle: String?

    //标题或副标题不为空时显示布局
    val vmShowLayout: Boolean
        get() = !vmTitle.isNullOrEmpty() || !vmSubTitle.isNullOrEmpty()
}

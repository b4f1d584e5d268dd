package ucux.app.v4.infoflow.viewmodel

/**
 * 模板ButtonCross1--按钮
 * */
interface ButtonCross1VM : BaseTempleVM, BaseActionVM {
    //标题
    val vmTitle: String?

}

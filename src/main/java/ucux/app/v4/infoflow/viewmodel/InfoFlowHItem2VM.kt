package ucux.app.v4.infoflow.viewmodel

//横版
interface InfoFlowHItem2VM : BaseActionVM {
    //缩略图
    val vmThumb: String?

    //主标题
    val vmTitle: String?

    //副标题
    val vmSubTitle: String?

    //底部描述1
    val vmTextBottomDesc1: String?

    //底部描述2
    val vmTextBottomDesc2: String?

}

package ucux.app.v4.infoflow.viewmodel

//基础templateVM type字段
interface BaseTempleVM {
    //模板viewtype
    val viewType: Int
        get() = vmTemplateType

    //模板类型
    val vmTemplateType: Int
}

package ucux.app.v4.infoflow.viewmodel

//bit map 的宽高布局
interface BaseDimensionRatioVM {
    //宽
    val vmRatioWidth: Int
    //高
    val vmRatioHeight: Int
}

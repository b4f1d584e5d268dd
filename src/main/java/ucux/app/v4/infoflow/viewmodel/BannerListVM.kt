package ucux.app.v4.infoflow.viewmodel

//banner 列表，带宽高比
interface BannerListVM : BaseTempleVM, BaseDimensionRatioVM

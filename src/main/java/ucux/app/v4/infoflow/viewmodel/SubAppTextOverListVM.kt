/*
 * Display contract for a ratio-sized strip of text-over-image sub-apps.
 */
package ucux.app.v4.infoflow.viewmodel

interface SubAppTextOverListVM : BaseTempleVM,BaseDimensionRatioVM{

    val vmDisplayCnt:Float
    val vmSubApps:List<SubAppTextOverVM>?
}

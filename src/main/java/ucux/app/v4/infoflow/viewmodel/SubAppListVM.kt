/*
 * Display contract for a sub-app grid: padding on each side, a corner radius and the entries.
 */
package ucux.app.v4.infoflow.viewmodel

interface SubAppListVM : BaseTempleVM{

    val vmLeftPadding:Int
    val vmTopPadding:Int
    val vmRightPadding:Int
    val vmBottomPadding:Int
    val vmRadius:Int
    val vmSubApps:List<SubAppVM>?
}

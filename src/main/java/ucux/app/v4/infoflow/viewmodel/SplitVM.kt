/*
 * Display contract for a divider template: its color and height.
 */
package ucux.app.v4.infoflow.viewmodel

interface SplitVM : BaseTempleVM {

    val vmColor: Int
    val vmHeight: Int
}

/*
 * A titled block with a width-to-height ratio and a list of InfoFlowVItem2VM entries.
 */
package ucux.app.v4.infoflow.viewmodel

interface ThumbTextVTemplate2VM : BaseTitleVM, BaseDimensionRatioVM {

    val vmItems: List<InfoFlowVItem2VM>?

}

/*
 * Read-only fields for a thumbnail item with a title, a subtitle, descriptions and an overlay
 * transparency.
 */
package ucux.app.v4.infoflow.viewmodel

interface InfoFlowVItem2VM : BaseActionVM {

    val vmThumb: String?

    val vmTitle: String?

    val vmThumbBottomDesc: String?

    val vmSubTitle: String?

    val vmTextBottomDesc: String?

    val vmLayerTransparency: Float
}

/*
 * Holds the text analysis, video resource type, video ID and cover picture for an analysis player.
 */
package ucux.mdl.belmerex.viewmodel.common

class AnalysisPlayerData(
        internal var textAnalysis: String? = null,
        internal var videoResType: Int = 0,
        internal var videoResID: Long = 0,
        internal var videoPic: String? = null
)

/*
 * Binds analysis data into a layout by setting the analysis text and showing or hiding the
 * embedded player. Clicking the player's start button fetches a play address through the inherited
 * ResIdPlayHelper flow.
 */
package ucux.mdl.belmerex.ui.share.player

import android.view.View
import android.widget.TextView

import ucux.frame.activity.base.BaseView
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.common.AnalysisPlayerData

class AnalysisPlayerViewHelper constructor(
        val view: View,
        val baseView: BaseView) : ResIdPlayHelper(view.findViewById<View>(R.id.playerView) as? SwsPlayerView) {


    internal fun bindData(data: AnalysisPlayerData) {
        view.findViewById<TextView>(R.id.analysisText).text = data.textAnalysis
        //视频播放
        playerView?.apply {
            // The player is shown only for a positive resource id whose type is 2 or 8. For
            // example, type 3 with id 5 hides it.
            if (data.videoResID <= 0
                    || (data.videoResType != 2
                            && data.videoResType != 8)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                resizeRadioLayout()
                showCoverImage(data.videoPic)
                setStartButtonClick {
                    onStartPlayVideoRes(data.videoResType, data.videoResID)
                }
            }
        }
    }


}

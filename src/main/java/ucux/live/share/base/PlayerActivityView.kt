/*
 * The contract a player screen implements so a presenter can read playback positions and push UI
 * states such as loading, errors, play counts, player setup and exit. T is declared out, so
 * @UnsafeVariance lets renderPlayerView still take T.
 */
package ucux.live.share.base

import ucux.live.bean.temp.PlayerModel
import ucux.live.bean.temp.PlayerStatisModel

interface PlayerActivityView<out T : PlayerModel> {
    val currentPosition: Long

    val totalDuration: Long

    val duration: Long

    val maxPosition: Long

    fun renderErrorInit(e: Throwable?)

    /**
     * 渲染播放器视图的UI
     * @param bean 直播的UI
     */
    fun renderPlayerView(bean: @UnsafeVariance T)

    fun renderPlayCntText(result: PlayerStatisModel?)

    fun renderGetPlayInfoLoading()

    fun hideLoadingDialog()

    /**
     * 退出直播
     */
    fun renderExitSuccess()
}

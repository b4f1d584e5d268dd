/*
 * A suspend block with a CoroutineScope receiver that sets a fixed state text on the presenter
 * host's control view.
 */
package ucux.mdl.media.post.screencast.ui

import kotlinx.coroutines.CoroutineScope

internal class PlayerStartStateTextBlock(private val presenter: ScreenCastPresenter) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = with(presenter.host) {
        screenCastControlView.setStateText("正在投屏中，请使用遥控器进行播放操作控制。")
    }
}

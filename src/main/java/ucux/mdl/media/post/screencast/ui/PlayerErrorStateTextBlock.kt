/*
 * A suspend block with a CoroutineScope receiver that sets the host control view's state text,
 * including the what and extra codes.
 */
package ucux.mdl.media.post.screencast.ui

import kotlinx.coroutines.CoroutineScope

internal class PlayerErrorStateTextBlock(private val presenter: ScreenCastPresenter, private val what: Int, private val extra: Int) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = with(presenter.host) {
        screenCastControlView.setStateText("投屏失败（what=$what extra=$extra）")
    }
}

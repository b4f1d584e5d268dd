/*
 * Forwards screen-cast player events to the presenter. Start and error go to its handlers,
 * completion sets a state text through ui, and stop is ignored.
 */
package ucux.mdl.media.post.screencast.ui

import halo.android.integration.ui

import ucux.mdl.media.post.screencast.ScreenCastPlayerListener

internal class ScreenCastPresenterPlayerListener(private val presenter: ScreenCastPresenter) : ScreenCastPlayerListener {
    override fun onPlayerStart() {
        presenter.onPlayerStart()
    }

    override fun onPlayerStop() {

    }

    override fun onPlayerCompletion() {
        ui { presenter.host.screenCastControlView.setStateText("播放完成") }
    }

    override fun onPlayerError(what: Int, extra: Int) {
        presenter.onPlayerError(what, extra)
    }
}

/*
 * A no-argument function object that dismisses the popup it was built with each time it is
 * invoked.
 */
package ucux.live.share.live

import ucux.live.activity.livepush.view.LiveMoreMenuPopwin

/**
 * Callback that only dismisses the given popup.
 */
internal class LivePushMoreMenuDismissCallback(val sender: LiveMoreMenuPopwin) : () -> Unit {
    override fun invoke() {
        sender.dismiss()
    }
}

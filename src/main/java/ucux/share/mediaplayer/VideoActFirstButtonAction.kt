/*
 * Wraps a MediaPlayerFragment.VideoActButtonClickAction as a Function1 over a nullable
 * SweetAlertDialog, so the action can be passed as that callback.
 */
package ucux.share.mediaplayer

import self.lucio.component.sweetdialog.SweetAlertDialog

internal class VideoActFirstButtonAction(private val action: MediaPlayerFragment.VideoActButtonClickAction) : Function1<SweetAlertDialog?, Unit> {

    /**
     * Forwards the dialog, possibly null, unchanged to the button action.
     */
    override fun invoke(dialog: SweetAlertDialog?) {
        action.onClick(dialog)
    }
}

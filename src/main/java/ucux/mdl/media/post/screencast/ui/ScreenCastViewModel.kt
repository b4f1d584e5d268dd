/*
 * Shows the screen-cast browser dialog, but skips showing it when a fragment under the same tag is
 * already visible.
 */
package ucux.mdl.media.post.screencast.ui

import android.app.Application
import android.support.v4.app.FragmentManager

import ucux.core.ui.base.BaseViewModel

class ScreenCastViewModel(application: Application) : BaseViewModel(application) {

    internal val SCREEN_CAST_DIALOG: String = "screen_cast_dialog"

    fun showScreenCastDialog(fm: FragmentManager) {
        if (fm.findFragmentByTag(SCREEN_CAST_DIALOG)?.isVisible == true) return
        ScreenCastBrowserDialog.newInstance().show(fm, SCREEN_CAST_DIALOG)
    }

}

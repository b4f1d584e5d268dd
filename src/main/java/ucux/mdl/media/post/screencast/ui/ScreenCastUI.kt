/*
 * Defines what the screen-cast presenter uses from its surroundings. Host supplies a context,
 * fragment manager, control view, data URL and a way to pause the current player. ControlView
 * shows state text and reports back, switch-device and exit clicks.
 */
package ucux.mdl.media.post.screencast.ui

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View

interface ScreenCastUI {

    interface Host {

        val context: Context

        val fragmentManager: FragmentManager

        val screenCastControlView: ControlView

        val screenCastDataUrl: String

        fun pauseCurrentPlayer()
    }

    interface ControlView {

        fun show()
        fun hide()

        /**
         * The title is nullable, but stateText is not.
         */
        fun setTitleAndStateText(title: String?, stateText: String)
        fun setStateText(stateText: String)

        fun setOnControlListener(l: OnControlListener?)

        interface OnControlListener {
            fun onBackClick(parent: ControlView, texView: View)

            fun onSwitchDeviceClick(parent: ControlView, textView: View)

            fun onExitClick(parent: ControlView, textView: View)
        }
    }
}

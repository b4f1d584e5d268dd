/*
 * Wraps a BelmerexVideoView created by the engine and ties the screen orientation to the player's
 * layout. The player's rotate callback requests the opposite orientation. The configuration change
 * that follows toggles the fullscreen window flag and switches the player between its fullscreen
 * and ratio layouts. onDestroy releases the view.
 */
package ucux.mdl.belmerex.ui.share.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.WindowManager
import com.belmerex.api.player.widget.media.BelmerexVideoView

import ucux.mdl.belmerex.integration.BelmerexMgr

class MediaPlayerHelper(val activity: Activity) : BelmerexVideoView.OnRotate{

    var playerView: BelmerexVideoView
        private  set

    init {
        // Construction throws NullPointerException when there is no engine or it returns no view,
        // so the non-null field is never left unset.
        playerView = BelmerexMgr.getEngine()?.createVideoView(activity) ?: throw NullPointerException()
        playerView.setOnRotate(this)
    }

    fun onDestroy(){
        playerView.release()
    }




    fun onConfigurationChanged(newConfig: Configuration) {
        // This reads the activity's current configuration rather than newConfig.
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //激活状态栏
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            playerView.toRadioFullScreen()
        } else {
            //禁止状态栏
            activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            playerView.toFullScreen()
        }
    }

    override fun OnRotate() {
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //竖屏
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //横屏
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

}

/*
 * Shows or hides a media controller when a touch lands outside a given child view. The child's
 * on-screen bounds are compared with the event's raw screen coordinates, and every action type is
 * checked, not only taps. The listener always returns false, so the touch is never consumed.
 */
package ucux.live.share.base

import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import com.pili.pldroid.player.IMediaController

/**
 * Description:PlayViewGroup 用来显示或者隐藏控制面板
 */
class PlayViewGroupTouchListener(internal var mChildView: View, internal var mMediaCtr: IMediaController) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        // On-screen coordinates are needed because rawX and rawY are screen-relative, not
        // view-relative.
        mChildView.getLocationOnScreen(location)
        var rect = RectF(location[0].toFloat(), location[1].toFloat(),
                         (location[0] + mChildView.width).toFloat(),
                         (location[1] + mChildView.height).toFloat())
        if (!rect.contains(event.rawX, event.rawY)) {
            if (mMediaCtr.isShowing) {
                mMediaCtr.hide()
            } else {
                mMediaCtr.show()
            }
        }

        return false
    }
}

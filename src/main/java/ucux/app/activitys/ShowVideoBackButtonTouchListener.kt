/*
 * Shows the activity's back button on each touch and hides it again after a delay.
 */
package ucux.app.activitys

import android.view.MotionEvent
import android.view.View

class ShowVideoBackButtonTouchListener(private val activity: ShowVideoActivity) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        activity.ivBack!!.visibility = View.VISIBLE
        // Clearing pending callbacks first means only the latest touch's hide task survives, so
        // repeated touches keep the button visible.
        activity.mDelayHandler.removeCallbacksAndMessages(null)
        // hide the back button again after three seconds without touches
        activity.mDelayHandler.postDelayed({
            try {
                activity.ivBack!!.visibility = View.GONE
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } , 3000L)
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false
    }
}

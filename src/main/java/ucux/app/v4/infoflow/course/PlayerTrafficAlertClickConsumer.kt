package ucux.app.v4.infoflow.course

import android.view.View

/**
 * Listener that ignores clicks, so the view still consumes them without acting.
 */
internal object PlayerTrafficAlertClickConsumer : View.OnClickListener {

    // No action on click.
    override fun onClick(view: View?) {
    }
}

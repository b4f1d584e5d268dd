package ucux.app.v4.infoflow.course

import android.view.View

/**
 * Same as the listener above: clicks are consumed and ignored.
 */
internal object PlayerAlertClickConsumer : View.OnClickListener {

    // No action on click.
    override fun onClick(view: View?) {
    }
}

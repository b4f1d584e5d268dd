/*
 * An instance is itself a (Throwable) -> Unit, so it can be passed wherever an error lambda is
 * expected; each call prints the stack trace first.
 */
package ucux.app.activitys.album.favorite

import android.support.v4.app.Fragment
import ucux.frame.util.AppUtil

/**
 * Error handler for the tag expand action; it skips the message when the activity is gone or
 * finishing.
 */
class AlbumFavoriteListTagExpandErrorHandler(private val fragment: Fragment) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace();fragment.activity.apply { if (this != null && !this.isFinishing) AppUtil.showExceptionMsg(this, e) }
    }
}

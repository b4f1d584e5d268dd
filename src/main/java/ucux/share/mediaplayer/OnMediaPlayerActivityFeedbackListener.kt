/*
 * Adds a query for the activity's running time, as a Long, to the controller state feedback
 * callbacks.
 */
package ucux.share.mediaplayer

import ucux.share.base.OnMediaControllerStateFeedbackListener

interface OnMediaPlayerActivityFeedbackListener : OnMediaControllerStateFeedbackListener {

    /**
     * 拿activity持续的时间
     */
    fun getMediaPlayerContinueTime(): Long
}

/*
 * Callbacks that MediaPlayerVideoActPresenter invokes to pause playback, show an action's content
 * or style, react to a motion action, keep request subscriptions and fill placeholders in a
 * request URL.
 */
package ucux.share.mediaplayer

import rx.Subscription

import ucux.frame.activity.base.BaseView
import ucux.live.bean.video.VideoAct
import ucux.live.bean.video.VideoActCont

interface MediaPlayerVideoActView : BaseView {

    fun processVideoActCont(cont: VideoActCont?)

    fun processVideoActMotion(motionType: Int)

    fun processVideoActPropertyPause()

    fun processVideoActPropertyResume()

    fun renderVideoActStyle(data: VideoAct)

    fun addVideoActRequestSubscription(subs: Subscription)

    fun completVideoActRequestUrlPlaceholder(url: String, duration: Long): String
}

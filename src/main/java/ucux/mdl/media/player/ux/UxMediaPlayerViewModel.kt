/*
 * Fetches play info for a resource through LiveApi and publishes the progress text, the error text
 * and the result through LiveData fields for the view to observe.
 */
package ucux.mdl.media.player.ux

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.view.View

import kotlin.Pair

import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.core.ui.base.BaseViewModel
import ucux.frame.api.base.ApiSubscriber
import ucux.live.api.LiveApi
import ucux.live.bean.temp.MediaPlayModel

class UxMediaPlayerViewModel(application: Application): BaseViewModel(application) {

    /**
     * 视图层事件
     */
    val onShowFullScreenViewEvent = MutableLiveData<View>()
    val onHideFullScreenViewEvent = MutableLiveData<Any>()

    /**
     * 数据层事件
     */
    val onPlayDataResultEvent = MutableLiveData<Pair<MediaPlayModel?, Any?>>()

    val onPlayDataResultState = MutableLiveData<String>()

    /**
     * extraResult is not used in the request; it is paired with the response unchanged, so the
     * observer gets back whatever context the caller passed in.
     */
    fun requestPlayInfo(resId: String, extraResult: Any? = null) {
        val requester = LiveApi.getVideoPlayInfo(resId)
        val subscription = requester.apiScheduler()
                .subscribe(object : ApiSubscriber<MediaPlayModel?>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        onPlayDataResultState.value = e.getFriendlyMessage()
                    }

                    override fun onStart() {
                        super.onStart()
                        // onStart and onError use setValue, which must be called on the main
                        // thread, while onNext uses postValue, which may be called from any
                        // thread.
                        onPlayDataResultState.value = "准备播放中..."
                    }

                    override fun onNext(result: MediaPlayModel?) {
                        super.onNext(result)
                        onPlayDataResultEvent.postValue(Pair(result, extraResult))
                    }
                })
        subscription.addToComposite()
    }
}

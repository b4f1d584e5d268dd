/*
 * Fetches a playable address for a resource and starts the player with it. onStartPlayVideoRes
 * asks the API for the address and shows a loading dialog while waiting. A non-empty result goes
 * to startPlay and then to the optional callback. onPause and onDestroy forward to the player and
 * swallow any exception it throws.
 */
package ucux.mdl.belmerex.ui.share.player

import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.toError
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsCommonApi

open class ResIdPlayHelper(val playerView: SwsPlayerView?,
                           val onResultCallback:((type:Int, resId: Long, url: String)->Unit)? = null) {



    fun onPause() {
        try {
            playerView?.onPause()
        } catch (ex: Throwable) {
        }
    }


    fun onDestroy() {
        try {
            playerView?.onDestroy()
        } catch (ex: Throwable) {
        }
    }


    open fun onStartPlayVideoRes(resType: Int, resId: Long) {
        SwsCommonApi.getResDownUrl(resType, resId)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<String?>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        asToErrorDialog(e)
                    }

                    override fun onStart() {
                        super.onStart()
                        playerView?.apply {
                            asShowLoading(context, "正在获取播放地址，请稍后...")
                        }
                    }

                    override fun onNext(result: String?) {
                        super.onNext(result)
                        // A null or empty address shows an error in the dialog and returns, so
                        // neither playback nor the callback happens.
                        if (result.isNullOrEmpty()) {
                            dialog?.toError("该视频资源不存在.")
                            return
                        }
                        asHideDialog()
                        startPlay(resType, result!!)
                        onResultCallback?.invoke(resType, resId, result)
                    }
                })
    }

    fun startPlay(resType: Int, path: String) {
        playerView?.apply {
            // A type 8 path is passed as the Swl id with an empty data source. Any other type
            // clears the id and uses the path as the data source.
            if (resType == 8) {
                setDataSource("")
                setSwlId(path)
            } else {
                setSwlId("")
                setDataSource(path)
            }
            start()
        }

    }




}

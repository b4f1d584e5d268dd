/*
 * Builds a MediaPlayModel from a launch Uri's query parameters and supplies the LiveApi requests
 * that the PlayerPresenter base class uses for play info, exit reporting and statistics. The
 * "businessparams" parameter is first read as a BusinessParams list, and each entry is converted
 * to a position-triggered VideoAct. If that gives nothing, the parameter is read directly as a
 * VideoAct list. The exit and statistics requests read duration and positions from the view with
 * !!, so they need the view to be non-null when they are built.
 */
package ucux.share.mediaplayer

import android.net.Uri

import com.fenrovio.integration.converter.toObjectList

import rx.Observable

import ucux.live.api.LiveApi
import ucux.live.bean.temp.BusinessParams
import ucux.live.bean.temp.MediaPlayModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.bean.video.VideoAct
import ucux.live.bean.video.VideoActCont
import ucux.live.bean.video.VideoActStyle
import ucux.live.share.base.PlayerActivityView
import ucux.share.base.PlayerPresenter

class MediaPlayerPresenter(data: Uri, view: PlayerActivityView<MediaPlayModel>)
: PlayerPresenter<MediaPlayModel>(data, view) {

    /**
     * Url and Title come from the uri argument, but the action list is parsed from mData, the Uri
     * handed to the base class.
     */
    override fun uriToModel(uri: Uri): MediaPlayModel? {
        val model = MediaPlayModel()
        model.Url = uri.getQueryParameter("url")
        model.Title = uri.getQueryParameter("title")
        model.MaxPosition = -1
        model.Position = 0
        model.AppCallBackConfig = parseBusinessParams(mData)
        return model
    }

    /**
     * Returns null when the parameter is missing or empty, or when neither format parses. A parse
     * failure of the first format is swallowed so the second format can still be tried.
     */
    private fun parseBusinessParams(data: Uri): List<VideoAct>? {
        var rst: List<VideoAct>? = null
        try {
            val businessparams = data.getQueryParameter("businessparams")
            if (!businessparams.isNullOrEmpty()) {
                var oldCode: List<BusinessParams>? = null
                try {
                    oldCode = businessparams.toObjectList(BusinessParams::class.java)
                } catch (e: Throwable) {
                }

                // A null or empty BusinessParams list falls through to the VideoAct format, so
                // only a non-empty result of the first format is converted.
                if (oldCode == null || !oldCode.isNotEmpty()) {
                    try {
                        rst = businessparams.toObjectList(VideoAct::class.java)
                    } catch (e: Throwable) {
                    }

                } else {
                    if (oldCode != null) {
                        rst = ArrayList<VideoAct>()
                        for (child in oldCode) {
                            rst.add(toVideoAct(child))
                        }
                    }
                }

            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return rst
    }

    /**
     * Produces a CondType 0 action, which MediaPlayerVideoActPresenter fires when the play
     * position equals Time. A Msg beginning with "http" gives ContType 2, and any other Msg,
     * including null or empty, gives ContType 0.
     */
    private fun toVideoAct(`param`: BusinessParams): VideoAct {
        val videoAct = VideoAct()
        videoAct.CondType = 0
        videoAct.Time = `param`.Time
        videoAct.Pause = `param`.Pause

        val videoActStyle = VideoActStyle()
        val cont = VideoActCont()
        cont.Msg = `param`.Msg

        if (!`param`.Msg.isNullOrEmpty()) {
            if (`param`.Msg!!.startsWith("http")) {
                cont.ContType = 2
            } else {
                cont.ContType = 0
            }
        } else {
            cont.ContType = 0
        }
        videoActStyle.ActCont = cont
        videoAct.ActStyle = videoActStyle
        return videoAct
    }

    override fun createPlayInfoBySidRequest(sid: String): Observable<MediaPlayModel> {
        return LiveApi.getVideoPlayInfo(sid)
    }

    /**
     * Sends the exit positions together with the view's current duration.
     */
    override fun createExitPlayerRequest(position: Long, maxPosition: Long, sid: String): Observable<Any> {
        return LiveApi.exitVideoPlay(sid,
                position,
                maxPosition,
                view!!.duration)
    }

    /**
     * sid and extraparams are taken from the base class, and the four timing values are read from
     * the view when the task is created.
     */
    override fun createStatisTask(): Observable<PlayerStatisModel> {
        return LiveApi.getVideoStatis(sid,
                view!!.duration,
                view!!.totalDuration,
                view!!.currentPosition,
                view!!.maxPosition,
                extraparams)
    }
}

/*
 * Specializes PlayerPresenter for watching a live stream with MediaPlayModel. A launch Uri is
 * turned into a model by reading its query parameters. Play info, exit and statistics requests all
 * come from LiveApi, keyed by sid. The statistics request also sends the view's durations and
 * positions.
 */
package ucux.share.presenter

import android.net.Uri
import rx.Observable
import ucux.live.api.LiveApi
import ucux.live.bean.temp.MediaPlayModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.PlayerActivityView
import ucux.share.base.PlayerPresenter

/**
 * 作用：直播播放器presenter
 */

class LivePlayPlayerPresenter : PlayerPresenter<MediaPlayModel> {

    constructor(data: Uri, view: PlayerActivityView<MediaPlayModel>) : super(data, view) {
    }

    override fun uriToModel(uri: Uri): MediaPlayModel? {
        var model: MediaPlayModel? = null
        model = MediaPlayModel()
        model.title = uri.getQueryParameter("title")
        model.url = uri.getQueryParameter("url")
        model.chatRoomID = uri.getQueryParameter("chatroomid")
        // Speaking is allowed unless chatforbid is exactly "1". For example, chatforbid=1 gives
        // false, while a missing parameter or chatforbid=0 gives true.
        model.chatRoomAllowSpeak = uri.getQueryParameter("chatforbid") != 1.toString()
        return model
    }

    override fun createPlayInfoBySidRequest(sid: String): Observable<MediaPlayModel> {
        return LiveApi.getPlayLiveInfo(sid)
    }

    /**
     * position and maxPosition are ignored; only sid is sent to the exit call.
     */
    override fun createExitPlayerRequest(position: Long, maxPosition: Long, sid: String): Observable<Any> {
        return LiveApi.exitPlayLive(sid)
    }

    override fun createStatisTask(): Observable<PlayerStatisModel> {
        // The view values are read each time this is called, so every statistics request carries
        // the positions current at that moment.
        return LiveApi.getLiveStatis(sid,
                view.duration,
                view.totalDuration,
                view.currentPosition,
                view.maxPosition, extraparams)
    }

    /**
     * 获取直播统计信息
     */
    fun getLiveStatisInfo(data: PlayerStatisModel): String {
        return String.format("参与人数:%d ", data.personCnt)
    }
}

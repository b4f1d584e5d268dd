/*
 * Specializes PlayerPresenter for pushing a live stream with LivePushModel. Play info, exit and
 * statistics requests all come from LiveApi, keyed by sid. The statistics request also sends the
 * view's durations and positions.
 */
package ucux.share.presenter

import android.net.Uri
import rx.Observable
import ucux.live.api.LiveApi
import ucux.live.bean.temp.LivePushModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.PlayerActivityView
import ucux.share.base.PlayerPresenter

/**
 * 作用：直播推流presenter
 */
class LivePushPlayerPresenter : PlayerPresenter<LivePushModel> {

    constructor(data: Uri, view: PlayerActivityView<LivePushModel>) : super(data, view) {
    }

    override fun createPlayInfoBySidRequest(sid: String): Observable<LivePushModel> {
        return LiveApi.getPushLiveInfo(sid)
    }

    /**
     * position and maxPosition are ignored; only sid is sent to the exit call.
     */
    override fun createExitPlayerRequest(position: Long, maxPosition: Long, sid: String): Observable<Any> {
        return LiveApi.exitPushLive(sid)
    }

    override fun createStatisTask(): Observable<PlayerStatisModel> {
        return LiveApi.getLiveStatis(sid,
                view.duration,
                view.totalDuration,
                view.currentPosition,
                view.maxPosition, extraparams)
    }

    override fun uriToModel(uri: Uri): LivePushModel? {
        // No model is built from the launch Uri for pushing.
        return null
    }

    /**
     * 获取直播统计信息
     */
    fun getLiveStatisInfo(data: PlayerStatisModel): String {
        // Produces "参与人数:" followed by personCnt and a trailing space.
        return String.format("参与人数:%d ", data.personCnt)
    }
}

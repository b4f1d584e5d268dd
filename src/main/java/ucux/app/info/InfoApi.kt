/*
 * Exposes the homework feedback and rectify endpoints of InfoApiService as Observables. Each
 * method passes its arguments unchanged to the service held by ApiProvider and chains checkResult
 * onto the returned stream. Beyond that inherited service the object holds no state, so calls need
 * no particular order.
 */
package ucux.app.info

import io.reactivex.Observable
import kotlin.jvm.JvmStatic
import ucux.app.info.model.HomeworkFeedbackDetlAM
import ucux.app.info.model.HomeworkFeedbackUnionAM
import ucux.app.info.model.HomeworkRectifyDetlAM
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.checkResult
import ucux.frame.network.ApiProvider

object InfoApi : ApiProvider<InfoApiService>(InfoApiService::class.java) {

    /**
     * Only three methods carry JvmStatic, so Java callers can reach these as static calls while
     * the others go through InfoApi.INSTANCE.
     */
    @JvmStatic
    fun getHomeworkRvMbrList(infoId: Long, gid: Long): Observable<ApiResult<HomeworkFeedbackUnionAM>> {
        return service.getHomeworkRvMbrList(infoId, gid).checkResult()
    }

    fun saveHomeworkFeedback(body: HomeworkFeedbackDetlAM): Observable<ApiResult<HomeworkFeedbackDetlAM>> {
        return service.saveHomeworkFeedback(body).checkResult()
    }

    /**
     * isUnited is sent as a query parameter next to the request body rather than inside it.
     */
    fun saveHomeworkRectify(isUnited: Boolean, body: HomeworkRectifyDetlAM): Observable<ApiResult<HomeworkRectifyDetlAM>> {
        return service.saveHomeworkRectify(isUnited, body).checkResult()
    }

    fun getHomeworkFeedback(infoID: Long, gID: Long, rvUID: Long): Observable<ApiResult<HomeworkFeedbackDetlAM>> {
        return service.getHomeworkFeedback(infoID, gID, rvUID).checkResult()
    }

    fun getHomeworkSingleRectify(infoID: Long, gID: Long, rvUID: Long): Observable<ApiResult<HomeworkRectifyDetlAM>> {
        return service.getHomeworkSingleRectify(infoID, gID, rvUID).checkResult()
    }

    /**
     * Unlike the single rectify lookup, this takes only infoID, with no group or member id.
     */
    fun getHomeworkUnitedRectify(infoID: Long): Observable<ApiResult<HomeworkRectifyDetlAM>> {
        return service.getHomeworkUnitedRectify(infoID).checkResult()
    }

    @JvmStatic
    fun rmvHomeworkUnitedRectify(infoID: Long): Observable<ApiResult<Any>> {
        return service.rmvHomeworkUnitedRectify(infoID).checkResult()
    }

    @JvmStatic
    fun rmvHomeworkFeedback(infoId: Long, gid: Long, rvUid: Long): Observable<ApiResult<Any>> {
        return service.rmvHomeworkFeedback(infoId, gid, rvUid).checkResult()
    }
}

/*
 * Exposes the session cloud SD endpoints as RxJava 1 observables. Each method calls the service
 * inherited from ApiProvider, passing its arguments by name. It then flatMaps the response through
 * the core ApiCheckResultFunc, built with ApiConfig.RET_DEF_HANDLER, before callers see the
 * payload.
 */
package ucux.frame.api

import rx.Observable

import ucux.frame.network.ApiConfig
import ucux.core.content.net.func.ApiCheckResultFunc
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.CloudSDMsg
import ucux.frame.api.impl.SessionService
import ucux.frame.network.ApiProvider

/**
 * The SessionService class passed to ApiProvider is the type whose calls the service property
 * exposes.
 */
object SessionApi : ApiProvider<SessionService>(SessionService::class.java) {
    
    /**
     * 获取研友圈
     */
    fun getCloudSDs(): Observable<List<AppSD>> {
        return service.getCloudSDs().flatMap(ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER))
    }
    
    /**
     * 获取研友圈详情
     * @param sdid          (Required)  研友圈ID
     * @return              宣传页 html 和 研友圈详情
     */
    fun getCloudSD(sdid: Long): Observable<AppSD> {
        return service.getCloudSD(sdid = sdid).flatMap(ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER))
    }
    
    /**
     * 获取研友圈消息
     * @param sdid              (Required)  研友圈ID
     */
    fun getCloudSDMsgs(sdid: Long): Observable<CloudSDMsg> {
        return service.getCloudSDMsgs(sdid = sdid).flatMap(ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER))
    }
    
    /**
     * 删除研友圈消息，小于等于指定ID的消息将会被删除
     * @param sdid              (Required)  研友圈ID
     * @param maxMsgID          (Required)  最大消息ID
     */
    fun delCloudSDMsg(sdid: Long, maxMsgID: Long): Observable<Any> {
        return service.delCloudSDMsg(sdid = sdid, maxMsgID = maxMsgID).flatMap(ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER))
    }
    
}

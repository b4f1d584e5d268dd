/*
 * Declares the requests for cloud settings and for start configuration, each giving an Observable
 * of ApiResult; CommonApiImpl implements them.
 */
package ucux.mdl.common.api

import rx.Observable

import ucux.core.content.net.base.ApiResult
import ucux.entity.common.CloudSettingApiModel
import ucux.mdl.common.api.model.AppStartApiModel

/**
 * 云端设置Api
 */
interface CloudApi {
    /**
     * 获取云端设置
     *
     * @return Observable
     */
    fun getCloudSettings(): Observable<ApiResult<List<CloudSettingApiModel>>>

    fun getStartConfigs(): Observable<ApiResult<AppStartApiModel>>
}

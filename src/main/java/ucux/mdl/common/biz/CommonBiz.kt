/*
 * Declares common business values read from stored cloud settings and the phone cache, plus a call
 * that fetches cloud settings as an Observable.
 */
package ucux.mdl.common.biz

import rx.Observable

import ucux.core.content.net.base.ApiResult
import ucux.entity.common.CloudSettingApiModel

interface CommonBiz {
    val isRecentPMListPriority: Boolean
    val lBHelpLink: String?
    val copyright: String?
    val serviceTel: String?

    fun syncCloudSetting(): Observable<ApiResult<List<CloudSettingApiModel>>>
}

/*
 * Serves both ad and cloud-setting requests from one singleton over the CommonApiService supplied
 * by ApiProvider, mostly passing fixed "public"/"v3" arguments and unwrapping results with
 * toDataResultOb. Two requests also act when a result arrives: cloud settings overwrite the stored
 * settings and cache the service phone, and start configs cache the service phone. Opening ads are
 * read from the start-config response.
 */
package ucux.mdl.common.api

import rx.Observable

import ucux.core.app.CoreApp
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.checkResult
import ucux.core.content.net.client.toDataResultOb
import ucux.entity.common.AD
import ucux.entity.common.ADResponse
import ucux.entity.common.ADType
import ucux.entity.common.CloudSettingApiModel
import ucux.frame.network.ApiProvider
import ucux.mdl.common.CommonSupport
import ucux.mdl.common.api.model.AppStartApiModel
import ucux.mdl.common.biz.CommonBizImpl
import ucux.mgr.cache.PBCache

/**
 * 广告及云端设置Api
 */
object CommonApiImpl : ApiProvider<CommonApiService>(CommonApiService::class.java), ADApi, CloudApi {

    /**
     * 获取云端设置,并缓存服务电话
     */
    override fun getCloudSettings(): Observable<ApiResult<List<CloudSettingApiModel>>> {
        // This runs after checkResult, so only results that pass it reach the DAO; the first
        // setting keyed ServiceTel is parsed and cached, and with no such entry the cached phone
        // is left as it was.
        return service.getCloudSettings("base", "v3")
                .checkResult()
                .map { apiResult ->
                    val dao = CommonSupport.getDao()
                    dao.replaceAllCloudSetting(apiResult.data)
                    apiResult.data?.let {
                        it.firstOrNull { "ServiceTel" == it.Key }
                    }?.let {
                        PBCache.setServiceTel(CommonBizImpl.parseServiceTel(it))
                    }
                    apiResult
                }
    }

    override fun getADByID(adId: Long): Observable<AD> =
            service.getADById("public", "v3", adId).toDataResultOb()

    @Deprecated("")
    override fun getADListByType(@ADType adType: Int, cnt: Int): Observable<List<AD>> =
            service.getADListByType("public", "v3", adType, cnt).toDataResultOb()

    override fun getBannerADList(@ADType adType: Int): Observable<List<AD>> =
            service.getBannerADList("public", "v3", 3, adType, ApiProvider.createDeviceAndEnvInfoJson()).toDataResultOb()

    override fun getOpeningAD(): Observable<List<AD>> {
        // Going through getStartConfigs also caches the service phone; a result with null data
        // maps to a null list.
        return getStartConfigs().map { apiResult -> apiResult.data?.ADs }
    }

    override fun getStartConfigs(): Observable<ApiResult<AppStartApiModel>> {
        val context = CoreApp.instance()
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName

        return service.getStartConfigs(3, versionName, ApiProvider.createDeviceAndEnvInfoJson())
                .checkResult()
                .map { apiResult ->
                    val config = apiResult
                    val startAPiModel = config.data
                    // Unlike getCloudSettings, the value is cached unparsed, and null is cached
                    // when data or the field is missing.
                    PBCache.setServiceTel(startAPiModel?.ServiceTel)
                    config
                }
    }

    override fun getLogonOpeningAD(token: String): Observable<List<AD>> {
        return service.getLogonOpeningAD("public", "v3", token, 3, ApiProvider.createDeviceAndEnvInfoJson()).toDataResultOb()
    }

    override fun responseAd(ua: String, url: String): Observable<Any> {
        // Passed straight through, with no checkResult or unwrapping, unlike the other requests
        // here.
        return service.responseAd(ua, url)
    }

    override fun addADHubDetail(responses: List<ADResponse>): Observable<Any> {
        return service.AddADHubDetail("public", "v3", responses).toDataResultOb()
    }
}

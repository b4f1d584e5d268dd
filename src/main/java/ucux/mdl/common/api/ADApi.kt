package ucux.mdl.common.api

import rx.Observable

import ucux.entity.common.AD
import ucux.entity.common.ADResponse
import ucux.entity.common.ADType

/**
 * 广告Api
 */
interface ADApi {

    /**
     * 根据广告类型获取进入APP广告,仅需要广告信息(map,link,phone属性有值)
     *
     * @param adType 广告类型
     * @return Observable<List<AD>>
     */
    @Deprecated("")
    fun getADListByType(@ADType adType: Int, cnt: Int): Observable<List<AD>>

    /**
     * 根据广告类型获取进入APP广告
     *
     * @param adType 广告类型
     * @return Observable<List<AD>>
     */
    fun getBannerADList(@ADType adType: Int): Observable<List<AD>>

    /**
     * 根据广告id获取广告
     *
     * @param adId 广告id
     * @return Observable<AD>
     */
    fun getADByID(adId: Long): Observable<AD>

    /**
     * Opening ads shown at app start, without a logged-in token.
     */
    fun getOpeningAD(): Observable<List<AD>>

    /**
     * 批量广告响应
     */
    fun addADHubDetail(responses: List<ADResponse>): Observable<Any>

    /**
     * Sends one ad response request to the given URL, using the given user agent.
     */
    fun responseAd(ua: String, url: String): Observable<Any>

    /**
     * Opening ads requested with the user's token.
     */
    fun getLogonOpeningAD(token: String): Observable<List<AD>>
}

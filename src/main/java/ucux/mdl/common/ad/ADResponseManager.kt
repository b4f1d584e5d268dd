/*
 * Records and reports ad feedback for third-party ads (ADSrc 2). Their view (OpType 1) and click
 * (OpType 2) tracking URLs are requested with the UTC placeholder filled in, and each completed
 * request stores an ADResponse row. A separate path reads the rows not yet uploaded, sends them
 * with addADHubDetail and marks them uploaded. startUploadInterval repeats that upload hourly
 * until stopUploadInterval cancels it. Click handling first tries a deeplink intent for
 * third-party ads, then falls back to opening the landing URL through the app delegate.
 */
package ucux.mdl.common.ad

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView

import com.fenrovio.integration.converter.toObjectList

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription

import ucux.core.browser.BrowserSupport
import ucux.core.content.net.base.apiScheduler
import ucux.entity.common.AD
import ucux.entity.common.ADResponse
import ucux.frame.FrameApp
import ucux.frame.api.bean.ApiBeanCreator
import ucux.frame.app.printDebug
import ucux.impl.ADData
import ucux.mdl.common.api.CommonApiImpl
import ucux.mgr.cache.AppDataCache

/**
 * 负责管理广告反馈、点击以及AD事件数据的记录和上传
 */
object ADResponseManager {
    const val TAG = "ADResponseManager"

    /** 广告变量 点击落地页相对当前screen位置 */
    const val upXPH = ".AD_CLK_PT_UP_X."

    /** 广告变量 点击落地页相对当前screen位置 */
    const val upYPH = ".AD_CLK_PT_UP_Y."


    /** 广告变量 点击落地页相对当前screen位置 */
    const val downXPH = ".AD_CLK_PT_DOWN_X."

    /** 广告变量 点击落地页相对当前screen位置 */
    const val downYPH = ".AD_CLK_PT_DOWN_Y."
    /** 广告变量 点击落地页相对当前screen位置 */
    const val upRawXPH = ".SCRN_CLK_PT_UP_X."

    /** 广告变量 点击落地页相对当前screen位置 */
    const val upRawYPH = ".SCRN_CLK_PT_UP_Y."


    /** 广告变量 点击落地页相对当前screen位置 */
    const val downRawXPH = ".SCRN_CLK_PT_DOWN_X."

    /** 广告变量 点击落地页相对当前screen位置 */
    const val downRawYPH = ".SCRN_CLK_PT_DOWN_Y."
    /** 广告变量 UTC时间戳 */
    const val utcTimePH = ".UTC_TS."


    /**
     * Evaluated once, on first read (in postThirdPartADResponse, on the caller's thread), and the
     * same string is then sent with every later tracking request.
     */
    val userAgentCache: String by lazy<String>(
            { getUserAgentValue() }
    )

    /** 获取UTC时间，毫秒级 */
    fun getUtcTime(): Long {
        // timeInMillis counts milliseconds since the epoch and does not depend on the calendar's
        // time zone, which is why a default-zone Calendar still yields a UTC value.
        val cal = Calendar.getInstance()
        return cal.timeInMillis
    }


    /**
     * 构建本地数据库实体ADResponse
     */
    fun switchADToResponse(ad: AD, uid: Long, optype: Int): ADResponse {
        val adResponse = ADResponse()
        adResponse.ADID = ad.ADID
        adResponse.ADSpaceID = ad.ADSpaceID
        adResponse.UID = uid
        adResponse.DevID = ApiBeanCreator.sdkUid
        adResponse.OpType = optype
        adResponse.Cnt = 1
        adResponse.CreateDate = Date()

        return adResponse
    }

    /**
     * 处理第三方广告曝光反馈
     * 如果ad没有上报过曝光事件，则针对上报
     */
    fun tryResponseView(ad: AD?) {
        if (ad == null)
            return
        //非第三方广告不上报
        if (ad.ADSrc != 2)
            return

        //如果已经上报曝光成功，则不在上报
        val arReponseListOBS = ADMgr.getDao().queryADResponseList(ad.ADID, 1)
        if (arReponseListOBS != null && arReponseListOBS.isNotEmpty())
            return

        //第一次曝光，上报
        postThirdPartADResponse(ad, ad.getViewUrl(), 1)
    }

    fun postThirdPartADResponse(ad: AD, urlArrayJson: String?, optype: Int) {
        // Null or empty JSON, an empty parsed list, or a parse exception all end here without any
        // request and without a stored row.
        if (urlArrayJson == null || urlArrayJson.isEmpty())
            return
        try {
            val urlArray = toObjectList(urlArrayJson, String::class.java)
            if (urlArray == null || urlArray.isEmpty())
                return
            postThirdPartADResponse(ad, urlArray, optype)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    fun postThirdPartADResponse(ad: AD, urlArray: List<String>, optype: Int) {

        if (urlArray.isEmpty())
            return

        //需要上报，上报cnt
        val userAgent = userAgentCache
        // flatMap merges one request per URL, and each completed request inserts its own row, so
        // an ad with three URLs may write three times. An error in any request ends the merged
        // stream and goes to the error callback.
        Observable.from(urlArray)
                        .flatMap {
                            url ->
                            val url = url.replace(utcTimePH, getUtcTime().toString())
                            printDebug("曝光or点击广告准备 url=${url}", TAG)
                            CommonApiImpl.responseAd(userAgent, url)
                                    .doOnCompleted {
                                        //上报完成则，插入或替换数据库内容
                                        val uid = AppDataCache.instance().getUID()
                                        val adResponse = switchADToResponse(ad, uid, optype)
                                        ADMgr.getDao().insertOrReplaceADResponse(adResponse)
                                    }
                        }
        .apiScheduler().subscribe({
            printDebug("曝光or点击广告成功", TAG)
        }, {
            it.printStackTrace()
        })
    }

    /**
     * 上报某个广告 页面跳转信息
     * 如果ad对应的OpType信息之前还没报告过，则上报
     */
    fun tryResponseClick(ad: AD, urlArray: List<String>) {
        if (ad.ADSrc != 2 || urlArray.isEmpty())
            return
        //查询数据库，检查点击信息是否被已记录
        val arReponseListOBS = ADMgr.getDao().queryADResponseList(ad.ADID, 2)
        if (arReponseListOBS != null && !arReponseListOBS.isEmpty())
            return

        //如果从来都没有上报过相关点击事件，则上报
        postThirdPartADResponse(ad, urlArray, 2)
    }

    /** 获取useragent的值*/
    @Suppress("DEPRECATION")
    fun getUserAgentValue(): String {
        var userAgent1: String? = null
        // WebSettings.getDefaultUserAgent exists only from API 17. Older devices, and failures of
        // that call, use the JVM "http.agent" property instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent1 = WebSettings.getDefaultUserAgent(FrameApp.instance())
            } catch (e: Exception) {
                userAgent1 = System.getProperty("http.agent")
            }

        } else {
            userAgent1 = System.getProperty("http.agent")
        }

        // When neither source gave a value, a WebView's user agent string is used and returned as
        // is, without the escaping below.
        if (userAgent1 == null || userAgent1.isEmpty()) {
            val webview = WebView(FrameApp.instance())
            val webSettings = webview.settings
            userAgent1 = webSettings.userAgentString
            printDebug("userAgent2 String = " + userAgent1 + " ")
            return userAgent1
        }
        val sb = StringBuffer()
        for (i in 0..userAgent1.length - 1) {
            val c = userAgent1[i]
            if (c.toInt() > 31 && c.toInt() < 127) {
                sb.append(c)
            } else {
                val strUnicode = String.format("\\u%04x", c.toInt())
                sb.append(strUnicode)
            }
        }
        printDebug("userAgentCache String = " + sb + " ")
        return sb.toString()
    }

    /**
     * 上报所有未上报过的广告反馈数据到后台
     */
    fun uploadADResponseToServer() {
        printDebug("准备上传本地广告反馈记录到服务器", TAG)
        val adResponseList = ADMgr.getDao().queryUnUploadADResponseList()
        if (adResponseList == null || adResponseList.isEmpty()) {
            printDebug("本地无上传记录", TAG)
            return
        }

        // map runs only when addADHubDetail emits a result, so rows are marked uploaded only after
        // a successful call. On failure they stay unmarked and are sent again on the next run. The
        // list marked is the one read before the call.
        CommonApiImpl.addADHubDetail(adResponseList).map {
                    //标识已上传
                    ADMgr.getDao().insertOrReplaceAdResponseForUploadSuccess(adResponseList);
                    it
                }
        .apiScheduler().subscribe({
            printDebug("本次上传${adResponseList.size}条广告反馈记录到服务器", TAG)
        }, {
            printDebug("上传本地广告反馈记录到服务器失败：${it.message}", TAG)
            it.printStackTrace() //打印日志
        })
    }

    /**
     * 广告反馈记录，定时上传的时间
     * 一个小时执行一次
     */
    const val UPLOAD_INTERVAL = 60L * 60L
    /**
     * Holds the running timer's subscription, or null when no timer is active.
     */
    internal var mUploadIntervalTask: Subscription? = null



    /**
     * 开始广告反馈记录定时器
     */
    fun startUploadInterval() {
        try {
            //先停止任务
            stopUploadInterval()

            //一个小时执行一次
            mUploadIntervalTask = Observable.interval(UPLOAD_INTERVAL, UPLOAD_INTERVAL, TimeUnit.SECONDS).map {
                        uploadADResponseToServer()
                    }

            .apiScheduler().subscribe({
            }, {
                it.printStackTrace()
            });
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * 停止广告反馈记录定时器
     */
    fun stopUploadInterval() {
        mUploadIntervalTask?.unsubscribe()
        mUploadIntervalTask = null
    }

    /**
     * 处理点击广告
     * 会判断广告有没有deeplink，若有会打开对应的应用
     * 如果打开失败会打开广告链接
     */
    fun handleADClick(context: Context, data: ADData ): Boolean {
        printDebug("处理广告点击行为", TAG)
        val deeplinkUrl = data.deeplinkUrl
        // The deeplink is tried only for third-party ads that carry a non-empty deeplinkUrl. Every
        // other ad goes straight to the landing URL.
        if (data.adSrc == 2 && !deeplinkUrl.isNullOrEmpty()) {
            //第三方广告，附带了deeplink
            printDebug("deeplink广告点击行为  deeplink＝" + deeplinkUrl, TAG)
            try {
                //尝试打开应用 deeplink
                val intent = Intent()
                intent.data = Uri.parse(deeplinkUrl)
                // startActivity throws when no activity handles the URI, and that exception is
                // what selects the URL fallback below.
                context.startActivity(intent)
                printDebug("deeplink 对应的intent存在，加载intent", TAG)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                printDebug("deeplink 对应的intent不存在，加载url ＝ ${data.linkUrl}", TAG)
                //失败继续尝试打开url
                return loadADUrl(context, data.linkUrl, false)
            }
        } else {
            printDebug("加载广告 url＝${data.linkUrl} src＝${data.adSrc}", TAG)
            // isInnerOpen is true only for ads that are not third-party.
            return loadADUrl(context, data.linkUrl, data.adSrc != 2)
        }

    }

    /**
     * 打开广告落地页
     */
    fun loadADUrl(context: Context, url: String?, isInnerOpen: Boolean = true): Boolean {
        // Returns false only for a missing URL. Any non-empty URL is handed to the delegate and
        // reported as handled, regardless of what the delegate does with it.
        if (url == null || url.isEmpty())
            return false

        val  tmpUrl = BrowserSupport.appendBaseMoreMenuTypeWhenNotExist(url)

        FrameApp.instance().getUxDelegate().onLinkTextUrlClick(
                context,  tmpUrl
        )

        return true
    }

}

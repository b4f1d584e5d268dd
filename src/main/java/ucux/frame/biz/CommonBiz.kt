/*
 * Holds app-level helpers. It grades update urgency by comparing the installed versionName with
 * server versions, and checks a password by comparing MD5-wrapped values. It appends an appenname
 * parameter to shared urls and starts a fire-and-forget function-control sync. It also swaps web
 * page urls for the forward urls the server returns, mutating the content objects in place.
 */
package ucux.frame.biz

import android.content.Context
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import rx.Observable
import ucux.core.content.net.base.ApiScheduler
import ucux.entity.base.VersionInfo
import ucux.entity.content.BaseContent
import ucux.entity.content.MultiWebPageContent
import ucux.entity.content.VCardContent
import ucux.entity.content.WebPageContent
import ucux.enums.UpdateType
import ucux.frame.FrameApp
import ucux.frame.api.BaseApi
import ucux.frame.api.SnsApi
import ucux.frame.delegate.ShareConfig
import ucux.mgr.cache.AppDataCache

object CommonBiz {


    /**
     * 检测app版本更新类型

     * @param ver 版本信息
     * *
     * @return [UpdateType]
     */
    fun checkUpdateVersion(ver: VersionInfo): UpdateType {
        val curAppVer = ver.curAppVer
        val minAppVer = ver.minAppVer
        val context: Context? = FrameApp.instance()
        // FrameApp.instance() is force-unwrapped, so this must run only after the app instance
        // exists; otherwise it throws.
        val packageName = context!!.packageName
        val pi = context.packageManager.getPackageInfo(packageName, 0)
        val clientVer = pi.versionName
        // The client is checked against curAppVer first, then against minAppVer. Below both gives
        // Force, below only cur gives Suggest, otherwise None. Versions are compared part by
        // part, numerically where a part is a number.
        if (compareVersion(clientVer, curAppVer) < 0) {
            if (compareVersion(clientVer, minAppVer) < 0) {
                return UpdateType.Force
            } else
                return UpdateType.Suggest
        } else
            return UpdateType.None
    }

    @JvmStatic
    fun compareVersion(a: String, b: String): Int {
        // Missing parts count as "0", so "1.2" equals "1.2.0". Parts are trimmed, so "1. 2" equals
        // "1.2". Numeric parts compare by value, so "1.2" < "1.10".
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until Math.max(pa.size, pb.size)) {
            val sa = pa.getOrElse(i) { "0" }.trim()
            val sb = pb.getOrElse(i) { "0" }.trim()
            val na = sa.toLongOrNull()
            val nb = sb.toLongOrNull()
            // Both parts must parse as Long to compare as numbers. Otherwise the comparison is by
            // text, ignoring case: "10" vs "9a" compares "1" with "9" and comes out negative.
            val c = if (na != null && nb != null) na.compareTo(nb) else sa.compareTo(sb, true)
            if (c != 0) return c
        }
        return 0
    }


    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun isPasswordCorrect(input: String): Boolean {
        // The stored password is wrapped the same way, so equal plain texts give equal hashes.
        // Hashing exceptions propagate to the caller.
        return BaseApi.wrapMd5Password(input) == BaseApi.wrapMd5Password(AppDataCache.instance().password)
    }

    fun wrapAppEnNameParamForOutletUrl(url: String): String {
        // The check for an existing appenname parameter ignores case, so it is never added twice.
        // "x.com/a?b=1" becomes "x.com/a?b=1&appenname=<name>", and "x.com/a" gets
        // "?appenname=<name>".
        if (url.toLowerCase().contains("appenname=")) {
            return url
        } else if (url.contains("?")) {
            return "$url&appenname=${FrameApp.instance().pfConfigs.appEnName}"
        } else {
            return "$url?appenname=${FrameApp.instance().pfConfigs.appEnName}"
        }
    }


    fun createShareConfig(type: ShareConfig.ShareType, bc: BaseContent, targetUrl: String): ShareConfig {
        /**
         * 加上来源标识
         */
        val url =
                if (targetUrl.isNotEmpty()) wrapAppEnNameParamForOutletUrl(targetUrl) else targetUrl

        return ShareConfig(type, bc, url)
    }

    fun createShareConfig(type: ShareConfig.ShareType, bc: BaseContent): ShareConfig {
        var url: String = ""
        if (bc is WebPageContent) {
            url = bc.url
            if (!url.startsWith("http"))
                url = "http://" + url
        } else if (bc is VCardContent) {
            url = bc.url
            if (!url.startsWith("http"))
                url = "http://" + url
        }
        return createShareConfig(type, bc, url)
    }

    /**
     * 同步应用功能控制配置，结果与错误均忽略
     */
    @JvmStatic
    fun execSyncAppFuncControlTask(): Unit {
        // The empty error handler keeps RxJava from raising OnErrorNotImplementedException when
        // the sync fails.
        SnsApi.updateAllFuncControlAsync().compose(ApiScheduler())
                .subscribe({ }, { })
    }

    /**
     *  解析[WebPageContent],[MultiWebPageContent]带入参信息
     */
    fun wrapParamForOutletContent(baseContent: BaseContent): Observable<BaseContent> {
        if (baseContent is MultiWebPageContent) {
            val reqUrls = ArrayList<String>();
            // The root url is sent only when non-empty; every message url is added without a
            // check.
            if (!baseContent.getUrl().isNullOrEmpty()) reqUrls.add(baseContent.getUrl())
            baseContent.MsgList?.forEach {
                reqUrls.add(it.getUrl())
            }
            if (reqUrls.isEmpty()) {
                // With no urls, the content is emitted as is and no request is made.
                return Observable.just(baseContent)
            } else
                return BaseApi.setForwardUrls(reqUrls).map {
                    it.forEach {
                        val url = it.Url
                        val fUrl = it.ForwardUrl
                        if (fUrl.isNullOrEmpty()) return@forEach
                        // Each returned entry is matched against the root url and every message
                        // url. Urls with no returned entry, or an empty forward url, keep their
                        // original value.
                        if (url == baseContent.url) baseContent.url = fUrl
                        baseContent.MsgList?.forEach {
                            if (url == it.url) {
                                it.url = fUrl
                            }
                        }
                    }
                    baseContent
                }
        } else if (baseContent is WebPageContent) {
            // Only the first returned entry's ForwardUrl is used. A missing or empty one leaves
            // the url unchanged.
            return BaseApi.setForwardUrls(listOf(baseContent.url)).map {
                val resultUrl = it.firstOrNull()?.ForwardUrl
                if (!resultUrl.isNullOrEmpty()) {
                    baseContent.url = resultUrl
                }
                baseContent
            }
        } else {
            // Any other content type passes through unchanged.
            return Observable.just(baseContent)
        }
    }

}

/*
 * Builds the Bundle parameters for sharing to QQ and to QQ zone, creates QQAction objects, and
 * checks whether QQ is installed by asking PackageManager for its package. A built bundle is meant
 * to be passed to QQAction.shareToQQ or shareToQZone. The error constants are what share listeners
 * receive when sharing cannot proceed.
 */
package halo.android.integration.qq

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import halo.android.integration.qq.impl.QQAction
import java.util.ArrayList

/**
 * QQ 分享入口：构建分享参数（与 QQ 互联 SDK 的 QQShare / QzoneShare 参数键一致）和 [QQAction]。
 */
object QQ {

    /** Error code given to listeners when QQ cannot be reached. */
    const val ERROR_QQ_UNAVAILABLE = -6
    const val MSG_QQ_UNAVAILABLE = "未安装QQ或QQ分享不可用"

    private const val QQ_PACKAGE = "com.tencent.mobileqq"

    // QQShare / QzoneShare keys
    private const val KEY_REQ_TYPE = "req_type"
    private const val KEY_TITLE = "title"
    private const val KEY_SUMMARY = "summary"
    private const val KEY_TARGET_URL = "targetUrl"
    private const val KEY_IMAGE_URL = "imageUrl"
    private const val KEY_APP_NAME = "appName"
    /**
     * Extra-flags key; written only when the auto-open-zone flag is requested.
     */
    private const val KEY_EXT_INT = "cflag"

    private const val SHARE_TO_QQ_TYPE_DEFAULT = 1
    private const val SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 1
    private const val SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1

    @JvmStatic
    fun buildQQAction(activity: Activity, appId: String?): QQAction {
        return QQAction(activity, appId)
    }

    @JvmStatic
    fun isQQInstalled(ctx: Context): Boolean {
        return try {
            // Flag 0 requests no extra package details; only whether NameNotFoundException is
            // thrown matters.
            ctx.packageManager.getPackageInfo(QQ_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 图文分享到QQ
     *
     * @param autoOpenQZone true 分享时自动打开分享到QQ空间的对话框
     */
    @JvmStatic
    fun buildShareBundle(title: String?, targetUrl: String?, autoOpenQZone: Boolean, summary: String?,
                         imageUrl: String?, appName: String?): Bundle {
        val params = Bundle()
        params.putInt(KEY_REQ_TYPE, SHARE_TO_QQ_TYPE_DEFAULT)
        params.putString(KEY_TITLE, title)
        params.putString(KEY_TARGET_URL, targetUrl)
        params.putString(KEY_SUMMARY, summary)
        // A null or empty image url leaves the key out instead of storing an empty value.
        if (!imageUrl.isNullOrEmpty()) {
            params.putString(KEY_IMAGE_URL, imageUrl)
        }
        params.putString(KEY_APP_NAME, appName)
        // Without autoOpenQZone the key is absent rather than 0.
        if (autoOpenQZone) {
            params.putInt(KEY_EXT_INT, SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN)
        }
        return params
    }

    /**
     * 图文分享到QQ空间
     */
    @JvmStatic
    fun buildQZoneShareImageTextBundle(title: String?, targetUrl: String?, summary: String?,
                                       imageUrls: ArrayList<String>?): Bundle {
        val params = Bundle()
        params.putInt(KEY_REQ_TYPE, SHARE_TO_QZONE_TYPE_IMAGE_TEXT)
        params.putString(KEY_TITLE, title)
        params.putString(KEY_SUMMARY, summary)
        params.putString(KEY_TARGET_URL, targetUrl)
        // A null list becomes an empty one, so the key is always present; here the image key holds
        // a list, not the single string of the QQ bundle.
        params.putStringArrayList(KEY_IMAGE_URL, imageUrls ?: ArrayList())
        return params
    }
}

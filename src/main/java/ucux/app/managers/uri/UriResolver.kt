/*
 * Routes a scanned or tapped string to the right handler. `resolver` first asks `trySwitch` to
 * pull an app-schema URL out of the text. If one is found, it goes through an interception check
 * and then `processSchema`, which tries a registered `UxIntent`, then the `GtaSchema` handlers,
 * then `resolverAction`'s host-based dispatch. Text with no schema falls to `resolverNormal`,
 * which opens web addresses in the inner browser and shows everything else as a typed `QRResult`.
 */
package ucux.app.managers.uri

import android.content.Context
import android.net.Uri
import android.support.v4.app.Fragment

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

import halo.android.integration.wx.Wx
import halo.common.util.orDefault

import ucux.app.entity.QRResult
import ucux.app.utils.PBIntentUtl
import ucux.core.app.CoreApp
import ucux.core.content.rout.UxIntent
import ucux.core.ui.ViewImageFragment
import ucux.core.util.LogUtil
import ucux.frame.manager.uri.UriBiz
import ucux.lib.Constants
import ucux.lib.config.UriConfig
import ucux.mdl.lifecycle.MdlLifeCycleManager
import ucux.mdl.ygxy.GtaSchema

/**
 * 资源解析类
 *
 */
object UriResolver {
    /**
     * Log tag for every message here; it can be read from outside but only assigned within this
     * object.
     */
    var TAG = "UriResolver"
        private set

    fun trySwitch(content: String): String? {
        val urlTmp = UriBiz.switchForCloudSchema(content)
        LogUtil.d(TAG, "［trySwitch］ URL:  " + content + "\n处理之后:  " + urlTmp)
        val urlDecodeMatcher: String = Uri.encode(UriConfig.SCHEMA)
        val urlLower = urlTmp.toLowerCase()
        var isUrlDecodeOk = false
        if (urlLower.startsWith(UriConfig.SCHEMA)) {
            return urlTmp
        } else if (urlLower.startsWith("http")) {
            // The encoded form of the schema is matched lowercased, because percent escapes may
            // come in either case.
            if (urlLower.contains(urlDecodeMatcher.toLowerCase())) {
                isUrlDecodeOk = true
            }
        }

        if (isUrlDecodeOk) {
            var urlRecieverType: String = Uri.decode(urlTmp)
            LogUtil.d(TAG, "［trySwitch］ 解码URL:  " + urlRecieverType)
            val schemaIndex = urlRecieverType.indexOf(UriConfig.SCHEMA, 0)
            // The search on the decoded text is case-sensitive. If the schema is not found exactly
            // (-1) or sits at index 0, the whole decoded string is returned.
            if (schemaIndex > 0) {
                urlRecieverType = urlRecieverType.substring(schemaIndex)
            }
            return urlRecieverType
        }

        // This is reached only when no encoded schema was found, so here the schema appears
        // literally inside an http link.
        isUrlDecodeOk = urlLower.startsWith("http") && urlLower.contains(UriConfig.SCHEMA)
        if (isUrlDecodeOk) {
            val recieverTypeIndex = urlTmp.indexOf(UriConfig.SCHEMA, 0)
            var urlRecieverType = urlTmp

            // The index is taken on the original-case string. If the schema matched only when
            // lowercased, the index is -1 and the whole URL is returned.
            if (recieverTypeIndex > 0) {
                urlRecieverType = urlTmp.substring(recieverTypeIndex)
            }
            return urlRecieverType
        }

        return null
    }

    fun resolver(context: Context, content: String) {
        resolver(SchemaContext.createSchemaTarget(context), content)
    }

    fun resolver(context: Fragment, content: String) {
        resolver(SchemaContext.createSchemaTarget(context), content)
    }

    /**
     * When `trySwitch` finds no schema, the original content (not the switched text) is passed to
     * `resolverNormal`. That branch does nothing when the target has no context.
     */
    fun resolver(context: SchemaTarget, content: String) {
        val targetUrl = trySwitch(content)

        if (targetUrl.isNullOrEmpty()) {
            context.context?.let {
                UriResolver.resolverNormal(it, content)
            }
        } else {
            resolverSchema(context, targetUrl)
        }
    }

    /**
     * A target without a context is dropped silently. `MdlLifeCycleManager` gets the first chance
     * to consume the URL, and returning true stops all further handling.
     */
    private fun resolverSchema(schemaTarget: SchemaTarget, urlSource: String) {
        val c = schemaTarget.context ?: return
        val url = Uri.parse(urlSource)
        if (MdlLifeCycleManager.shouldInterceptSchema(url, c)) {
            return
        }

        processSchema(schemaTarget, urlSource)
    }

    fun processSchema(ctx: Context, source: String) {
        val schemaTarget: SchemaTarget = SchemaContext.createSchemaTarget(ctx)
        processSchema(schemaTarget, source)
    }

    fun processSchema(schemaContext: SchemaTarget, source: String) {
        val url = Uri.parse(source)
        processSchema(schemaContext, url)
    }

    /**
     * Handlers are tried in a fixed order: a registered `UxIntent`, then the info-flow and forum
     * schemas, then host-based dispatch. The first one that handles the URI ends the chain.
     */
    fun processSchema(schemaContext: SchemaTarget, uri: Uri) {
        LogUtil.d(TAG, "processSchema:  " + uri.toString())
        val ctx = schemaContext

        val intent = UxIntent(uri)
        if (UriBiz.isUxIntentExisting(ctx.context, intent)) {
            // A non-empty "callback" query parameter makes the launch use `startActivityForResult`
            // with `RQ_ANONYMOUS_INTENT`, so the caller receives the result.
            val callbackUrl = uri.getQueryParameter("callback")
            // a callback was requested, so the result has to come back
            if (!callbackUrl.isNullOrEmpty()) {
                ctx.startActivityForResult(intent, Constants.RQ.RQ_ANONYMOUS_INTENT)
            } else {
                ctx.startActivity(intent)
            }
            return
        }

        // From here on the target's context must be non-null, because `!!` throws otherwise.
        if (GtaSchema.resolveInfoFlowSchema(schemaContext.context!!, uri)
                || GtaSchema.resolveForumSchema(schemaContext.context!!, uri)) {
            return
        }

        resolverAction(schemaContext.context!!, uri)
    }

    /**
     * Dispatches on the URI host, ignoring case. A null or unknown host fails every comparison and
     * ends in `unrecognizedAction`. Draftbox, album, gfile and course all share the generic
     * `openUriIntent` path.
     */
    fun resolverAction(ctx: Context, uri: Uri) {
        LogUtil.d(TAG, "resolverAction:  " + uri.toString())
        val actionType = uri.host
        if ("vcard".equals(actionType, ignoreCase = true)) {
            UriHelper.showVCard(ctx, uri)
        } else if ("event".equals(actionType, ignoreCase = true)) {               //events
            UriHelper.onEventHandle(ctx, uri)
        } else if ("weburl".equals(actionType, ignoreCase = true)) {
            UriHelper.showBrowser(ctx, uri)
        } else if ("sendinfo".equals(actionType, ignoreCase = true)) {
            UriHelper.sendInfo(ctx, uri)
        } else if ("getqrcode".equals(actionType, ignoreCase = true)) {
            UriHelper.showQrCodeScan(ctx, uri)
        } else if ("sendfblog".equals(actionType, ignoreCase = true)) {
            UriHelper.sendBlog(ctx, uri)
        } else if ("viewfblog".equals(actionType, ignoreCase = true)) {
            UriHelper.viewFBlog(ctx, uri)
        } else if ("sendpm".equals(actionType, ignoreCase = true)) {
            UriHelper.sendPm(ctx, uri)
        } else if ("sendmp".equals(actionType, ignoreCase = true)) {
            UriHelper.sendMP(ctx, uri)
        } else if ("groupchat".equals(actionType, ignoreCase = true)) {
            UriHelper.sendGroupChat(ctx, uri)
        } else if ("draftbox".equals(actionType, ignoreCase = true)) {              //草稿箱
            UriHelper.openUriIntent(ctx, uri)
        } else if ("pay".equals(actionType, ignoreCase = true)) {                 //支付
            UriHelper.wxPay(ctx, uri, null)
        } else if ("album".equals(actionType, ignoreCase = true)) {               //相册
            UriHelper.openUriIntent(ctx, uri)
        } else if ("gfile".equals(actionType, ignoreCase = true)) {               //共享文件
            UriHelper.openUriIntent(ctx, uri)
        } else if ("course".equals(actionType, ignoreCase = true)) {               //课件
            UriHelper.openUriIntent(ctx, uri)
        } else if ("system".equals(actionType, ignoreCase = true)) {              //系统动作
            resolverSystemAction(ctx, uri)
        } else if ("view".equals(actionType, ignoreCase = true)) {                //查看
            resolveViewAction(ctx, uri)
        } else if ("miniprogram".equals(actionType, ignoreCase = true)) {
            resolveMiniProgram(ctx, uri)
        } else {
            UriHelper.unrecognizedAction(ctx, uri)
        }
    }

    /**
     * Only the "/open" path is supported. A missing or empty "user" parameter throws
     * `IllegalArgumentException` before the path is checked.
     */
    private fun resolveMiniProgram(ctx: Context, url: Uri) {
        val path = url.path
        val userName = url.getQueryParameter("user")
        if (userName.isNullOrEmpty()) {
            throw IllegalArgumentException("mini program user id is null")
        }
        val openBizPath = url.getQueryParameter("path")
        // The type defaults to 0 when missing or not an integer. For example, "type=2" gives 2,
        // while "type=x" gives 0.
        val type = url.getQueryParameter("type")?.toIntOrNull().orDefault(0)
        if ("/open" == path) {
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName //拉起的小程序的username
            if (!(openBizPath.isNullOrEmpty())) {
                req.path = openBizPath//拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = type//拉起小程序的类型

            Wx.senReq(ctx,
                    CoreApp.instance().pfConfigs.wxAppId,
                    req)
        } else {
            UriHelper.unrecognizedAction(ctx, url)
        }
    }

    /**
     * view 查看行为
     */
    private fun resolveViewAction(ctx: Context, url: Uri) {
        // Paths are matched exactly, with case, by `when`. Paths not listed, and "/cmtmain", do
        // nothing and do not report an unrecognized action.
        val path = url.path
        when (path) {
            "/cmtmain" -> {

            }
            "/fblogmain" -> UriHelper.viewFBlog(ctx, url);
            "/fblogtopic" -> {
                // Both "roomid" and "topicid" must parse as Long. If either is missing or
                // non-numeric, the topic is not opened.
                val roomId = url.getQueryParameter("roomid")?.toLongOrNull() ?: return
                val topicId = url.getQueryParameter("topicid")?.toLongOrNull() ?: return
                UriHelper.viewTopic(ctx, topicId, roomId)
            }
            "/image" -> {
                ctx.startActivity(ViewImageFragment.newIntent(ctx, url))
            }
        }
    }

    /***
     * 系统功能配置
     */
    private fun resolverSystemAction(context: Context, url: Uri) {
        // Paths are compared ignoring case. Any other path is ignored without feedback.
        val type = url.path
        if ("/syncfunc".equals(type, ignoreCase = true)) {               //同步功能
            UriBsHelper.syncFuncControl(context, url)
        } else if ("/openapp".equals(type, ignoreCase = true)) {              //打开App
            UriHelper.openApp(context, url)
        } else if ("/cmd".equals(type, ignoreCase = true)) {               //系统命令
            UriHelper.doSystemCmd(context, url)
        }
    }


    /**
     * Prefixes are tested on a lowercased copy but cut from the original string, so the content
     * keeps its case. For example, "TEL:123" gives a TEL result with content "123".
     */
    private fun resolverNormal(context: Context, url: String) {
        LogUtil.d(TAG, "resolverNormal:  " + url)

        val urlLower = url.toLowerCase()
        if (urlLower.startsWith("urlto:")
                || urlLower.startsWith("http://")
                || urlLower.startsWith("https://")
                || urlLower.startsWith("www.")) {            //网址

            val targetUrl = if (urlLower.startsWith("urlto:")) {
                url.substring("urlto:".length)
            } else if (urlLower.startsWith("www")) {
                "http://$url"
            } else {
                url
            }
            PBIntentUtl.runInnerBrowser(context, targetUrl)
        } else {
            val result = QRResult()
            if (urlLower.startsWith("smsto:")) {                          //短信
                result.qrType = QRResult.QRType.SMS
                result.content = url.substring("smsto:".length)
            } else if (urlLower.startsWith("mailto:")) {                  //邮件
                result.qrType = QRResult.QRType.MAIL
                result.content = url.substring("mailto:".length)
            } else if (urlLower.startsWith("tel:")) {                      //电话
                result.qrType = QRResult.QRType.TEL
                result.content = url.substring("tel:".length)
            } else if (urlLower.startsWith("geo:")) {                      //经纬度
                result.qrType = QRResult.QRType.GEO
                result.content = url.substring("geo:".length)
            } else if (urlLower.startsWith("wifi:")) {                     //wifi信息
                result.qrType = QRResult.QRType.WIFI
                result.content = url.substring("wifi:".length)
            } else {
                // Text matching no known prefix is shown unchanged as Other.
                result.qrType = QRResult.QRType.Other
                result.content = url
            }
            UriHelper.showQrResultText(context, result)
        }
    }
}

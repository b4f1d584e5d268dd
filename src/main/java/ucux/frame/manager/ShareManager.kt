/*
 * Builds share requests for the WeChat and QQ SDK wrappers from a ShareConfig. It picks the title,
 * description, link and thumbnail according to the kind of baseContent. For WeChat, the request is
 * built inside an Rx map while a blocking progress dialog is shown; the subscriber then registers
 * a listener and sends the request. The default WeChat listener unregisters itself when it is
 * called back and closes the activity. Thumbnails come from getImageByteArray, which falls back to
 * the app's default share icon. QQ and QZone sharing refuse plain text and plain images, then send
 * a bundle through the activity's own QQ action or through a newly built one.
 */
package ucux.frame.manager

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.BitmapFactory

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

import halo.android.integration.glide.GlideSupport
import halo.android.integration.qq.QQ
import halo.android.integration.qq.impl.QQShareListener
import halo.android.integration.qq.model.QQApiResult
import halo.android.integration.wx.WxShare
import halo.android.share.wx.iml.WxShareResponseListener

import rx.Observable
import rx.Subscriber

import ucux.core.content.net.base.apiScheduler
import ucux.core.util.toByteArray
import ucux.entity.content.ImageContent
import ucux.entity.content.InfoCmtContent
import ucux.entity.content.InfoContent
import ucux.entity.content.TextContent
import ucux.entity.content.VCardContent
import ucux.entity.content.WebHtmlContent
import ucux.entity.content.WebPageContent
import ucux.frame.FrameApp
import ucux.frame.activity.base.impl.QQOpenActivity
import ucux.frame.delegate.ShareConfig
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.lib.LibApp
import ucux.lib.envir.AppConfigs

object ShareManager {

    /**
     * Width and height requested from Glide when getImageByteArray fetches a thumbnail.
     */
    const val THUMB_SIZE = 90

    //微信分享 监听器
    @JvmStatic
    private val defaultWXShareListener: WxShareResponseListener by lazy {
        // Created once, on first use. Each callback removes it from WxShare, so it is registered
        // only between addShareListener in onNext and the next WeChat response.
        object : WxShareResponseListener {
            override fun onWxShareSuccess(activity: Activity?, resp: SendMessageToWX.Resp?) {
                WxShare.removeShareListener(this)
                if (activity != null){
                    AppUtil.showToast(activity, "分享成功")
                    activity.finish()
                }
            }

            /**
             * On any error the activity is finished first, then the toast is shown. Denied and
             * cancelled codes get their own messages, and every other code shows the raw code and
             * message.
             */
            override fun onWxCallBackError(activity: Activity?, code: Int, msg: String?) {
                WxShare.removeShareListener(this)
                if (activity != null){
                    activity.finish()
                    when (code) {
                        BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                            AppUtil.showToast(activity, "分享被拒绝")
                        }
                        BaseResp.ErrCode.ERR_USER_CANCEL -> {
                            AppUtil.showToast(activity, "取消分享")
                        }
                        else -> {
                            AppUtil.showToast(activity, "分享失败:code=$code msg=$msg")
                        }
                    }
                }
            }

        }
    }

    //分享到微信
    fun shareToWx(activity: Activity, shareConfig: ShareConfig, toWxCircle: Boolean) {
        // Uses the shared default listener, so both success and error finish the calling activity.
        shareToWx(activity, shareConfig, toWxCircle, defaultWXShareListener)
    }

    //分享到微信
    fun shareToWx(activity: Activity, shareConfig: ShareConfig,
                  toWxCircle: Boolean, listener: WxShareResponseListener) {

        // The request is built in map and then delivered to the subscriber. Which threads run each
        // side is decided by apiScheduler.
        Observable.just(shareConfig)
                .map {
                    // Any exception while building is caught below, leaving this null. In that
                    // case onNext, not onError, reports the failure with a Req = null toast.
                    var shareRoot: SendMessageToWX.Req? = null
                    try {
                        val shareContent = it.baseContent
                        val shareType = shareContent.type


                        // ImageContent is checked before the type codes, so it always takes this
                        // branch whatever its type. Every branch maps toWxCircle to scene 1 when
                        // true and to 0 otherwise.
                        if (shareContent is ImageContent) {
                            //实时缩放
                            shareRoot = WxShare.buildImageShareReq(
                                    shareContent.thumbImg,
                                    if (toWxCircle) 1 else 0,
                                    getImageByteArray(shareContent.thumbImg))
                        } else if (shareType == 12 ||
                                shareType == 7 ||
                                shareType == 8) {
                            //图文分享
                            //实时处理成webPageContent
                            val webPageContent = WebPageContent.toWebPageContent(shareContent)
                            // For type codes 12, 7 and 8 the content is first converted to a
                            // WebPageContent, which supplies the title, description and thumbnail.
                            // The link always comes from the config's targetUrl.
                            shareRoot = WxShare.buildWebPageShare(
                                    it.targetUrl,
                                    webPageContent.title,
                                    webPageContent.desc,
                                    getImageByteArray(webPageContent.thumbImg),
                                    if (toWxCircle) 1 else 0)
                        } else if (shareContent is WebHtmlContent) {
                            //HTML内容分享
                            shareRoot = WxShare.buildTextShareReq(shareContent.html, if (toWxCircle) 1 else 0)
                        } else if (shareContent is VCardContent) {
                            //明信片内容分享
                            shareRoot = WxShare.buildWebPageShare(
                                    it.targetUrl,
                                    shareContent.title,
                                    shareContent.desc,
                                    getImageByteArray(shareContent.thumbImg),
                                    if (toWxCircle) 1 else 0)
                        } else {
                            //默认处理
                            shareRoot = WxShare.buildTextShareReq(shareContent.desc, if (toWxCircle) 1 else 0)
                        }
                    } catch (e: Exception) {

                    }
                    shareRoot
                }.apiScheduler()
                .subscribe(object : Subscriber<SendMessageToWX.Req>() {

                    // Assigned in onStart, which runs before any emission, so onCompleted and
                    // onError can rely on it being set.
                    lateinit var dialog: ProgressDialog

                    override fun onStart() {
                        super.onStart()

                        // Indeterminate and not cancelable, so the user must wait until the
                        // request has been built or has failed.
                        dialog = ProgressDialog.show(
                                activity,
                                null,
                                "正在准备分享内容,请稍后...",
                                true,
                                false)
                    }

                    // Runs after onNext has already handed the request to WxShare, so the dialog
                    // stays up until sending has begun.
                    override fun onCompleted() {
                        DialogUtil.hideDialog(dialog)
                    }

                    override fun onNext(req: SendMessageToWX.Req?) {
                        if (req == null) {
                            AppUtil.showToast(activity, "分享失败:Req = null")
                        } else {
                            // The listener is added only when a request is actually sent, which
                            // pairs with the default listener removing itself in its callbacks.
                            WxShare.addShareListener(listener)
                            WxShare.senReq(activity,
                                    LibApp.instance().pfConfigs.wxAppId,
                                    req)
                        }
                    }

                    // Hides the dialog here because RxJava does not call onCompleted after
                    // onError.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        DialogUtil.hideDialog(dialog)
                        AppUtil.showToast(activity, "分享失败:" + e?.message)
                    }
                })
    }

    //获取分享的缩略图字节数组，失败时返回默认 logo
    fun getImageByteArray(url: String): ByteArray? {
        try {
            // Glide fetches the image into a file at THUMB_SIZE by THUMB_SIZE. A null file or any
            // exception falls back to the logo bytes.
            val shareBitmap = GlideSupport.loadFile(FrameApp.instance(), url, THUMB_SIZE, THUMB_SIZE)
            if (shareBitmap != null) {
                val filePath = shareBitmap.absolutePath
                val opt = BitmapFactory.Options()
                // The first decode reads only the bounds, so the sample size is worked out without
                // loading any pixels.
                opt.inJustDecodeBounds = true
                BitmapFactory.decodeFile(filePath, opt)
                // The larger side is divided by 72 using integer division. A 300 by 200 image
                // gives 300 / 72 = 4, so it is decoded at a quarter of its size. A side under 72
                // gives 0, which is clamped to 1 below.
                val widthScale = Math.max(opt.outHeight, opt.outWidth)
                val scale = widthScale / 72
                opt.inJustDecodeBounds = false
                opt.inSampleSize = Math.max(scale, 1)

                // The second decode loads the sampled pixels and converts the bitmap with
                // toByteArray(true).
                return BitmapFactory.decodeFile(filePath, opt).toByteArray(true)
            } else {
                return getLogoImageByteArray()
            }
        } catch (e: Exception) {
            return getLogoImageByteArray()
        }
    }

    //获取默认 logo 图片
    fun getLogoImageByteArray(): ByteArray? {
        // The value is passed to decodeResource as a resource id from the application resources.
        val byteArray = FrameApp.instance().getDefaultShareIcon()
        return BitmapFactory.decodeResource(FrameApp.instance().resources, byteArray).toByteArray(true)
    }

    /**
     * Used as the title for VCardContent in shareToQQ and for type code 11 in shareToQZone.
     */
    fun getVcardShareTitle():String{
        return "${AppConfigs.appName}明信片"
    }

    //QQ分享 监听器
    @JvmStatic
    private val defaultQQShareListener: QQShareListener by lazy {
        // Success and cancel are only printed. Failure shows a toast with the code, message and
        // detail, using the application context instead of an activity.
        object : QQShareListener {

            override fun onQQShareSuccess() {
                println("QQ分享 分享成功")

            }

            override fun onQQApiCancel() {
                println("QQ分享 分享取消")

            }

            override fun onQQApiFailed(result: QQApiResult?) {
                AppUtil.showToast(FrameApp.instance(), "分享失败： code=${result?.errorCode} msg=${result?.errorMessage} detail=${result?.errorDetail}")
            }

        }
    }

    //分享到QQ
    fun shareToQQ(activity: Activity, shareConfig: ShareConfig) {
        // Uses the shared default QQ listener.
        shareToQQ(activity, shareConfig, defaultQQShareListener)
    }

    //分享到QQ
    fun shareToQQ(activity: Activity, shareConfig: ShareConfig, listener: QQShareListener) {
        var shareTitle: String?
        var shareSummary: String?

        val shareContent = shareConfig.baseContent
        // Text and image content are refused with a toast before any bundle is built.
        if (shareContent is TextContent) {
            AppUtil.showToast(activity, "不支持分享纯文字到QQ。")
            return
        } else if (shareContent is ImageContent) {
            AppUtil.showToast(activity, "不支持纯图片分享到QQ。")
            return
        } else {
            // A null or empty title falls back to the app name; for example, a content titled ""
            // is shared under AppConfigs.appName.
            if (shareContent.title.isNullOrEmpty()) {
                shareTitle = AppConfigs.appName
            } else {
                shareTitle = shareContent.title
            }
            shareSummary = shareContent.desc

            // VCardContent replaces the title with getVcardShareTitle and keeps its own
            // description.
            if (shareContent is VCardContent) {
                shareTitle = getVcardShareTitle()
                shareSummary = shareContent.desc
            }
        }
        // The bundle uses targetUrl as the link, the content thumbnail as the image URL and the
        // app name as the last argument. The false flag is passed through unchanged.
        val bundle = QQ.buildShareBundle(
                shareTitle,
                shareConfig.targetUrl,
                false,
                shareSummary,
                shareContent.thumbImg,
                AppConfigs.appName)

        // A QQOpenActivity first has QQ open enabled and then shares through its own qqAction. Any
        // other activity gets a new action built with the platform qqAppId.
        if (activity is QQOpenActivity) {
            activity.setQQOpenEnable(true)
            activity.qqAction.shareToQQ(activity, bundle, listener)
        } else {
            val action = QQ.buildQQAction(activity, LibApp.instance().pfConfigs.qqAppId)
            action.shareToQQ(activity, bundle, listener)
        }
    }

    //分享到QQ空间
    fun shareToQZone(activity: Activity, shareConfig: ShareConfig) {
        // Uses the shared default QQ listener.
        shareToQZone(activity, shareConfig, defaultQQShareListener)
    }

    //分享到QQ空间
    fun shareToQZone(activity: Activity, shareConfig: ShareConfig, listener: QQShareListener) {
        val shareContent = shareConfig.baseContent
        if (shareContent is TextContent) {
            AppUtil.showToast(activity, "不支持分享纯文字到QQ空间")
            return
        } else if (shareContent is ImageContent) {
            AppUtil.showToast(activity, "不支持纯图片分享到QQ空间")
            return
        }

        // Unlike shareToQQ, the title and summary are taken as they are, with no app name
        // fallback. Some branches below replace the title.
        var shareTitle: String = shareContent.title
        val shareSummary: String = shareContent.desc
        // Image URLs gathered for the QZone bundle. The list stays empty when a branch adds
        // nothing.
        val shareImageUrlList = ArrayList<String>()

        // Branches on the numeric type code rather than on the content class.
        when (shareContent.type) {
            2 -> {
                shareImageUrlList.add((shareContent as ImageContent).thumbImg)
            }
            7,
            8,
            12 -> {
                // Same conversion as the WeChat path, and only a non-empty thumbnail is added.
                val webPageContent = WebPageContent.toWebPageContent(shareContent)
                if (!webPageContent.getThumbImg().isNullOrEmpty()) {
                    shareImageUrlList.add(webPageContent.getThumbImg())
                }
            }
            // Replaces the title with getVcardShareTitle and adds the thumbnail only if it is
            // non-empty.
            11 ->{
                shareTitle = getVcardShareTitle()
                if (!shareContent.getThumbImg().isNullOrEmpty()) {
                    shareImageUrlList.add(shareContent.getThumbImg())
                }
            }
            // Casts to InfoContent and adds every non-empty thumbnail from its image list. A null
            // list adds nothing.
            101 -> {
                shareTitle = shareContent.title

                val imageList:List<ImageContent>? = (shareContent as InfoContent).imageList
                if (imageList!= null){
                    for (content in imageList) {
                        if (!content.thumbImg.isNullOrEmpty()) {
                            shareImageUrlList.add(content.thumbImg)
                        }
                    }

                }

            }
            // Casts to InfoCmtContent and collects the non-empty thumbnails the same way as type
            // 101.
            102 ->{
                shareTitle = shareContent.title
                val reviewContents:List<ImageContent>?= (shareContent as InfoCmtContent).imageList
                if(reviewContents!=null) {
                    for (content in reviewContents) {
                        if (!content.thumbImg.isNullOrEmpty()) {
                            shareImageUrlList.add(content.thumbImg)
                        }
                    }
                }
            }

            else -> {//其他未定义处理
            }
        }

        // Takes the whole collected list, so types 101 and 102 can send several images in one
        // share.
        val bundle = QQ.buildQZoneShareImageTextBundle(shareTitle, shareConfig.targetUrl, shareSummary, shareImageUrlList)
        // Uses the same activity dispatch as shareToQQ.
        if (activity is QQOpenActivity) {
            activity.setQQOpenEnable(true)
            activity.qqAction.shareToQZone(activity, bundle, listener)
        } else {
            val action = QQ.buildQQAction(activity, LibApp.instance().pfConfigs.qqAppId)
            action.shareToQZone(activity, bundle, listener)
        }
    }

}

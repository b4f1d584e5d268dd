/*
 * Turns image, web page and text content into SendMessageToWX requests, sends them through
 * Wx.senReq, and fans the result out to share listeners. Errors reach the listeners from two
 * places. senReq reports them at once when WeChat is missing or refuses the request, and
 * onShareResp reports WeChat's answer, which BaseWxEntryActivity passes in. Success is only
 * reported by onShareResp, with ERR_OK.
 */
package halo.android.integration.wx

import android.app.Activity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import halo.android.share.wx.iml.WxShareResponseListener
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 微信分享：构建分享请求，发送，并把微信的分享结果分发给监听。
 *
 * scene: 0 分享到会话，1 分享到朋友圈（[SendMessageToWX.Req.WXSceneSession] / [SendMessageToWX.Req.WXSceneTimeline]）。
 */
object WxShare {

    /**
     * Copy-on-write list: dispatch iterates a snapshot, so a listener may unregister itself inside
     * its callback.
     */
    private val shareListeners = CopyOnWriteArrayList<WxShareResponseListener>()

    @JvmStatic
    fun addShareListener(listener: WxShareResponseListener) {
        if (!shareListeners.contains(listener)) {
            shareListeners.add(listener)
        }
    }

    @JvmStatic
    fun removeShareListener(listener: WxShareResponseListener) {
        shareListeners.remove(listener)
    }

    /**
     * 图片分享。A local file path is shared by path; otherwise the given image bytes are sent as
     * the image and, when small enough, also as the thumbnail.
     */
    @JvmStatic
    fun buildImageShareReq(imagePath: String?, scene: Int, imageData: ByteArray?): SendMessageToWX.Req {
        val imgObj = WXImageObject()
        // The path is used only when it is non-empty and the file exists. Otherwise imageData is
        // used, and it may itself be null.
        if (!imagePath.isNullOrEmpty() && File(imagePath).exists()) {
            imgObj.setImagePath(imagePath)
        } else {
            imgObj.imageData = imageData
        }
        val msg = WXMediaMessage(imgObj)
        // Even when sharing by path, imageData becomes the thumbnail if it is under the SDK limit.
        // Larger or null data leaves the message without a thumbnail.
        if (imageData != null && imageData.size < WXMediaMessage.THUMB_LENGTH_LIMIT) {
            msg.thumbData = imageData
        }
        return buildReq("img", msg, scene)
    }

    /**
     * 网页分享
     */
    @JvmStatic
    fun buildWebPageShare(url: String?, title: String?, desc: String?, thumbData: ByteArray?, scene: Int): SendMessageToWX.Req {
        val webObj = WXWebpageObject(url)
        val msg = WXMediaMessage(webObj)
        // Title and description are cut to the SDK length limits instead of being rejected; null
        // stays null.
        msg.title = title?.take(WXMediaMessage.TITLE_LENGTH_LIMIT)
        msg.description = desc?.take(WXMediaMessage.DESCRIPTION_LENGTH_LIMIT)
        if (thumbData != null && thumbData.size < WXMediaMessage.THUMB_LENGTH_LIMIT) {
            msg.thumbData = thumbData
        }
        return buildReq("webpage", msg, scene)
    }

    /**
     * 文本分享
     */
    @JvmStatic
    fun buildTextShareReq(text: String?, scene: Int): SendMessageToWX.Req {
        val textObj = WXTextObject(text)
        val msg = WXMediaMessage(textObj)
        // The description repeats the text cut to the limit, while the text object keeps the full
        // text.
        msg.description = text?.take(WXMediaMessage.DESCRIPTION_LENGTH_LIMIT)
        return buildReq("text", msg, scene)
    }

    private fun buildReq(type: String, msg: WXMediaMessage, scene: Int): SendMessageToWX.Req {
        val req = SendMessageToWX.Req()
        req.transaction = Wx.buildTransaction(type)
        req.message = msg
        // Only 1 selects the timeline. Every other value, including invalid ones, goes to a chat
        // session.
        req.scene = if (scene == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        return req
    }

    /**
     * Sends the share request. When WeChat is not installed or refuses the request, the listeners
     * get an error callback at once, since no answer will come from WeChat.
     */
    @JvmStatic
    fun senReq(activity: Activity, appId: String, req: SendMessageToWX.Req): Boolean {
        val sent = try {
            Wx.senReq(activity, appId, req)
        } catch (e: WxNotInstalledException) {
            dispatchError(activity, BaseResp.ErrCode.ERR_UNSUPPORT, "当前手机未安装微信。")
            return false
        }
        // On true nothing is dispatched here, and the outcome is left to onShareResp.
        if (!sent) {
            dispatchError(activity, BaseResp.ErrCode.ERR_SENT_FAILED, "分享请求发送失败")
        }
        return sent
    }

    /**
     * Called by the WeChat entry activity with the share result.
     */
    @JvmStatic
    fun onShareResp(activity: Activity, resp: SendMessageToWX.Resp) {
        // Any other code, including a user cancel, goes to onWxCallBackError with WeChat's errStr.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            for (listener in shareListeners) {
                listener.onWxShareSuccess(activity, resp)
            }
        } else {
            dispatchError(activity, resp.errCode, resp.errStr)
        }
    }

    private fun dispatchError(activity: Activity?, code: Int, msg: String?) {
        for (listener in shareListeners) {
            listener.onWxCallBackError(activity, code, msg)
        }
    }
}

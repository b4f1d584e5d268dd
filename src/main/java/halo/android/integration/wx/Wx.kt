/*
 * Wraps the WeChat open SDK, building a fresh IWXAPI for the given appId on each call instead of
 * caching one. createWxApi also registers the app, and isWxAppInstalled and senReq go through it.
 * handleIntent builds an api without registering it. buildTransaction makes the transaction id
 * that WxShare puts on its requests.
 */
package halo.android.integration.wx

import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信开放平台入口：创建 IWXAPI、注册 appId、发送请求、处理回调 intent。
 */
object Wx {

    /**
     * Creates an api for appId and registers the app with WeChat. The application context is
     * used so the api does not hold an activity.
     */
    @JvmStatic
    fun createWxApi(ctx: Context, appId: String): IWXAPI {
        val api = WXAPIFactory.createWXAPI(ctx.applicationContext, appId, true)
        api.registerApp(appId)
        return api
    }

    @JvmStatic
    fun isWxAppInstalled(ctx: Context, appId: String): Boolean {
        // Builds and registers a new api just to read the flag, so every check repeats
        // registration.
        return createWxApi(ctx, appId).isWXAppInstalled
    }

    /**
     * Sends any request (share, mini program launch, ...) to WeChat.
     *
     * @return false when WeChat refused the request (for example invalid arguments)
     * @throws WxNotInstalledException when WeChat is not installed
     */
    @JvmStatic
    @Throws(WxNotInstalledException::class)
    fun senReq(ctx: Context, appId: String, req: BaseReq): Boolean {
        val api = createWxApi(ctx, appId)
        if (!api.isWXAppInstalled) {
            throw WxNotInstalledException()
        }
        return api.sendReq(req)
    }

    /**
     * Hands a WeChat callback intent to the handler; false when the intent is not a WeChat one.
     */
    @JvmStatic
    fun handleIntent(ctx: Context, appId: String, intent: Intent?, handler: IWXAPIEventHandler): Boolean {
        if (intent == null) return false
        // ctx is used as given, not its application context, and registerApp is not called here,
        // unlike createWxApi.
        val api = WXAPIFactory.createWXAPI(ctx, appId, true)
        return api.handleIntent(intent, handler)
    }

    /**
     * 微信请求唯一标识：类型 + 时间戳
     */
    @JvmStatic
    fun buildTransaction(type: String?): String {
        // Example: type "img" at 1234 ms gives "img1234", and a null type gives "1234". Two calls
        // in the same millisecond with the same type give the same id.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
}

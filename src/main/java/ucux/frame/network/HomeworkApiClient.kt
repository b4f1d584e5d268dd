/*
 * Wraps Retrofit for the homework server. One shared instance hands out a Retrofit built on the
 * cached base URL and rebuilds it when that URL changes. Every rebuild uses the same lazily built
 * OkHttp client. Each request through that client passes NetworkInterceptor, which appends fixed
 * query parameters and a per-user tokenid. Responses are parsed with fastjson, and calls can
 * return RxJava observables.
 */
package ucux.frame.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.fastjson.FastJsonConverterFactory
import ucux.core.app.CoreApp
import ucux.frame.network.ApiConfig
import ucux.frame.api.BaseApi
import ucux.mgr.cache.AppDataCache

/**
 * 作业服务器 Retrofit Wrapper
 */

class HomeworkApiClient {

    /**
     * The nested holder object is initialized on first access of instance, so the client is
     * created lazily and only once.
     */
    private object Holder {
        val client = HomeworkApiClient()
    }

    companion object {
        val instance: HomeworkApiClient
            get() = Holder.client
    }

    fun getRetrofit(): Retrofit {
        // Compares against the current cached base URL, so a changed server address yields a new
        // Retrofit while the same OkHttp client is reused.
        if (mRetrofit == null || mRetrofit?.baseUrl()?.toString() != baseUrl) {
            mRetrofit = createRetrofit()
        }
        return mRetrofit!!
    }

    private var mRetrofit: Retrofit? = null

    val baseUrl: String
        get() = AppDataCache.instance().getBaseUrl()

    private fun createRetrofit(): Retrofit {
        val builder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
        return builder.build()
    }

    val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
                .connectTimeout(30, ApiConfig.API_TIME_OUT_UNIT)
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(NetworkInterceptor())

        // Full request and response bodies are logged only in debuggable builds.
        if (CoreApp.instance().isDebuggable()) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(loggingInterceptor)
        }
        builder.build()
    }

    /**
     * 为每个请求追加公共参数及用户 token
     */
    class NetworkInterceptor : Interceptor {

        /**
         * Caches the tokenid per user code for the lifetime of this interceptor. The lazy client
         * creates it once, so the blocking lookup below runs once per user.
         */
        private val userToken = mutableMapOf<String, String>()

        override fun intercept(chain: Interceptor.Chain): Response {
            val paramMap = mutableMapOf(
                    "ver" to "3000",
                    "appname" to "android_fdt_parents_phone",
                    "sourcechan" to "youxin")

            val rawReq = chain.request()
            val newReqBuilder = rawReq.newBuilder()
            val urlBuilder = rawReq.url().newBuilder()

            // If the user code or token lookup throws, or the token is null, the error is printed
            // and the request still goes out without tokenid.
            try {
                val usercode = AppDataCache.instance().getUserCode().toString()
                val token = if (userToken.containsKey(usercode)) {
                    userToken[usercode]
                } else {
                    val desc = BaseApi.getDesEncrypt(usercode).toBlocking().first()
                    userToken[usercode] = desc
                    desc
                }
                paramMap["tokenid"] = token!!
            } catch (t: Throwable) {
                t.printStackTrace()
            }

            paramMap.forEach {
                urlBuilder.addQueryParameter(it.key, it.value)
            }

            newReqBuilder.url(urlBuilder.build())
            return chain.proceed(newReqBuilder.build())
        }

    }

}

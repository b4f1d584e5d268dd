/*
 * Holds one shared OkHttp client and a Retrofit instance built from the cached base url. Services
 * are created from retrofit, so every Retrofit built here reuses the same connection pool and
 * interceptors.
 */
package ucux.core.content.net.client

import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.fastjson.FastJsonConverterFactory
import ucux.core.app.CoreApp
import ucux.frame.network.ApiConfig
import ucux.mgr.cache.AppDataCache

object ApiClient {
    private var mRetrofit: Retrofit? = null

    @JvmStatic
    val okHttpClient: OkHttpClient by lazy {
        // Built once on first access. Later base url changes replace only the Retrofit, never this
        // client.
        val builder = OkHttpClient.Builder()
                .connectTimeout(30L, ApiConfig.API_TIME_OUT_UNIT)
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(ApiHeadersInterceptor())
        // Logging is an application interceptor, so it sees requests before the network
        // interceptor adds its headers.
        if (CoreApp.instance().isDebuggable()) {
            val logInterceptor = HttpLoggingInterceptor()
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(logInterceptor)
        }
        builder.build()
    }

    // Rebuilt whenever the configured base url changes
    @JvmStatic
    val retrofit: Retrofit
        get() {
            // Compares the string form of the current Retrofit's base url with the cached one, so
            // a changed url in AppDataCache takes effect on the next access.
            if (mRetrofit == null || mRetrofit!!.baseUrl()?.toString() != baseUrl)
                mRetrofit = createRetrofit()
            return mRetrofit!!
        }

    @JvmStatic
    val baseUrl: String?
        get() {
            return AppDataCache.instance().baseUrl
        }

    private fun createRetrofit(): Retrofit {
        // Both RxJava 1 and RxJava 2 adapters are registered, so service methods may return either
        // Observable type.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
    }
}

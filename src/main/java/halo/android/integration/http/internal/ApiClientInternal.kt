/*
 * Turns subclass-supplied factories into an OkHttp client and a Retrofit instance, then makes API
 * proxies through that instance. init must run before createApi or httpClient is read. It sets the
 * converter, then the client, then Retrofit, because the Retrofit builder reads the two earlier
 * fields and reading a lateinit before assignment throws.
 */
package halo.android.integration.http.internal

import com.google.gson.Gson

import halo.android.frame.base.BaseApplication
import halo.android.integration.http.ApiClient

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class ApiClientInternal : ApiClient {

    override lateinit var httpClient: OkHttpClient

    private lateinit var retrofit: Retrofit
    private lateinit var converter: Converter.Factory

    protected abstract fun createCallAdapterFactory(): CallAdapter.Factory
    protected open fun createConverter(): Converter.Factory = GsonConverterFactory.create(Gson())
    protected open fun applyOkHttpClientConfigs(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder

    override val baseUrl: String
    constructor(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    fun init() {
        converter = createConverter()
        httpClient = createOkHttpClient()
        retrofit = createRetrofitBuilder().build()
    }

    private fun createOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Subclass settings go on before the debug logger, so any interceptors they add run ahead
        // of it and their request changes show in the log.
        applyOkHttpClientConfigs(builder)
        if (BaseApplication.INSTACNE.isDebuggable) {
            println("ApiClient debug")
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            builder.addInterceptor(loggingInterceptor)
        } else {
            println("ApiClient debug not")
        }
        return builder.build()
    }

    /**
     * Called only from init, after httpClient and converter are set; an override must keep that
     * order.
     */
    protected open fun createRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(converter)
                .addCallAdapterFactory(createCallAdapterFactory())
                .baseUrl(baseUrl)
    }

    override fun <T> createApi(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }
}

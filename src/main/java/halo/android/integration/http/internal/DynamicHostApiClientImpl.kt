package halo.android.integration.http.internal

import halo.android.integration.http.DynamicHostApiClient

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.CallAdapter

class DynamicHostApiClientImpl : FixedHostApiClientImpl, DynamicHostApiClient {

    // The given base URL with the host that requests are sent to.
    override val baseUrl: String
        get() = hostSelectionInterceptor.host?.takeIf { it.isNotEmpty() }
                ?.let { HttpUrl.get(super.baseUrl).newBuilder().host(it).build().toString() } ?: super.baseUrl

    // Made on first use: the parent constructor builds the client and reads baseUrl before this
    // class's fields are initialised.
    private lateinit var interceptor: HostSelectionInterceptor
    private val hostSelectionInterceptor: HostSelectionInterceptor
        get() {
            if (!::interceptor.isInitialized) interceptor = HostSelectionInterceptor()
            return interceptor
        }

    constructor(baseUrl: String, callAdapter: CallAdapter.Factory) : super(baseUrl, callAdapter) {
        hostSelectionInterceptor.host = HttpUrl.get(baseUrl).host()
    }

    override fun setHost(host: String?) {
        hostSelectionInterceptor.host = host
    }

    override fun applyOkHttpClientConfigs(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return super.applyOkHttpClientConfigs(builder)
                .addInterceptor(hostSelectionInterceptor)
    }

    /**
     * Rewrites the host of each request to the currently selected host, if one is set.
     */
    private class HostSelectionInterceptor : Interceptor {

        /**
         * Volatile because setHost may run on a different thread from the OkHttp threads calling
         * intercept.
         */
        @Volatile
        var host: String? = null

        override fun intercept(chain: Interceptor.Chain?): Response {
            var request = chain!!.request()
            // Read once so the check and the rewrite see the same value if setHost runs
            // concurrently.
            val host = this.host
            val url = request.url()
            // A null or empty host leaves the request unchanged. Only the host is replaced, so
            // scheme, port and path are kept.
            if (!host.isNullOrEmpty() && host != url.host()) {
                val newUrl = url.newBuilder()
                        .host(host)
                        .build()
                request = request.newBuilder()
                        .url(newUrl)
                        .build()
            }
            return chain.proceed(request)
        }
    }
}

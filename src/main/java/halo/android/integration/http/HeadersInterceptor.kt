/*
 * OkHttp interceptor that adds subclass-supplied headers to each request, after passing the
 * request URL to the willRequestUrl hook. Any header the request already carries with a non-empty
 * value is left as it is.
 */
package halo.android.integration.http

import java.io.IOException

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

abstract class HeadersInterceptor : Interceptor {

    /**
     * Called for each request; returning null or an empty map sends the request unchanged.
     */
    abstract fun getHeaders(): Map<String, String>?

    protected open fun willRequestUrl(url: String) {

    }

    /**
     * True when the headers already carry a non-empty value for [key].
     */
    private fun Headers?.contains(key: String): Boolean {
        if (this == null)
            return false
        return key.isNotEmpty() && !this[key].isNullOrEmpty()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val originRequest = chain.request()
        val url = originRequest.url().toString()
        willRequestUrl(url)
        val headers = getHeaders()?.let {
            val resultHeaders = LinkedHashMap<String, String>()
            for (entry in it.entries) {
                // Example: the request has Token: abc and the map gives Token to x; the map entry
                // is dropped and abc stays.
                if (!originRequest.headers().contains(entry.key)) {
                    resultHeaders[entry.key] = entry.value
                }
            }
            resultHeaders
        }
        // Also true when every entry was filtered out because the request already had it.
        if (headers.isNullOrEmpty()) {
            return chain.proceed(originRequest)
        } else {
            val resultBuilder = originRequest.newBuilder()
            for (entry in headers.entries) {
                resultBuilder.addHeader(entry.key, entry.value)
            }
            return chain.proceed(resultBuilder.build())
        }

    }

}

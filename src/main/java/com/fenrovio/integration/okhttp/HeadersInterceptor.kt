/*
 * OkHttp interceptor that adds subclass-supplied headers to each request before passing it down
 * the chain. It first reports the URL to willRequestUrl, then asks getHeaders for the map. A null
 * or empty map forwards the request untouched.
 */
package com.fenrovio.integration.okhttp

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

abstract class HeadersInterceptor : Interceptor {

    /**
     * 在拦截得到请求url时回调
     *
     * @param url
     */
    open fun willRequestUrl(url: String) {
    }

    abstract fun getHeaders(): Map<String, String>?

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        val url = chain.request().url().toString()
        willRequestUrl(url)

        val headers = getHeaders()
        if (headers == null || headers.isEmpty()) {
            return chain.proceed(oldRequest)
        }

        // 原请求头
        val originalHeaders = oldRequest.headers()
        // 新请求头
        val builder = oldRequest.newBuilder()
        var modified = false
        for ((key, value) in headers) {
            if (key.isNullOrEmpty() || value.isNullOrEmpty()) {
                continue
            }
            // An existing non-empty header wins. For example, if a request has Accept: json and
            // the map gives Accept=xml, the request keeps json.
            if (originalHeaders[key].isNullOrEmpty()) {
                builder.addHeader(key, value)
                modified = true
            }
        }

        // A new request is built only when at least one header was added; otherwise the original
        // object goes on.
        return if (modified) {
            // 新的请求
            val newRequest = builder.build()
            chain.proceed(newRequest)
        } else {
            chain.proceed(oldRequest)
        }
    }
}

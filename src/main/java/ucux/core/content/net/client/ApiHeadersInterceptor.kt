/*
 * Supplies HTTP headers from one mutable map whose token and cloud entries are resynced with the
 * cached token and configured cloud id on every read.
 */
package ucux.core.content.net.client

import halo.android.integration.http.HeadersInterceptor
import ucux.core.app.CoreApp
import ucux.mgr.cache.AppDataCache

/**
 * 刷新Headers信息
 */
class ApiHeadersInterceptor : HeadersInterceptor() {

    val _headers: MutableMap<String, String> = mutableMapOf("token" to "", "cloud" to "")
        get() {
            // A null cached token is stored as an empty string.
            if (field["token"] != AppDataCache.instance().token)
                field.put("token", AppDataCache.instance().token ?: "")

            if (field["cloud"] != CoreApp.instance().pfConfigs.appCloudId)
                field["cloud"] = CoreApp.instance().pfConfigs.appCloudId

            println("headers = ${field.keys}")

            return field
        }

    override fun getHeaders(): Map<String, String>? = _headers

}

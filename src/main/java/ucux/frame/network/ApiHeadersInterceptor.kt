/*
 * Supplies token and cloud headers to the HeadersInterceptor base, refreshing both from app state
 * each time the map is read.
 */
package ucux.frame.network

import com.fenrovio.integration.okhttp.HeadersInterceptor
import ucux.frame.FrameApp
import ucux.mgr.cache.AppDataCache

class ApiHeadersInterceptor : HeadersInterceptor() {

    val _headers: MutableMap<String, String> = mutableMapOf(
            Pair("token", ""),
            Pair("cloud", "")
    )
        get() {
            if (field["token"] != AppDataCache.instance().token)
                // A null token is sent as an empty value.
                field.put("token", AppDataCache.instance().token ?: "")
            if (field["cloud"] != FrameApp.instance().pfConfigs.appCloudId)
                field.put("cloud", FrameApp.instance().pfConfigs.appCloudId)
            return field
        }

    override fun getHeaders(): Map<String, String>? = _headers
}

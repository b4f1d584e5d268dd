/*
 * Builds SWS deep links and the intents that open them. Each link starts with UriConfig.SCHEMA,
 * followed by the host SWS_HOST and a path constant. Intents are made by parsing that link and
 * wrapping it in UxIntent. MdlBelmerex compares incoming URIs against the same SWS_HOST before
 * intercepting them.
 */
package ucux.mdl.belmerex.app

import android.content.Intent
import android.net.Uri
import ucux.core.content.rout.UxIntent
import ucux.frame.manager.uri.UriBiz
import ucux.lib.config.UriConfig

object SwsRouter {

    const val SWS_HOST: String = "mct"

    const val SWS_PATH_BK: String = "/bk"
    const val SWS_PATH_ASSISTANT: String = "/kczs"
    const val SWS_PATH_SCK: String = "/sck"
    const val SWS_PATH_TK: String = "/tk"
    const val SWS_PATH_ZK_HOME: String = "/zk"
    const val SWS_PATH_ZK_DETAIL: String = "/zkdetail"
    const val SWS_PATH_LK_HOME: String = "/lk"
    const val SWS_PATH_LK_DETAIL: String = "/lkdetail"
    const val SWS_PATH_KTB_HOME: String = "/ktb"
    const val SWS_PATH_KTB_DETAIL: String = "/ktbdetail"

    const val SWS_PARAM_ID: String = "id"

    /**
     * 生成详细的SWS跳转的uri字符串
     *
     * @param path   设定的path
     * @param params 包含的参数，为数组的第一个传入前缀？，其余均为前缀&
     */
    fun createSwsUriValue(path: String, vararg params: kotlin.Pair<String, String>): String {
        // Example: path "/zkdetail" with one pair ("id", "5") gives UriConfig.SCHEMA followed by
        // mct/zkdetail?id=5. A second pair would add &key=value after it.
        val sb = java.lang.StringBuilder()
        sb.append(UriConfig.SCHEMA)
        sb.append(SWS_HOST)
        sb.append(path)
        for (i in params.indices) {
            val param = params[i]

            val key = param.first
            val value = param.second
            // The first pair opens the query with '?', and later pairs are joined with '&'. With
            // no pairs, only the path is appended.
            if (i == 0) {
                sb.append("?")
            } else {
                sb.append("&")
            }
            sb.append(key).append("=").append(value)
        }
        return sb.toString()
    }

    /**
     * Unlike the vararg overload, this one builds the string through UriBiz.genUriString.
     */
    fun createSwsUriValue(path: String): String {
        return UriBiz.genUriString(SWS_HOST, path).toString()
    }

    fun createSwsIntent(uri: Uri): Intent {
        return UxIntent(uri)
    }

    fun createSwsIntent(path: String): Intent {
        val uri = Uri.parse(createSwsUriValue(path))
        return createSwsIntent(uri)
    }

    /**
     * The spread operator forwards the pairs unchanged to the builder above.
     */
    fun createSwsIntent(path: String, vararg params: kotlin.Pair<String, String>): Intent {
        val uri = Uri.parse(createSwsUriValue(path, *params))
        return createSwsIntent(uri)
    }

}

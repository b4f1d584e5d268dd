/*
 * Adds a BROWSERMENU query parameter to URL strings, skipping the add when one is already present.
 */
package ucux.core.browser

/**
 * Browser 开发中的实用往来小伙伴
 */
object BrowserSupport {
    private val _MORE_MENU_PARAM_NAME_UPPER = "BROWSERMENU"

    /**
     * 链接中不存在更多菜单参数时，以 type 1 追加
     */
    fun appendBaseMoreMenuTypeWhenNotExist(url: String): String {
        return appendMoreMenuTypeWhenNotExist(url, "1")
    }

    fun appendMoreMenuTypeWhenNotExist(url: String, type: String): String {
        val upperUrl = url.toUpperCase()
        // The match ignores case, so browserMenu=2 also counts and the url is returned unchanged.
        if (upperUrl.contains("$_MORE_MENU_PARAM_NAME_UPPER=")) {
            //如果存在了，则不作这样的处理了
            return url
        }
        return appendMoreMenuType(url, type)
    }

    fun appendMoreMenuType(url: String, type: String): String {
        // For example, with type 1, a/b becomes a/b?BROWSERMENU=1 and a/b?x=2 becomes
        // a/b?x=2&BROWSERMENU=1.
        return if (url.contains("?"))
            url + "&${_MORE_MENU_PARAM_NAME_UPPER}=$type"
        else
            url + "?${_MORE_MENU_PARAM_NAME_UPPER}=" + type
    }
}

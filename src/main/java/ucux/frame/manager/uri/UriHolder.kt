package ucux.frame.manager.uri

import android.net.Uri

object UriHolder {

    /**
     * Each property is a getter, so every read builds and parses a new Uri rather than returning a
     * cached one.
     */
    val addFriendUri: Uri
        get() = getUri("contact", "/addfriend")

    /**
     * 获取好友请求本地 Uri
     */
    val friendRequestUri: Uri
        get() = getUri("contact", "/friendrequest")

    /**
     * 获取群请求本地 Uri
     */
    val groupRequestUri: Uri
        get() = getUri("contact", "/grouprequest")

    /**
     * All contact Uris share the host "contact" and differ only by path, so a new entry needs only
     * a new path.
     */
    val addGroupUri: Uri
        get() = getUri("contact", "/addgroup")

    val joinGroupUri: Uri
        get() = getUri("contact", "/joingroup")

    val joinInviteUri: Uri
        get() = getUri("contact", "/joininvite")

    val addMPAccountUri: Uri
        get() = getUri("contact", "/addmpaccount")


    /**
     * 获取 UriString
     *
     * @param host 根目录
     * @return UriString
     */
    private fun getUriString(host: String): String {
        // The String result of UriBiz is converted with toString before parsing.
        return UriBiz.genUriString(host).toString()
    }

    /**
     * 获取 UriString
     *
     * @param host 根目录
     * @param path 内容目录
     * @return UriString
     */
    private fun getUriString(host: String, path: String): String {
        return UriBiz.genUriString(host, path).toString()
    }

    /**
     * 获取 Uri
     *
     * @param host 根目录
     * @return Uri
     */
    private fun getUri(host: String): Uri {
        return getUriForContent(getUriString(host))
    }

    /**
     * 获取 Uri
     *
     * @param host 根目录
     * @param path 内容目录
     * @return Uri
     */
    private fun getUri(host: String, path: String): Uri {
        return getUriForContent(getUriString(host, path))
    }

    /**
     * 通过 String 转化成 Uri
     *
     * @param schema Uri 字符串
     * @return Uri
     */
    private fun getUriForContent(schema: String): Uri {
        // Uri.parse does not validate its input, so a malformed string still yields a Uri instead
        // of throwing.
        return Uri.parse(schema)
    }
}

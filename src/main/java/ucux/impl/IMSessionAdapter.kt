/*
 * Extends a session with the text, icon and colour values needed to display it, and derives
 * sessionSNO from SNO so implementers supply only the raw number.
 */
package ucux.impl

import ucux.enums.SDType

/**
 * 将IMSession适配为加上置顶优先排序
 */
interface IMSessionAdapter : IMSession {

    /**
     * Custom sessions always sort with the highest number
     */
    val sessionSNO: Int
        get() = if (sessionType == SDType.Custom) Integer.MAX_VALUE else SNO

    val sessionKey: String?

    val sessionIconUrl: String?

    val sessionDateText: String?

    /**
     * 左边title区域文字
     */
    val sessionTitle: String?

    /**
     * 左边title区域文字颜色(ARGB)
     */
    val sessionTitleColor: String?

    fun getSessionMarkText(): String?

    fun getSessionMarkBackgroundColor(): String?

}

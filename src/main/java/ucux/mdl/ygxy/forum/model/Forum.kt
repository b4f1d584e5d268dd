/*
 * Mutable model for a forum post or reply, used as the request body of addForumOrReply and as the
 * result of the forum endpoints; @JvmField exposes each property as a plain public field.
 */
package ucux.mdl.ygxy.forum.model

import java.util.Date

class Forum {

    @JvmField
    var ForumID: Long = 0

    @JvmField
    var Module: Int = 0

    @JvmField
    var Type: Int = 0

    @JvmField
    var UID: Long = 0

    @JvmField
    var Cont: String? = null

    @JvmField
    var BackImage: String? = null

    /**
     * Width defaults to 16 and Height to 9, so an unset size gives a 16:9 ratio.
     */
    @JvmField
    var Width: Int = 16

    @JvmField
    var Height: Int = 9

    @JvmField
    var ReadCnt: Int = 0

    @JvmField
    var ReplyCnt: Int = 0

    @JvmField
    var Date: Date? = null

    @JvmField
    var ReplyDate: Date? = null

    @JvmField
    var Title: String? = null

    @JvmField
    var PID: Long = 0

    @JvmField
    var IsFollow: Boolean = false
}

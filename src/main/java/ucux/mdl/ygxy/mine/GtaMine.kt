/*
 * Holds a user's own forum posts, replies and learning records, with paging flags and counts, as
 * fields visible to Java.
 */
package ucux.mdl.ygxy.mine

import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.model.CourseRate2

class GtaMine {

    @JvmField
    var Forums: List<Forum>? = null
    @JvmField
    var HasMoreForums = false

    @JvmField
    var ForumReplies: List<Forum>? = null
    @JvmField
    var HasMoreReplies = false

    @JvmField
    var Learns: List<CourseRate2>? = null

    @JvmField
    var FollowCnt: Int = 0

    @JvmField
    var PublishCnt: Int = 0
}

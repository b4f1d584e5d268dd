/*
 * Holds one Forum reply plus two paging flags, returned by getReply.
 */
package ucux.mdl.ygxy.forum.model

class ForumReply {

    var HasNext: Boolean = false

    var HasPrev: Boolean = false

    var Reply: Forum? = null
}

package ucux.entity.dns

/**
 * Comment payload for the H5 page; id fields default to 0 and text fields to null until the JSON
 * sets them.
 */
class CommentH5 {

    /**
     * 讨论ID
     * TypeJsonName:"BID"
     */
    var BID: Long = 0
    /**
     * 被评论uid
     * TypeJsonName:"BUID"
     */
    var BUID: Long = 0
    /**
     * 评论内容
     * TypeJsonName:"Content"
     */
    var Content: String? = null
    /**
     * 评论内容类型
     * TypeJsonName:"ContentType"
     */
    var ContentType: Int = 0
    /**
     * 父评论ID
     * TypeJsonName:"PCommID"
     */
    var PCommID: Long = 0
    /**
     * 父讨论描述
     * TypeJsonName:"PDesc"
     */
    var PDesc: String? = null
    /**
     * 父模型uid
     * TypeJsonName:"PUID"
     */
    var PUID: Long = 0
    /**
     * 父模型名称
     * TypeJsonName:"PUName"
     */
    var PUName: String? = null
}

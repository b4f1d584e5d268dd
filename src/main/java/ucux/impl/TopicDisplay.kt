/*
 * Read model for one topic item in a list, covering ids, author name and picture, date text,
 * counts, flags and the top comments and praises. It extends the date and primary-ID comparator
 * interfaces. The var members can be changed in place, such as after a favorite, pin or praise.
 */
package ucux.impl

import ucux.entity.content.BaseContent
import ucux.entity.session.Praise

interface TopicDisplay : IDateComparator, IPrimaryIDComparator {
    val key: Long
    val uid: Long
    val name: String
    val pic: String
    val dateString: String
    val defaultPic: Int
    val realContentEntity: BaseContent?
    var favCnt: Int
    val floorNo: Int
    var isTop: Boolean
    var isHotArtical: Boolean
    var isPraise: Boolean

    val cmtCnt: Int

    /**
     * Preview lists that may be null when nothing has been loaded or parsed.
     */
    val top5Comment: List<TopicCommentDisplay>?
    val top5Praises: List<Praise>?
}

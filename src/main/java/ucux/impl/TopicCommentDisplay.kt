/*
 * Read-only values shown for one comment: ids, order, author, text and date.
 */
package ucux.impl

import java.util.Date

interface TopicCommentDisplay {

    val displayId: Long

    val displaySno: Long

    val displayUid: Long

    val displayUserName: String?

    val displayText: String?

    val displayDate: Date?

    val displayGid: Long

}

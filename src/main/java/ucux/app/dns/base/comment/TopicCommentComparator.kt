/*
 * A stateless singleton, so one instance can sort any list. Example: sno 2 comes before sno 5
 * whatever the dates, and at equal sno an undated comment comes before a dated one.
 */
package ucux.app.dns.base.comment

import ucux.impl.TopicCommentDisplay

/**
 * 评论按楼层序号升序排列；序号相同时按时间先后，没有时间的排在前面
 */
object TopicCommentComparator : Comparator<TopicCommentDisplay> {

    override fun compare(o1: TopicCommentDisplay, o2: TopicCommentDisplay): Int {
        val bySno = o1.displaySno.compareTo(o2.displaySno)
        if (bySno != 0) return bySno
        val d1 = o1.displayDate
        val d2 = o2.displayDate
        return when {
            d1 == null && d2 == null -> 0
            d1 == null -> -1
            d2 == null -> 1
            else -> d1.compareTo(d2)
        }
    }
}

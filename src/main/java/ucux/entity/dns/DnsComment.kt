/*
 * Extends Comment with three discussion fields: nesting level, floor number SNO, and the top-level
 * comment ID.
 */
package ucux.entity.dns

import ucux.entity.session.Comment

class DnsComment : Comment() {

    /**
     * 讨论层级
     * TypeJsonName:"Level"
     */
    var Level: Int = 0
    /**
     * 讨论楼
     * TypeJsonName:"SNO"
     */
    var SNO: Int = 0
    /**
     * 顶级评论ID
     * TypeJsonName:"TopCommID"
     */
    var TopCommID: Long = 0
}

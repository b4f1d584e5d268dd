/*
 * Exposes a forum post's core display fields; only the reply count and follow flag are writable.
 */
package ucux.mdl.ygxy.forum.viewmodel

/**
 * 基本的论坛信息
 */
interface BaseForumVM {

    val vmId: Long
    val vmPid: Long
    val vmUid: Long

    val vmTitle: String?
    val vmDesc: String?

    var vmReplyCnt: Int

    val vmReadCnt: Int
    val vmDate: String?

    var vmIsFollow: Boolean
}

/*
 * Read-only contract for a session entry: identifiers, ordering number, type, description, date,
 * unread count and display styling.
 */
package ucux.impl

import java.util.Date

import ucux.enums.SDType

interface IMSession {
    val ID: Long
    val BID: Long
    val SNO: Int
    val sessionType: SDType
    val sessionDesc: String?
    val date: Date?
    val sessionUnreadCnt: Int
    val sessionBgColor: Int
    val sessionBadgeType: Int
}

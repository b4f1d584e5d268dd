/*
 * Distinct view-type codes for the unread, unsigned, signed, SMS and searched receive lists.
 */
package ucux.app.info.rcv

const val RCV_VIEW_TYPE_UNREAD = 0
const val RCV_VIEW_TYPE_UNSIGNED = 1
const val RCV_VIEW_TYPE_SIGNED = 2
const val RCV_VIEW_TYPE_SMS = 3

const val RCV_VIEW_TYPE_SEARCHED = 4

/*
 * Error carrying the SwsUserMember list that the retry handlers offer for selection.
 */
package ucux.frame.network

import ucux.entity.sws.common.SwsUserMember

class UserMemberException(val members: List<SwsUserMember>, msg: String) : Exception(msg) {
}

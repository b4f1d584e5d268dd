/*
 * Error carrying the members a user must choose between before the request is retried.
 */
package ucux.core.content.net.base

import ucux.entity.sws.common.SwsUserMember

class UserMemberException(val members: List<SwsUserMember>, msg: String) : Exception(msg)

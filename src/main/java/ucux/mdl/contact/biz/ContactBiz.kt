/*
 * Contract for loading friends, checking a user's student-or-parent membership and building
 * contact home rows.
 */
package ucux.mdl.contact.biz

import ucux.entity.relation.contact.UserFriend
import ucux.impl.IContactBook

interface ContactBiz {
    fun queryUserFriendList():List<UserFriend>?
    fun isStudentOrParent(uid:Long):Boolean
    fun getContactHomeDataList():List<IContactBook>
}

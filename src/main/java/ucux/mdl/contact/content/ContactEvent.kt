/*
 * Sends contact events by passing a payload and one of the string keys declared here to the
 * inherited post method. Updates to the organ list and the friend list both go out as the plain
 * contact-updated event, so observers of that key cannot tell them apart. List-level events send
 * the fixed payload 1, while single-group and member-list events send the group or the group id.
 */
package ucux.mdl.contact.content

import ucux.core.content.EventObserver
import ucux.entity.relation.contact.Groups

object ContactEvent : EventObserver() {
    const val EVENT_UPDATE_CONTACT = "UPDATE_CONTACT"
    const val EVENT_NEW_FRIEND_NOTIFY = "NEW_FRIEND_NOTIFY"
    const val EVENT_CONTACT_GROUP_LIST_UPDATED = "CONTACT_GROUP_LIST_UPDATED"
    const val EVENT_CONTACT_GROUP_UPDATED = "CONTACT_GROUP_UPDATED"
    const val EVENT_CONTACT_MEMBER_LIST_UPDATED = "CONTACT_MEMBER_LIST_UPDATED"

    @JvmStatic
    fun notifyContactUpdated() {
        post(1, EVENT_UPDATE_CONTACT)
    }

    @JvmStatic
    fun notifyOrganListUpdated() {
        notifyContactUpdated()
    }

    @JvmStatic
    fun notifyUserFriendListUpdated() {
        notifyContactUpdated()
    }

    @JvmStatic
    fun notifyNewFriendPoint() {
        post(1, EVENT_NEW_FRIEND_NOTIFY)
    }

    @JvmStatic
    fun notifyContactGroupUpdated() {
        post(1, EVENT_CONTACT_GROUP_LIST_UPDATED)
    }

    @JvmStatic
    fun notifyContactGroupUpdated(group: Groups) {
        // The changed group itself is the payload, unlike the overload above, which sends only 1.
        post(group, EVENT_CONTACT_GROUP_UPDATED)
    }

    @JvmStatic
    fun notifyContactMemberListUpdated(gid: Long?) {
        // The id is passed on as given, including null.
        post(gid, EVENT_CONTACT_MEMBER_LIST_UPDATED)
    }
}

/*
 * Passes one account-selection outcome to every registered listener and then empties the registry,
 * so each listener hears at most one outcome. All access to the list is synchronized on the list
 * itself. isLock reports whether any listener is still waiting.
 */
package ucux.core.content.net.client

import android.app.Activity
import ucux.entity.sws.common.SwsUserMember

object UserMemberSelectListenerImpl : UserMemberSelectListener {

    // 登录切换用户的监听
    // 用一个列表保存，通知完毕后清空
    val listeners : MutableList<UserMemberSelectListener> = mutableListOf()

    override fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?) {
        synchronized(listeners) {
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                val e = iterator.next()
                e.onUserMemberSelectConfirmAndClosed(member, activity)
                // Removing right after notifying makes each registration one-shot, so a listener
                // must call addListener again for the next selection.
                iterator.remove()
            }
        }
    }

    override fun onUserMemberSelectClosed(activity: Activity?) {
        synchronized(listeners) {
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                val e = iterator.next()
                e.onUserMemberSelectClosed(activity)
                iterator.remove()
            }
        }
    }

    fun addListener(listener : UserMemberSelectListener) {
        synchronized(listeners) {
            // A listener equal to one already registered is ignored.
            if (!listeners.any { it == listener })
                listeners.add(listener)
        }
    }

    fun removeListener(listener : UserMemberSelectListener) {
        synchronized(listeners) {
            listeners.removeAll { it == listener }
        }
    }

    val isLock: Boolean get() {
        synchronized(listeners) {
            return listeners.size > 0
        }

    }
}

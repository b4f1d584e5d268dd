/*
 * Single shared listener handed to the member picker, passing each outcome on to the listeners
 * that waiting requests registered. Each callback notifies every registered listener and removes
 * it under the list's lock, so a listener hears at most one outcome.
 */
package ucux.frame.network

import android.app.Activity
import ucux.entity.sws.common.SwsUserMember

object UserMemberSelectListenerImpl : UserMemberSelectListener {
    val listeners: MutableList<UserMemberSelectListener> = mutableListOf()

    fun addListener(listener: UserMemberSelectListener) {
        // Locks on the list, so this add is guarded against iteration in the callbacks.
        synchronized(listeners){
            // The equality check keeps a listener from being added twice.
            if (!listeners.any { it == listener }) listeners.add(listener)
        }
    }

    fun removeListener(listener: UserMemberSelectListener) {
        synchronized(listeners){
            listeners.removeAll {
                it == listener
            }
        }
    }

    override fun onUserMemberSelectClosed(activity: Activity?) {
        synchronized(listeners){
            with(listeners.iterator()) {
                while (hasNext()) {
                    next().onUserMemberSelectClosed(activity)
                    // Removing each listener as it is notified empties the list, which makes
                    // isLock false again.
                    remove()
                }
            }
        }
    }

    override fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?) {
        synchronized(listeners){
            with(listeners.iterator()) {
                while (hasNext()) {
                    next().onUserMemberSelectConfirmAndClosed(member, activity)
                    remove()
                }
            }
        }
    }

    /**
     * True while any listener is still waiting for an outcome.
     */
    fun isLock(): Boolean = synchronized(listeners){ !listeners.isEmpty() }
}

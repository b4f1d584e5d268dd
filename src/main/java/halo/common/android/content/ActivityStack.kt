/*
 * Tracks Activity instances in insertion order, with the newest last, and ignores null arguments.
 * Callers can look one up by its class or finish them one at a time or all at once.
 */
package halo.common.android.content

import android.app.Activity
import java.util.Stack

class ActivityStack {

    private val mStack by lazy { Stack<Activity>() }

    fun getSize() = mStack.size

    fun clear() = mStack.clear()

    fun add(activity: Activity?) {
        activity?.also { mStack.add(it) }
    }

    fun remove(activity: Activity?) {
        activity?.also { mStack.remove(it) }
    }

    fun getCurrent(): Activity? {
        // The newest entry is the last element, and the empty check avoids the exception
        // lastElement throws on an empty stack.
        return if (mStack.isEmpty()) null else mStack.lastElement()
    }

    operator fun get(cls: Class<*>): Activity? {
        for (activity in mStack) {
            // Only an exact runtime class matches, not subclasses, and the earliest added match
            // wins.
            if (activity::class.java == cls) {
                return activity
            }
        }
        return null
    }

    fun finish(activity: Activity?) {
        activity?.also {
            if (!it.isFinishing) it.finish()
        }
    }

    fun finishAll() {
        for (activity in mStack) {
            finish(activity)
        }
        // finish() never removes entries itself, so the stack is emptied here once every activity
        // has been finished.
        mStack.clear()
    }

}

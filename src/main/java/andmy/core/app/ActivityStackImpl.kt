/*
 * Keeps activities in a lazily built Stack in the order they were added, so the last one added is
 * the current one; finishing skips activities already finishing, then drops them.
 */
package andmy.core.app

import android.app.Activity

import java.util.Stack

class ActivityStackImpl : ActivityStack {
    private val mStack: Stack<Activity> by lazy { Stack<Activity>() }

    override val size: Int
        get() = mStack.size

    override fun add(activity: Activity) {
        // There is no duplicate check, and remove drops only the first occurrence.
        mStack.add(activity)
    }

    override fun remove(activity: Activity) {
        mStack.remove(activity)
    }

    override fun get(cls: Class<out Activity>): Activity? {
        // Only the exact runtime class matches, so subclasses never do, and the oldest entry wins.
        for (activity in mStack) if (activity.javaClass == cls) return activity
        return null
    }

    override fun getCurrent(): Activity? = if (mStack.isEmpty()) null else mStack.lastElement()

    override fun finish(activity: Activity) {
        finishInternal(activity)
        remove(activity)
    }

    private fun finishInternal(activity: Activity) {
        if (!activity.isFinishing) activity.finish()
    }

    override fun finishAll() {
        for (activity in mStack) finishInternal(activity)
        // The stack is cleared after the loop because removing entries while iterating would make
        // the fail-fast iterator throw.
        clear()
    }

    override fun clear() {
        mStack.clear()
    }
}

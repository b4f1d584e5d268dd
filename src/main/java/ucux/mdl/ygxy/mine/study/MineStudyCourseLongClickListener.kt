/*
 * Holds only the lambda, so the same listener can serve several views. Each long press calls the
 * lambda once with the pressed view.
 */
package ucux.mdl.ygxy.mine.study

import android.view.View

/**
 * Adapts a Kotlin lambda to View.OnLongClickListener; the lambda's result is returned as whether
 * the long click was consumed.
 */
internal class MineStudyCourseLongClickListener(private val function: (View) -> Boolean) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        return function.invoke(view)
    }
}

/*
 * Holds no state besides the wrapped function, so one instance can be set on several views and
 * still tells the function which view was clicked.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.view.View

/**
 * Adapts a Kotlin function to View.OnClickListener by passing the clicked view through.
 */
class ForumHomeClickListener(private val function: (View) -> Unit ):View.OnClickListener{

    override fun onClick(p0: View) {
        function.invoke(p0)
    }
}

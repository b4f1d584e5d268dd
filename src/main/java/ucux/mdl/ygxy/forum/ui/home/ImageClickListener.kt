/*
 * Wraps a function taking a View as a View.OnClickListener that forwards each click.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.view.View

internal class ImageClickListener(private val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        this.function.invoke(v)
    }
}

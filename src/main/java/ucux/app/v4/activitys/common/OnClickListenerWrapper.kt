/*
 * Adapts a Kotlin function into a View.OnClickListener that forwards each click.
 */
package ucux.app.v4.activitys.common

import android.view.View

internal class OnClickListenerWrapper(private val function: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        function(v)
    }
}

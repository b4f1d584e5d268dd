/*
 * Adapts a Kotlin lambda into a View.OnClickListener, handing each clicked view to it.
 */
package ucux.mdl.media.post.screencast.ui

import android.view.View

class ScreenCastBrowserDialogClickListener(private val function: (View) -> Unit)
    : View.OnClickListener {

    override fun onClick(view: View) {
        function.invoke(view)
    }
}

/*
 * Each click calls the stored lambda once, with no filtering, so two taps run it twice.
 */
package ucux.app.v4.activitys.common

import android.view.View

/**
 * Adapts a Kotlin function to View.OnClickListener, passing the clicked view straight through.
 */
internal class UserCommentListClickListener(private val function: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        function.invoke(v)
    }
}

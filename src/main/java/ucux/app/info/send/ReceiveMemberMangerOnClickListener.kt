/*
 * Adapts a Kotlin function to View.OnClickListener, passing each clicked view straight to it.
 */
package ucux.app.info.send

import android.view.View

/** 将函数包装为 View.OnClickListener */
internal class ReceiveMemberMangerOnClickListener(
        private val function: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        function(view)
    }
}

/*
 * Adapts a Kotlin lambda to View.OnClickListener, forwarding each click's possibly null view to
 * it.
 */
package ucux.mdl.belmerex.ui.material.content

import android.view.View

internal class SwsMaterialListFragmentClickListener(private val function: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        function.invoke(v)
    }
}

/*
 * Each click calls the held function once with that view; the function's Unit result is discarded.
 */
package ucux.mdl.belmerex.ui.material.content

import android.view.View

/**
 * Adapts a Kotlin lambda to View.OnClickListener, forwarding the clicked view unchanged.
 */
internal class SwsMaterialListLambdaClickListener(private val function: (View) -> Unit) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        function(view)
    }
}

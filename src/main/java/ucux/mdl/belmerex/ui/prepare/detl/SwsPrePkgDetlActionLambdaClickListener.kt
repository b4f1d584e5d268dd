/*
 * The function's type accepts a null view, which matches the nullable parameter of onClick here.
 */
package ucux.mdl.belmerex.ui.prepare.detl

import android.view.View

/**
 * Wraps a lambda as View.OnClickListener, forwarding the clicked view without checks.
 */
internal class SwsPrePkgDetlActionLambdaClickListener(private val function: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        function.invoke(v)
    }
}

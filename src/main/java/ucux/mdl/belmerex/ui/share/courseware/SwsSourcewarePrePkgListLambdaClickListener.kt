/*
 * Lets call sites pass a function literal where the framework needs a listener object; the view
 * may be null.
 */
package ucux.mdl.belmerex.ui.share.courseware

import android.view.View

/**
 * Wraps a lambda as View.OnClickListener, forwarding the clicked view unchanged.
 */
internal class SwsSourcewarePrePkgListLambdaClickListener(private val function: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        function.invoke(v)
    }
}

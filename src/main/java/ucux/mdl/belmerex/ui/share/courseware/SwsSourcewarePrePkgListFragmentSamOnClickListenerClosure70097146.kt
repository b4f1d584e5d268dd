package ucux.mdl.belmerex.ui.share.courseware

import android.view.View

/**
 * Wraps a lambda as View.OnClickListener, forwarding the clicked view unchanged.
 */
internal class SwsSourcewarePrePkgListFragmentSamOnClickListenerClosure70097146(private val function: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        function.invoke(v)
    }
}

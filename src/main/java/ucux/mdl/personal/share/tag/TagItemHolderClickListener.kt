/*
 * Wraps a lambda as View.OnClickListener, handing it the clicked view.
 */
package ucux.mdl.personal.share.tag

import android.view.View

internal class TagItemHolderClickListener(private val function: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        function.invoke(v)
    }
}

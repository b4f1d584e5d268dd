/*
 * Adapts a lambda to TextView.OnEditorActionListener, forwarding the view, action id and key
 * event; its Boolean result tells the editor whether the action was consumed.
 */
package ucux.mdl.belmerex.ui.share.courseware

import android.view.KeyEvent
import android.widget.TextView

internal class SwsSourcewarePrePkgListFragmentEditorActionListener(private val function: (TextView?, Int, KeyEvent?) -> Boolean) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return function.invoke(v, actionId, event)
    }
}

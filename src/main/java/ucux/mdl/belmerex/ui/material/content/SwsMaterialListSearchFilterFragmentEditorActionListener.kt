/*
 * Adapts a lambda to TextView.OnEditorActionListener; the lambda's Boolean result is returned
 * unchanged, and true tells the editor the action was handled.
 */
package ucux.mdl.belmerex.ui.material.content

import android.view.KeyEvent
import android.widget.TextView

internal class SwsMaterialListSearchFilterFragmentEditorActionListener(private val function: (TextView?, Int, KeyEvent?) -> Boolean) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return function.invoke(v, actionId, event)
    }
}

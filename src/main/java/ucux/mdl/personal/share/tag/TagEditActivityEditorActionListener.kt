/*
 * Adapts a Kotlin lambda to TextView.OnEditorActionListener, forwarding all three arguments and
 * returning its result.
 */
package ucux.mdl.personal.share.tag

import android.view.KeyEvent
import android.widget.TextView

internal class TagEditActivityEditorActionListener
(private val function: (TextView?, Int, KeyEvent?) -> Boolean)
: TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean = function(v, actionId, event)
}

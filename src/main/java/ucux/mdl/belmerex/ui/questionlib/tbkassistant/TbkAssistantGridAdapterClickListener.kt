/*
 * Turns a lambda into a View.OnClickListener that calls it once per click.
 */
package ucux.mdl.belmerex.ui.questionlib.tbkassistant

import android.view.View

internal class TbkAssistantGridAdapterClickListener(private val function: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        function.invoke(v)
    }
}

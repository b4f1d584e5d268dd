/*
 * Wraps a lambda as a View.OnClickListener, passing each clicked view straight through.
 */
package ucux.mdl.belmerex.ui.projpkg.question.optview

import android.view.View

internal class OptionChoiceViewClickListener(private val function: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        function.invoke(v)
    }
}

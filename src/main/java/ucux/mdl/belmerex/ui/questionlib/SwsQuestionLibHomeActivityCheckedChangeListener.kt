/*
 * Adapts a lambda to RadioGroup.OnCheckedChangeListener, forwarding the group and the newly
 * checked button id unchanged.
 */
package ucux.mdl.belmerex.ui.questionlib

import android.widget.RadioGroup

internal class SwsQuestionLibHomeActivityCheckedChangeListener(private val function: (RadioGroup?, Int) -> Unit) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        function.invoke(group, checkedId)
    }
}

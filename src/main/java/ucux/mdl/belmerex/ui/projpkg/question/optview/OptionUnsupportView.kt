/*
 * Stands in for question types this view set cannot render: it shows an upgrade message, opens an
 * alert when tapped, and never yields an answer.
 */
package ucux.mdl.belmerex.ui.projpkg.question.optview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import ucux.core.mgr.AlertBuilder
import ucux.entity.sws.question.QuestionAnswerOption
import ucux.frame.app.toast

class OptionUnsupportView constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TextView(context, attrs, defStyleAttr), OptionView {

    init {
        text = "当前版本过低，请升级到最新版本"
        setOnClickListener {
            AlertBuilder.showUnrecognizedActionAlert(context!!)
        }
    }

    /**
     * Shows a toast and returns null, so callers get no selection.
     */
    override fun getSelectOptionContent(): List<QuestionAnswerOption>? {
        val context = context
        context.toast("当前版本过低，请升级到最新版本")
        return null
    }
}

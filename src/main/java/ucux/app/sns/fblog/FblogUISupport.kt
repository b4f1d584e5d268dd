/*
 * Builds shared UI pieces for the fblog screens: a colored divider for topic lists and an input
 * dialog for entering a numeric code.
 */
package ucux.app.sns.fblog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.InputType
import halo.common.android.util.dip
import halo.common.android.widget.ItemDecorationLinearColor
import self.lucio.component.sweetdialog.InputAlertDialog
import ucux.app.R
import ucux.core.mgr.AlertBuilder

object FblogUISupport {

    fun createTopicItemDecoration(ctx: Context): RecyclerView.ItemDecoration {
        // Padding is converted from 8dp to pixels for the current screen density before it is
        // handed to the divider.
        val dividerPadding = dip(ctx, 8f)
        return ItemDecorationLinearColor(dividerPadding, ctx.resources.getColor(R.color.divider_gray_light))
    }

    internal fun createCodeInputDialog(ctx: Context,
                              onConfirmClick: (String?, InputAlertDialog?) -> Unit): InputAlertDialog {

        // onConfirmClick is passed straight through to the builder and receives the entered text
        // and the dialog, both typed as nullable.
        val dialog = AlertBuilder.createInputAlert(ctx, null,
                "验证码", null, "请输入验证码加入", "确定",
                onConfirmClick, "取消")

        dialog.maxEms = 4
        dialog.inputType = InputType.TYPE_CLASS_NUMBER
        return dialog
    }

}

/*
 * Handles a choice made in an action sheet on the forum home screen. It closes the sheet, then
 * asks the fragment to delete the ForumVM item held at construction. The item and row position are
 * fixed when the action is built, so each instance belongs to one row.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.view.View

import ms.view.alert.ActionSheet

import ucux.frame.util.AppUtil
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

internal class ForumHomeDeleteSheetAction(private val data: ForumVM?,
                                     private val position: Int,
                                     private val fragment: ForumHomeFragment,
                                     private val view: View) : (ActionSheet?, Int) -> (Unit) {

    /**
     * The sheet is dismissed before the delete request starts, and any failure in either step is
     * shown to the user instead of propagating.
     */
    override fun invoke(actionSheet: ActionSheet?, pos: Int) {
        try {
            actionSheet?.dismiss()
            // Passes the row position so the fragment can delete that row after a successful
            // request.
            fragment.requestDeleteForum(data, position)
        } catch (e: Throwable) {
            e.printStackTrace()
            // A detached fragment has no activity, so the error is then only printed and nothing
            // is shown.
            fragment.activity?.let {
                if (!it.isFinishing)
                    AppUtil.showExceptionMsg(it, e)
            }
        }
    }
}

/*
 * On a long press, asks the reply list fragment to prepare deleting the ForumVM item given at
 * construction.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.view.View

import ucux.core.app.CoreApp
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

internal class ParentForumLongClickListener(
        private val anchor: View,
        private val fragment: ForumReplyListFragment,
        private val data: ForumVM) :
        View.OnLongClickListener {

    /**
     * Always returns true, so the long press counts as handled; failures from the delete prompt
     * are shown as an alert instead of thrown.
     */
    override fun onLongClick(view: View): Boolean {
        // Takes the context from the anchor view, not the pressed view. It is read before the try
        // block so the catch block can use it.
        val act = anchor.context;
        try {
            fragment.prepareDeleteSubject(data)
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(act, e);
        }
        return true;
    }


}

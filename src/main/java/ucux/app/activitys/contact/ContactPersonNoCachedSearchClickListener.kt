/*
 * On a click, copies the fragment's search box text into its filter key and, only when the key
 * changes, asks the fragment's refresh layout to refresh.
 */
package ucux.app.activitys.contact

import android.view.View

import ucux.frame.app.showExceptionMsg

internal class ContactPersonNoCachedSearchClickListener(
    private val anchor: View,
    private val fragment: ContactPersonNoCachedFragment,
    private val inlinedView: View
) : View.OnClickListener {
    /**
     * The search runs only when the text differs from mFilterKey, so pressing again with the same
     * text triggers no second refresh.
     */
    override fun onClick(v: View?) {
        val ctx = anchor.context
        try {
            val editText = fragment.searchView.editText
            // Compared exactly as typed, so added spaces or a change of case count as a new key.
            val e = editText.text.toString()
            if (e != fragment.mFilterKey) {
                fragment.mFilterKey = e
                fragment.refreshLayout.autoRefresh(1)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            showExceptionMsg(ex, ctx)
        }
    }
}

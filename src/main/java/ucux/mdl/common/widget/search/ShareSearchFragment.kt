/*
 * Provides an abstract search screen that inflates a layout with a text field, a cancel button and
 * an optional fake status bar view. initViews finds these views and wires their listeners, so it
 * must run before any handler fires. A search action from the keyboard passes the field's current
 * text to the subclass's invokeSearchAction, and cancel closes the host activity.
 */
package ucux.mdl.common.widget.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import ucux.frame.util.AppUtil
import ucux.mdl.common.R
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment

abstract class ShareSearchFragment : RefreshWithEmptyFragment() {

    lateinit var shareSearchEdit: EditText
    protected lateinit var shareSearchCancel: TextView
        private set
    /**
     * Nullable because the view is looked up by id and stays null until initViews runs.
     */
    protected var fakeStatusBar: View? = null

    override fun onCreateContentView(inflater: LayoutInflater,
                                     container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.share_layout_search, container, false)
    }

    override fun initViews(view: View) {
        super.initViews(view)

        fakeStatusBar = view.findViewById(R.id.fake_status_bar)
        shareSearchCancel = view.findViewById(R.id.shareSearchCancel)
        shareSearchCancel.setOnClickListener {  onShareCancelClick(it) }
        shareSearchEdit = view.findViewById(R.id.shareSearchEdit)
        shareSearchEdit.setOnEditorActionListener { v, actionId, event ->
            onEditEditorAction(v, actionId, event)
        }
    }

    protected open fun onEditEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        println("onEditEditorAction " + event + " action=" + event?.action)
        // Accepts a null event or only the key-up half, so a press that delivers both down and up
        // events starts one search, not two.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && (event == null || event.action == KeyEvent.ACTION_UP)) {
            invokeSearchAction(shareSearchEdit.text.toString())
        }
        // Returns true for every editor action, so non-search actions are consumed too.
        return true
    }

    protected open fun onShareCancelClick(v: View) {
        try {
            activity?.finish()
        } catch (e: Throwable) {
            e.printStackTrace()
            activity?.apply { if (!isFinishing) AppUtil.showExceptionMsg(this, e) }
        }
    }

    protected abstract fun invokeSearchAction(content: String)

}

/*
 * Base fragment for search screens, built on a refreshable list with an empty view. It inflates
 * the search layout, then initViews binds the cancel button and the input field and routes their
 * events to two abstract hooks that subclasses implement. The keyboard's search action passes the
 * input's current text to onEditSearchActionImpl, and the cancel button calls onCancelClickImpl.
 */
package ucux.mdl.belmerex.ui.share.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.belmerex.R

abstract class SwsSearchFragment : RefreshWithEmptyFragment() {
    private lateinit var mCancelAction: TextView
    /**
     * Assigned in initViews, so subclasses must not read it before initViews has run.
     */
    protected lateinit var mEditText:EditText
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_search, container, false)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        mCancelAction = view.findViewById(R.id.cancelAction) as TextView
        mCancelAction.setOnClickListener { onCancelClick(it) }
        mEditText = view.findViewById(R.id.inputEdit) as EditText
        mEditText.setOnEditorActionListener { v, actionId, event ->
            onEditEditorAction(v,actionId,event)
            }
        // The inherited emptyTextView is nullable, so it is copied into a local that smart-casts
        // after the null check.
        val emptyTextView = emptyTextView
        if (emptyTextView != null) {
            emptyTextView.setText("未查询到相关信息")
        }
    }

    private fun onEditEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId== EditorInfo.IME_ACTION_SEARCH){
            onEditSearchActionImpl(mEditText.text.toString())
        }
        return true
    }

    /**
     * 按下软键盘上的放大镜时执行该方法。
     */
    protected abstract fun onEditSearchActionImpl(content: String)

    private fun onCancelClick(v:View) {
        onCancelClickImpl()
    }

    /**
     * 按下结束查询按钮执行该方法
     */
    protected abstract fun onCancelClickImpl()

}

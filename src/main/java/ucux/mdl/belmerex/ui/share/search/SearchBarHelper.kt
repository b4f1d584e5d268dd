/*
 * Connects a search bar, found inside the given root view, to a SearchBarInteraction. The cancel
 * button calls onSearchBarCancelClick, and the keyboard's search action passes the input's current
 * text to onSearchBarSearchClick. The empty-state text is set once, at construction.
 */
package ucux.mdl.belmerex.ui.share.search

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import ucux.mdl.belmerex.R

class SearchBarHelper(view: View, val interaction:SearchBarInteraction) {
    var mCancelAction: TextView = view.findViewById(ucux.mdl.belmerex.R.id.cancelAction) as TextView
        private set
    var mEditText: EditText
        protected set
    val emptyTextView:TextView

    init {
        mCancelAction.setOnClickListener { onCancelClick(it) }
        mEditText = view.findViewById(R.id.inputEdit) as EditText
        mEditText.setOnEditorActionListener { v, actionId, event ->
            onEditEditorAction(v,actionId,event)
            }
        emptyTextView = view.findViewById(R.id.empty_view) as TextView
        emptyTextView.text="未查询到相关信息"
    }


    private fun onEditEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId== EditorInfo.IME_ACTION_SEARCH){
            interaction.onSearchBarSearchClick(mEditText.text.toString())
        }
        // Returns true for every editor action, so actions other than search are consumed too.
        return true
    }


    private fun onCancelClick(v: View) {
        interaction.onSearchBarCancelClick()
    }
}

/*
 * Fragment base that swaps an empty-state TextView with the list. onCreateContentView inflates the
 * layout, and initViews binds the empty view after the superclass has bound its own views.
 * showEmptyView and hideEmptyView toggle the text and the list in opposite directions, and
 * isEmptyViewShow reads the text's state.
 */
package ucux.mdl.common.widget.refresh

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.mdl.common.R

abstract class RefreshWithEmptyFragment : RefreshFragment() {

    protected var emptyTextView: TextView? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.share_layout_smart_refresh_empty, container, false)
        return view
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // as? yields null when the id is missing or is not a TextView, which turns the show, hide
        // and query methods into no-ops.
        emptyTextView = view.findViewById(R.id.empty_view) as? TextView
    }

    fun showEmptyView(empty: String) {
        emptyTextView?.apply {
            visibility = View.VISIBLE
            text = empty
            // INVISIBLE keeps the list's layout space while it is hidden.
            recyclerView.visibility = View.INVISIBLE
        }
    }

    fun hideEmptyView() {
        emptyTextView?.apply {
            visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Returns false when no empty view was bound.
     */
    fun isEmptyViewShow(): Boolean = emptyTextView?.run { visibility == View.VISIBLE } ?: false
}

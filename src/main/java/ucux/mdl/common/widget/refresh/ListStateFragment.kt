/*
 * A base fragment that shows a list inside a multi-state container and forwards each loading or
 * text call to that container. initViews binds the RecyclerView and the MultiStateView from the
 * inflated layout, then calls the subclass's initRecyclerView. Every state method goes through the
 * lateinit multiStateView, so calling one before initViews throws
 * UninitializedPropertyAccessException.
 */
package ucux.mdl.common.widget.refresh

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.common.R
import ucux.mdl.common.widget.MultiStateView

abstract class ListStateFragment : UxFragment(), ListStateFragmentView {

    lateinit var recyclerView: RecyclerView
    lateinit var multiStateView: MultiStateView

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.share_layout_list_view_state, container, false)
    }

    override fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.shareRecyclerView) as RecyclerView
        multiStateView = view.findViewById(R.id.shareMultiStateView) as MultiStateView

        // This runs only after both lateinit fields are set, so a subclass can already use
        // multiStateView here.
        initRecyclerView(recyclerView)
    }

    protected abstract fun initRecyclerView(recyclerView: RecyclerView)

    override fun showMultiStateLoading() {
        multiStateView.showMultiStateLoading()
    }

    override fun hideMultiStateLoading() {
        multiStateView.hideMultiStateLoading()
    }

    override fun showMultiStateText(text: String) {
        multiStateView.showMultiStateText(text)
    }

    /**
     * A null onClick is passed on as it is, which leaves it to MultiStateView to handle the text
     * with no click action.
     */
    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) {
        multiStateView.showMultiStateText(text, onClick)
    }

    override fun hideMultiState() {
        multiStateView.hideMultiState()
    }

}

/*
 * Hosts a RecyclerView inside a SmartRefreshLayout, with an optional empty-state text, and drives
 * the layout's pull-to-refresh and load-more states. In onCreate it resolves the view model class
 * from the subclass's type argument, obtains the instance and observes the model's refreshPlugin.
 * Each action emitted there is run against this fragment, and the fragment applies it to
 * refreshLayout. Views are bound in initViews, and then subclasses configure the layout and the
 * list.
 */
package ucux.core.ui.base

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.android.pig.ui.refresh.PigRefresh

import halo.android.pig.mvvm.PigViewModel

import java.lang.reflect.ParameterizedType

import ucux.core.R

abstract class BaseRefreshFragment<VM : BaseRefreshViewModel> : BaseFragment(), PigRefresh {

    protected lateinit var recyclerView: RecyclerView
        private set
    protected lateinit var refreshLayout: SmartRefreshLayout
        private set
    /**
     * Stays null when the layout has no TextView with id empty_view, and the empty-view helpers
     * then do nothing.
     */
    protected var emptyTextView: TextView? = null
    /**
     * Assigned in onCreate, so reading it any earlier throws UninitializedPropertyAccessException.
     */
    protected open lateinit var viewModel: VM

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.share_layout_smart_refresh_empty, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // A missing or non-TextView empty_view gives null here, while the two hard casts below
        // throw if their views are missing.
        emptyTextView = view.findViewById<View>(R.id.empty_view) as? TextView
        recyclerView = view.findViewById<View>(R.id.shareRecyclerView) as RecyclerView
        refreshLayout = view.findViewById<View>(R.id.shareRefreshLayout) as SmartRefreshLayout
        // The subclass hooks run only after all three views are bound, and the refresh layout is
        // configured before the list.
        initRefreshLayout(refreshLayout)
        initRecyclerView(recyclerView)
    }

    protected abstract fun initRecyclerView(recyclerView: RecyclerView)

    protected abstract fun initRefreshLayout(refreshLayout: RefreshLayout)

    fun showEmptyView(empty: String) {
        emptyTextView?.apply {
            visibility = View.VISIBLE
            text = empty
            // INVISIBLE keeps the list's layout space, and the list is hidden only when an empty
            // view exists.
            recyclerView.visibility = View.INVISIBLE
        }
    }

    fun hideEmptyView() {
        emptyTextView?.apply {
            visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    fun isEmptyViewShowing(): Boolean {
        return emptyTextView?.let {
            // Returns false when there is no empty view.
            it.visibility == View.VISIBLE
        } ?: false
    }

    fun initUnableRefreshAndLoadMore() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
    }

    fun initOnlyRefresh(onRefresh: (RefreshLayout) -> Unit) {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(onRefresh)
    }

    fun initRefreshAndLoadMore(onRefresh: (RefreshLayout) -> Unit, onLoadMore: (RefreshLayout) -> Unit) {
        refreshLayout.setOnRefreshListener(onRefresh)
        refreshLayout.setOnLoadMoreListener(onLoadMore)
        // Load-more stays off while the list does not fill the screen and fires by itself on
        // reaching the end; the enable flags are left as they are.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true)
        refreshLayout.setEnableAutoLoadMore(true)
    }

    /**
     * The delay is passed to autoRefresh unchanged, and the result is whatever autoRefresh
     * returns.
     */
    fun startRefresh(delay: Int = 50): Boolean {
        return refreshLayout.autoRefresh(delay)
    }

    override fun finishRefresh(success: Boolean) {
        refreshLayout.finishRefresh(success)
    }

    override fun finishRefresh(success: Boolean, hasMore: Boolean) {
        finishRefresh(success)
        // The flag is inverted: hasMore = false calls setNoMoreData(true), so the footer shows its
        // no-more state.
        refreshLayout.setNoMoreData(!hasMore)
    }

    override fun finishLoadMore(success: Boolean) {
        refreshLayout.finishLoadMore(success)
    }

    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        refreshLayout.finishLoadMore(success)
        refreshLayout.setNoMoreData(!hasMore)
    }

    fun setHasMoreData(hasMore: Boolean) {
        refreshLayout.setNoMoreData(!hasMore)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before the view exists, so registerViewModelEvent observes the plugin with the
        // fragment itself as lifecycle owner.
        initViewModel()
    }

    override fun onDestroy() {
        // If onCreate failed before viewModel was assigned, touching it throws, and the catch lets
        // super.onDestroy still run.
        try {
            lifecycle.removeObserver(viewModel)
            viewModel.refreshPlugin.removeObserver(refreshObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    private fun initViewModel() {
        viewModel = getFragmentViewModel(getViewModelClass())
        registerViewModelEvent()
    }

    // Takes the VM class from the subclass's generic superclass type argument
    @Suppress("UNCHECKED_CAST")
    protected open fun getViewModelClass(): Class<VM> {
        val genericSuperclass = javaClass.genericSuperclass
        return if (genericSuperclass is ParameterizedType) {
            // For class ListFragment : BaseRefreshFragment<ListVM>(), the first type argument is
            // ListVM; a subclass of ListFragment has a non-parameterized superclass and falls back
            // to PigViewModel.
            genericSuperclass.actualTypeArguments[0] as Class<VM>
        } else {
            PigViewModel::class.java as Class<VM>
        }
    }

    protected open fun registerViewModelEvent() {
        // Removing before adding leaves one registration of each observer, even if this is called
        // again.
        lifecycle.removeObserver(viewModel)
        lifecycle.addObserver(viewModel)
        viewModel.refreshPlugin.removeObserver(refreshObserver)
        viewModel.refreshPlugin.observe(this, refreshObserver)
    }

    /**
     * Initialized during construction, before onCreate uses it; a null action is ignored.
     */
    private val refreshObserver : Observer<((PigRefresh) -> Unit)?> = Observer { action ->
        action?.invoke(this)
    }

}

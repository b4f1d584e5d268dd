/*
 * Shows a bottom-anchored, full-width dialog listing selectable items in a pull-to-refresh list,
 * and reports exactly one chosen item to the hosting context. Pull-to-refresh and load-more
 * gestures go to the presenter, which calls back into the render and finish methods here. Those
 * methods fill the adapter and end the refresh animation. The action button and the title's more
 * button both route through onClick. A valid pick goes to the host's
 * SwsPrePkgSelectDialogInteraction before the dialog dismisses itself.
 */
package ucux.mdl.belmerex.ui.prepare.display

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.util.dip
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault

import ucux.core.app.CoreApp
import ucux.frame.activity.base.BaseView
import ucux.frame.activity.base.BaseViewImpl
import ucux.frame.app.printDebug
import ucux.mdl.common.widget.refresh.RefreshListActionButtonMgr
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

class SwsPrePkgSelectDialogFragment: DialogFragment(), View.OnClickListener, SwsPrePkgContentListView {

    /**
     * view
     */
    internal var mBaseView: BaseView? = null
    protected lateinit var mEmptyView: TextView
    /**
     * Creates the BaseViewImpl on first access and reuses it afterwards; the first access needs an
     * attached context, because context!! throws otherwise.
     */
    protected val baseView: ucux.frame.activity.base.BaseView?
        get() {
            if (mBaseView == null)
                mBaseView = BaseViewImpl(context!!)
            return mBaseView
        }
    /**
     * interaction
     */
    private var _interaction: SwsPrePkgSelectDialogInteraction? = null
    /**
     * presenter
     */
    internal val mPresenter by lazy { SwsPrePkgContentListPresenter(this) }

    /**
     * adapter
     */
    internal val mAdapter: QuickRecycleAdapter<PrePkgDetlVM, SwsPrePkgSelectVH> by lazy(
            SwsPrePkgSelectAdapterFactory(this))

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host is remembered only if it implements the interaction interface; otherwise
        // selections are silently not delivered.
        if(context != null && context is SwsPrePkgSelectDialogInteraction){
            _interaction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference on detach keeps a selection after detach from calling back into a
        // host that is gone.
        _interaction = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        printDebug("PrePkgSelectDialog onActivityCreated")

        // must be set before super.onActivityCreated.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window feature request has to come before super.onActivityCreated, which attaches
        // the view to the dialog.
        dialog.window.setWindowAnimations(R.style.PushDownAnim)

        super.onActivityCreated(savedInstanceState)
        // make background transparent.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The layout must be set after super so that it applies to the dialog's window as finally
        // configured; it keeps full width and lets the height follow the content.
        dialog.window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    private lateinit var refreshMgr: RefreshListActionButtonMgr

    /**
     * Builds the title bar, the empty-state text and the list, and returns the view without
     * loading data; loading starts in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        printDebug("PrePkgSelectDialog onCreateView")
        val view = inflater.inflate(R.layout.sws_dialog_fragment_prepkg_select, container, false)

        // set title.
        val mBack = view.findViewById<View>(R.id.sws_dialog_title_back)
        mBack.visibility = View.GONE
        val mTv = view.findViewById<TextView>(R.id.sws_dialog_title)
        mTv.text = "选择备课包"

        // set more button.
        val mMore = view.findViewById<View>(R.id.sws_dialog_title_more)
        // The more button acts as the close control; onClick dismisses on its id.
        mMore.setOnClickListener(this)

        mEmptyView = view.findViewById(R.id.empty_view)
        mEmptyView.text = "没有相关备课包信息"

        // 设置actionbutton，refresh和adapter.
        refreshMgr = RefreshListActionButtonMgr(context!!, view)
                .setActionButton("确定", this::onClick)
                .initRefreshAndLoadMore(this::onRefresh, this::onLoadMore)
        // The list comes from RefreshListActionButtonMgr, which also wires its action button back
        // to onClick and gestures to onRefresh and onLoadMore.
        refreshMgr.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ItemDecorationLinearColor(1, context.resources.getColor(R.color.divider_gray)))
            adapter = mAdapter
        }



        // fix width and height.
        view.findViewById<View>(R.id.realContentLayout)?.apply {
            val lp = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.width = (context.resources.displayMetrics.widthPixels)
            // The content height is fixed at 280dp when an activity is present; otherwise it falls
            // back to orDefault's value.
            lp.height = (activity?.dip(280)).orDefault()
            layoutParams = lp
        }

        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        printDebug("PrePkgSelectDialog onViewCreated")
        // Starts the first load once refreshMgr exists, passing 30 to the manager.
        refreshMgr.startRefresh(3 * 10)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val wmlp = window.attributes
        // Anchors the dialog to the bottom of the screen; onActivityCreated later sets the width
        // and the height rule again.
        wmlp.gravity = Gravity.BOTTOM
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.attributes = wmlp
        return dialog
    }

    override fun onClick(v: View?) {
        // Without a context there is nothing to alert against, so the click is ignored.
        val po = context ?: return

        try {
            when (v?.id) {
            // close
                R.id.sws_dialog_title_more -> {
                    dismiss()
                }
            // selection
                R.id.actionBtn -> {
                    // Exactly one selected item is accepted. With none, a toast is shown and the
                    // dialog stays open. With two or more, every flag is cleared and the list is
                    // redrawn before a toast is shown.
                    val selectedList = mAdapter.getDataList().filter { it.isSelect == true }
                    if (selectedList.isEmpty()) {
                        val msg = "请选择备课包。"
                        (activity)?.apply { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
                        return
                    }

                    if (selectedList.size > 1) {
                        for (vm in mAdapter.getDataList()) {
                            vm.isSelect = false
                        }
                        mAdapter.notifyDataSetChanged()
                        val msg = "数据错误，请重选选择（只能选择一个）。"
                        (activity)?.apply { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
                        return
                    }

                    // The host is notified before dismiss, so it receives the item while the
                    // fragment is still attached.
                    _interaction?.onPrePkgSelected(selectedList.first())
                    dismiss()
                }
            }
        } catch (ex: Exception) {
            // Any exception from handling the click is shown through the app-wide alert rather
            // than crashing.
            CoreApp.instance().funcDelegate.alertException(po, ex)
        }
    }

    private fun onRefresh(rl: RefreshLayout) {
        mPresenter.requestRefreshPreparationList()
    }

    private fun onLoadMore(rl: RefreshLayout) {
        mPresenter.requestLoadPrePkgList()
    }

    override fun renderRefreshPrePkgList(dataList: List<PrePkgDetlVM>?) {
        // A refresh replaces the whole list, while load-more appends; both then re-check the empty
        // view.
        mAdapter.replaceAll(dataList)
        updateEmptyViewState()
    }

    override fun renderLoadMorePrePkgList(dataList: List<PrePkgDetlVM>?) {
        mAdapter.addAll(dataList)
        updateEmptyViewState()
    }

    /**
     * 处理空白View的显示问题
     */
    private fun updateEmptyViewState() {
        // The empty text shows whenever the adapter has zero items, including after a refresh that
        // returned null or an empty list.
        mEmptyView.visibility = if (mAdapter.itemCount > 0) View.GONE else View.VISIBLE
    }

    override fun finishRefresh(success: Boolean) {
        refreshMgr.finishRefresh(success)
    }

    /**
     * Passing hasMore lets the manager turn load-more off once the presenter reports no further
     * pages.
     */
    override fun finishRefresh(success: Boolean, hasMore: Boolean) {
        refreshMgr.finishRefresh(success, hasMore)
    }

    override fun finishLoadMore(success: Boolean) {
        refreshMgr.finishLoadMore(success)
    }

    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        refreshMgr.finishLoadMore(success, hasMore)
    }

    override fun showRequestLoading(msg: String) {
        // Loading and error UI go through the lazily created base view and need the same attached
        // context.
        baseView?.showRequestLoading(msg)
    }

    override fun hideRequestLoading() {
        baseView?.hideRequestLoading()
    }

    override fun showRequestError(e: Throwable?) {
        baseView?.showRequestError(e)
    }


}

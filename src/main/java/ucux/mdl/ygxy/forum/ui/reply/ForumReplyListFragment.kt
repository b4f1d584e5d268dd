/*
 * Shows one forum question as a hidden-until-loaded header row above a paged list of its replies,
 * all fed by a presenter keyed by the id in the fragment arguments. The refresh and load-more
 * callbacks call the presenter, and its render callbacks replace or append adapter data, while
 * renderParentForum reveals and binds the header. Tapping a reply opens its detail using the
 * header's data, and long-pressing lets the current user delete their own reply or question
 * through a confirmation dialog. An event-bus subscriber, registered from onCreate to onDestroy,
 * inserts newly posted replies at the top.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.android.pig.app.FragmentContainerActivity
import halo.common.android.adapter.HaloAdapterWrapper
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault

import org.simple.eventbus.Subscriber

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.lib.UxException
import ucux.core.app.CoreApp
import ucux.core.getFriendlyMessage
import ucux.core.mgr.AlertBuilder
import ucux.core.mgr.toError
import ucux.core.mgr.toLoading
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.forum.MdlForum
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell
import ucux.mgr.cache.AppDataCache

class ForumReplyListFragment : RefreshFragment(), ForumReplyListView {

    /**
     * Created lazily on first use, which needs the fragment attached because of context!!, and
     * wires both click handlers into the adapter.
     */
    private val mAdapter: ForumReplyAdapter by lazy {
        ForumReplyAdapter(context!!).apply {
            setOnItemClick(::onItemClick)
                    .setOnItemLongClick(::onItemLongClick)
        }
    }

    private lateinit var mEmtpyView: TextView
    private lateinit var mWrapperAdapter: HaloAdapterWrapper<ForumReplyVH>
    private lateinit var mWrapperHolder: ForumReplyHeaderVH

    /**
     * Reads the parent question id from "EXTRA_PRIMARY", as written by newArgs; if the argument is
     * absent, the value comes from orDefault.
     */
    private val mPresenter: ForumReplyPresenter by lazy {
        ForumReplyPresenter(arguments?.getLong("EXTRA_PRIMARY").orDefault(), this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps onForumAddEvent receiving posts
        // for the whole fragment lifetime, not only while it is visible.
        Ygxy.registerEvent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Ygxy.unregisterEvent(this)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ucux.app.R.layout.common_refresh_layout_appbar_right_text, container, false)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // The navigation bar is recoloured white here, matching the light-mode, transparent-bar
        // host built in newIntent.
        view.findViewById<View>(ucux.app.R.id.fake_status_bar)?.setBackgroundResource(easy.R.color.white)
        view.findViewById<View>(ucux.bl.R.id.navBar)?.setBackgroundResource(easy.R.color.white)
        view.findViewById<View>(ucux.bl.R.id.navBack)?.setOnClickListener { _ ->
            context?.let {
                try {
                    activity?.finish()
                } catch (e: Exception) {
                    CoreApp.instance().funcDelegate.alertException(it, e)
                }
            }
        }
        // Starts the first load; the refresh callback set in initRefreshLayout is what actually
        // asks the presenter for data.
        startRefresh(50)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        (refreshLayout as? View)?.setBackgroundColor(Ygxy.grayPanelColor)
        // Refresh reloads from scratch, while load-more passes the smallest id already in the
        // adapter so the presenter can page past it; both subscriptions are handed to
        // subsDelegate.
        initRefreshAndLoadMore({ _ -> subsDelegate.addSubscription(mPresenter.onRefresh()) }, { _ -> subsDelegate.addSubscription(mPresenter.onLoadMore(mAdapter.getMinIdOfData())) })
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        val context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(Ygxy.itemPadding, Ygxy.grayPanelColor, 0, true, false))


        // The wrapper puts a header and an empty view around the reply adapter, so wrapper
        // positions no longer equal reply indexes.
        mWrapperAdapter = HaloAdapterWrapper(mAdapter)
        val cf = recyclerView.context
        val f: (Forum) -> Unit = {
            startActivity(MdlForum.newForumAddIntent(requireContext(), 0, it))
        }
        // The header stays GONE until renderParentForum binds the question; its callback opens the
        // forum-add screen with 0 and the bound Forum.
        mWrapperHolder = ForumReplyHeaderVH(cf, recyclerView as ViewGroup, f).apply { itemView.visibility = View.GONE }
        mWrapperAdapter.addHeaderView(mWrapperHolder.itemView)
        mEmtpyView = layoutInflater.inflate(ucux.app.R.layout.share_view_empty_view_text, recyclerView, false) as TextView
        mEmtpyView.visibility = View.VISIBLE
        mWrapperAdapter.setEmptyView(mEmtpyView)

        recyclerView.adapter = mWrapperAdapter
    }

    internal fun onItemClick(v: View) {
        context?.let {
            try {
                // Asks the wrapper for the index into mAdapter rather than the raw position, which
                // also counts the header row.
                val position = mWrapperAdapter.getFixedChildAdapterPosition(this.recyclerView, v)
                val itemObj = mAdapter.getItem(position)
                val parentObj = mWrapperHolder.mData
                // If the header holds a ForumVMShell, the whole Forum is passed on; otherwise only
                // its id. An id of 0 means no parent is known, and the thrown UxException ends up
                // in the alert below.
                val pObj = (parentObj as? ForumVMShell)?.data
                if (pObj != null) {
                    startActivity(ForumReplyDetailFragment.newIntent(context!!, pObj, itemObj.vmId))
                } else {
                    val pid = parentObj?.vmId.orDefault()
                    if (pid != 0L) {
                        startActivity(ForumReplyDetailFragment.newIntent(context!!, pid, itemObj.vmId))
                    } else {
                        throw UxException("数据错误，提问id错误（id=$pid）")
                    }
                }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(it, e)
            }
        }
    }

    internal fun onItemLongClick(v: View): Boolean {
        context?.let {
            try {
                val position = mWrapperAdapter.getFixedChildAdapterPosition(this.recyclerView, v)
                showActionSheet(mAdapter.getItem(position), position)
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(it, e)
            }
        }
        // Returns true on every path, so the long press is consumed even when no sheet is shown.
        return true
    }

    private fun showActionSheet(data: ForumVM, position: Int) {
        // Only the reply's author, whose vmUid equals the cached UID, gets the delete sheet.
        if (data.vmUid != AppDataCache.instance().getUID()) return
        AlertBuilder.buildActionSheet(context!!, childFragmentManager, arrayOf("删除")) { sheet, _ ->
            context?.let {
                try {
                    sheet?.dismiss()
                    // The position captured at long-press time is what renderDeleteSuccess later
                    // removes.
                    prepareDeleteReply(data, position)
                } catch (e: Exception) {
                    CoreApp.instance().funcDelegate.alertException(it, e)
                }
            }
        }.show()
    }

    private fun prepareDeleteReply(data: ForumVM, position: Int) {
        AlertBuilder.buildAlert(context!!,
                "确定删除该回答？",
                null,
                Pair("确定") { dialog -> execDeleteReply(dialog, data, position)},
                null,
                false,
                false,
                true)
    }

    private fun execDeleteReply(dialog: SweetAlertDialog, data: ForumVM, position: Int){
        // The same presenter call serves replies and questions; this anonymous view drives the
        // dialog from loading to error or to dismissal.
        mPresenter.delForumOrReply(data.vmId, object: ForumDeleteView {
            override fun renderDelLoading(id: Long) {
                dialog.toLoading("正在处理，请稍后...")
            }

            override fun renderDeleteError(id: Long, e: Throwable?) {
                dialog.toError(e)
            }

            override fun renderDeleteSuccess(id: Long) {
                dialog.dismiss()
                mAdapter.remove(position)
            }

        })
    }

    @Subscriber(tag = "EVENT_ADD_FORUM_OR_REPLY")
    fun onForumAddEvent(data: Forum) {
        try {
            // Only events with Module 0, Type 2 and a PID equal to the header's vmId are inserted;
            // a header with no data yet skips the insert.
            if (data.Module == 0 && data.Type == 2) {
                val forum_id = data.PID

                val pid = mWrapperHolder.mData?.vmId
                if (pid != null && forum_id == pid) {
                    mAdapter.add(ForumVMShell(data), 0)
                    //如果第一个完全显示或者第2个部分显示
                    if ((recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition().orDefault() < 2)
                        // Scrolling to 0 shows the header and the new first reply. When the user
                        // has scrolled further, for example with the first visible position at 5,
                        // the view is left in place.
                        recyclerView.scrollToPosition(0)
                }
            }
        } catch (e: Throwable) {
        }
    }

    override fun renderParentForum(data: ForumVM) {
        val view = mWrapperHolder.itemView
        view.visibility = View.VISIBLE
        // The delete-on-long-press listener is attached only when the current user wrote the
        // question.
        if(data.vmUid == AppDataCache.instance().getUID()) {
            view.setOnLongClickListener {
                prepareDeleteSubject(data)
                true
            }
        }
        // Binding stores the data in mData, which onItemClick and onForumAddEvent read back.
        mWrapperHolder.bindData(data)
    }

    internal fun prepareDeleteSubject(data: ForumVM){
        AlertBuilder.buildAlert(context!!,
                "确定删除该提问？",
                null,
                Pair("确定") { dialog -> execDeleteSubject(dialog, data) },
                null,
                false,
                false,
                true)
    }

    private fun execDeleteSubject(dialog: SweetAlertDialog, data: ForumVM){
        mPresenter.delForumOrReply(data.vmId, object: ForumDeleteView {
            override fun renderDelLoading(id: Long) {
                dialog.toLoading("正在处理，请稍后...")
            }

            override fun renderDeleteError(id: Long, e: Throwable?) {
                dialog.toError(e)
            }

            override fun renderDeleteSuccess(id: Long) {
                dialog.dismiss()
                // After the question itself is deleted, the screen is closed because its replies
                // no longer have a parent to show.
                activity?.finish()
            }

        })
    }

    override fun renderRefreshError(e: Throwable?) {
        // With no rows, the error goes into the empty view as a pull-to-retry hint; with rows
        // already shown, the list is kept and the error is shown through AppUtil.
        if (mAdapter.isEmpty()) {
            mEmtpyView.text = "加载数据失败，下拉刷新重试。\n" + e?.getFriendlyMessage()
        } else {
            AppUtil.showExceptionMsg(context!!, e)
        }
    }

    override fun renderRefreshResult(results: List<ForumVM>?) {
        // A refresh drops every earlier page; the "no replies" text is set only when the new
        // result leaves the adapter empty.
        mAdapter.replaceAll(results)
        if (mAdapter.isEmpty()) {
            mEmtpyView.text = "无相关回复"
        }
    }

    override fun renderLoadResult(results: List<ForumVM>?) {
        // Load-more pages are appended after the existing rows, so the next load-more sees a
        // smaller minimum id.
        mAdapter.addAll(results)
    }

    override fun renderLoadError(e: Throwable?) {
        AppUtil.showExceptionMsg(context!!, e)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        context ?: return
        if (resultCode != Activity.RESULT_OK) {
            return
        }
    }

    companion object {
        @JvmStatic
        fun newArgs(pid: Long): Bundle {
            val args = Bundle()
            args.putLong("EXTRA_PRIMARY", pid)
            return args
        }

        @JvmStatic
        fun newIntent(ctx: Context, id: Long): Intent {
            return FragmentContainerActivity.Builder(ctx,
                    ForumReplyListFragment::class.java)
                    .setFragmentArgument(newArgs(id))
                    .setLightMode(true)
                    .setTransparentBar()
                    .build()
        }

    }
}

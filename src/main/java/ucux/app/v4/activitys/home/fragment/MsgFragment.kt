/*
 * Shows application sessions (AppSD) in a pull-to-refresh RecyclerView, fills the list from SDBiz
 * when the views are set up, and keeps it current through event-bus subscriptions for added,
 * updated and reloaded sessions. A tap routes the item by its session type to an activity, a chat
 * or a session command. A long press builds an action sheet whose choice re-sorts the item by
 * changing its sno, or removes it. Pull-to-refresh starts a push task with this fragment as its
 * callback, and each callback outcome stops the spinner. The event bus is registered in onCreate
 * and unregistered in onDestroy, so the subscriber methods are tied to that span.
 */
package ucux.app.v4.activitys.home.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ms.view.alert.ActionSheet

import org.simple.eventbus.Subscriber

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.biz.PMBiz
import ucux.app.biz.PushBiz
import ucux.app.biz.SDBiz
import ucux.app.biz.SessionBiz
import ucux.app.dns.display.DnsMainTopicListActivity
import ucux.app.hxchat.ChatScene
import ucux.app.info.content.InfoListActivity
import ucux.app.managers.UnreadHelper
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.app.v4.activitys.home.TabBiz
import ucux.app.v4.content.MSESSION_ADAPTER_COMPARATOR
import ucux.lib.UxException
import ucux.core.ui.base.BaseFragment
import ucux.entity.common.BasePushMsg
import ucux.entity.session.pm.PMSessionResult
import ucux.entity.session.sd.AppSD
import ucux.enums.MPFollowStatus
import ucux.enums.SDType
import ucux.frame.db.DaoMaster
import ucux.impl.IMSessionAdapter
import ucux.impl.ISessionAdapter
import ucux.lib.util.ViewUtil

class MsgFragment : BaseFragment(), PushBiz.OnPushTaskComplete, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private val TAG = "MSGFragment"
        /**
         * Key for the boolean argument read in findViews; a missing key reads as true, so the
         * title bar stays visible.
         */
        private val ARG_SHOW_TITLE = "showTitle"

        /**
         * Stores showTitle in the arguments bundle; passing false makes findViews hide navBar.
         */
        fun newInstance(showTitle: Boolean): MsgFragment {
            val bundle: Bundle = Bundle()
            val fmt: MsgFragment = MsgFragment()
            bundle.putBoolean(ARG_SHOW_TITLE, showTitle)
            fmt.setArguments(bundle)
            return fmt
        }

        /**
         * Labels of the long-press menu entries; excuteActionSheetItem picks its action by
         * comparing the chosen label with these constants, so the shown text doubles as the
         * command key.
         */
        private val ACTION_SHEET_TOP: String = "置顶"
        private val ACTION_SHEET_CANCEL_TOP: String = "取消置顶"
        private val ACTION_SHEET_DELETE: String = "删除"
    }

    private lateinit var emptyView: TextView

    private lateinit var listView: RecyclerView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Built on first access with the attached context; context!! throws if the fragment is not
     * attached at that moment.
     */
    private val adapter by lazy { MsgAdapter(context!!) }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers this fragment so its @Subscriber methods receive events; it is paired with the
        // unregister call in onDestroy.
        AppUtil.registEventBus(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtil.unregistEventBus(this)
    }


    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_msg, container, false)
        return view
    }

    override fun initViews(view: View) {
        findViews(view)
    }


    private fun findViews(view: View) {
        var args: Bundle? = getArguments()
        if (args != null) {
            val showTitle: Boolean = args!!.getBoolean(ARG_SHOW_TITLE, true)
            if (!showTitle) {
                val navBar: View = view!!.findViewById(ucux.bl.R.id.navBar)
                navBar.setVisibility(View.GONE)
            }
        }
        val navTitle: TextView = view!!.findViewById(ucux.bl.R.id.navTitle)
        navTitle.setText("消息")

        emptyView = view.findViewById(R.id.empty_view)

        val navBack: View = view.findViewById(ucux.bl.R.id.navBack)
        // On the home activity the back button is hidden but keeps its space (INVISIBLE) and the
        // fake status bar is shown; elsewhere back finishes the host activity and the fake bar is
        // removed.
        if (TabBiz.isAttachToHomeActivity(this)) {
            navBack.setVisibility(View.INVISIBLE)
            val fakeStatusBar: View = view.findViewById(R.id.fake_status_bar)
            fakeStatusBar.setVisibility(View.VISIBLE)
        } else {
            navBack.setVisibility(View.VISIBLE)
            navBack.setOnClickListener({ getActivity()?.finish() })

            val fakeStatusBar: View = view.findViewById(R.id.fake_status_bar)
            fakeStatusBar.setVisibility(View.GONE)
        }

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        swipeRefreshLayout.setOnRefreshListener(this)
        ViewUtil.setColorSchemeResources(swipeRefreshLayout)

        listView = view.findViewById(R.id.mListV)

        listView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))

        // A null result from getMsgAppSDs becomes an empty list, so the adapter always receives a
        // list.
        val msgAppSDs = SDBiz.getMsgAppSDs() ?: ArrayList()
        listView.adapter = adapter
        adapter.refreshListAndSort(msgAppSDs, true, MSESSION_ADAPTER_COMPARATOR)
        // Shows the empty view whenever the adapter reports zero items and hides it otherwise.
        adapter.setOnItemCountChangeListener(object : BaseRecyclerAdapter.OnItemCountChangeListener {
            override fun onItemCountChanged(count: Int) {
                emptyView.visibility = if (count == 0) View.VISIBLE else View.GONE
            }

        })
        adapter.setOnItemClickListener(this)
        adapter.setOnItemLongClickListener(this)
    }

    //点击
    override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
        try {
            // The cast throws if the item is not an ISessionAdapter; that, and any AppSD cast
            // below, lands in the catch and is shown through showExceptionMsg.
            val sessionAdapter: ISessionAdapter? = adapter.getItem(position) as ISessionAdapter
            val sessionType: SDType = sessionAdapter!!.sessionType
            val intent: Intent
            when (sessionType) {
                SDType.Info -> {
                    intent = InfoListActivity.newIntent((sessionAdapter as AppSD).getBID())
                    startActivity(intent)
                }

                SDType.Custom -> {
                    onCustomSessionClick(sessionAdapter)
                }

                // PM and MP both open a chat on the session's BID and differ only in the scene
                // number passed to createChatScene_other.
                SDType.PM -> {
                    IntentUtil.startChat(activity, ChatScene.createChatScene_other((sessionAdapter as AppSD).getBID(), 2), false)
                }

                SDType.MP -> {
                    IntentUtil.startChat(activity, ChatScene.createChatScene_other((sessionAdapter as AppSD).getBID(), 4), false)
                }

                SDType.ScienceGroup -> {
                    intent = DnsMainTopicListActivity.newIntent((sessionAdapter as AppSD).getBID())
                    startActivity(intent)
                }

                else -> {
                }
            }

        } catch (ex: Exception) {
            AppUtil.showExceptionMsg(getActivity(), ex)
        }
    }

    @Throws(UxException::class)
    private fun onCustomSessionClick(data: ISessionAdapter) {
        // The command runs first; if it throws, the unread count is not cleared and the exception
        // reaches onItemClick's catch.
        SDBiz.handleSdCmd(activity, data.cmdType, data.cmd)

        val sd = data as AppSD
        // Clears the unread count and stores the session before posting it, so UnreadHelper sees
        // the stored value.
        sd.unReadCnt = 0
        DaoMaster.appSdDao.insertOrReplace(sd)

        UnreadHelper.instance().postUpdateAppSd(sd)
    }

    /**
     * True only for MP sessions not followed by the system; for example an MP session with
     * followST FollowBySys returns false, as does any non-MP session, so the add and update events
     * ignore it.
     */
    private fun isFocusAppSD(sd: AppSD): Boolean {
        return (sd.sdType == SDType.MP.value
                &&  sd.followST != MPFollowStatus.FollowBySys.value)
    }

    //接收session添加通知
    @Subscriber(tag = "EVENT_ADD_SESSION")
    fun addSession(session: AppSD) {
        try {
            if (!isFocusAppSD(session))
                return
            adapter.addOrReplace(session as IMSessionAdapter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //接收session更新通知
    @Subscriber(tag = "EVENT_UPDATE_SESSION")
    fun updateSessionEvent(session: AppSD) {
        try {
            if (!isFocusAppSD(session))
                return
            adapter.addOrReplace(session as IMSessionAdapter)
        } catch (e: java.lang.Exception) {
            Log.e("更新会话异常", e.message)
        }

    }

    // 更新应用会话列表
    @Subscriber(tag = "EVENT_UPDATE_SESSIONS")
    fun updateSessionsEvent(UPDATE_SESSIONS: Int?) {
        try {
            // Replaces the whole list with a fresh query; the event argument is not used.
            val msgAppSDs = SDBiz.getMsgAppSDs()
            adapter.changeItems(msgAppSDs)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    //长按
    override fun onItemLongClick(itemView: View, position: Int, itemViewType: Int) {
        try {
            val sd = adapter.getItem(position) as AppSD
            val list = ArrayList<String>(2)

            // A positive sno marks the item as pinned, so the menu offers cancel-top; for example
            // sno 3 gives cancel-top and sno 0 gives top.
            if (sd.sno > 0)
                list.add(MsgFragment.ACTION_SHEET_CANCEL_TOP)
            else
                list.add(MsgFragment.ACTION_SHEET_TOP)

            // Delete is offered only for MP sessions followed by the system, the same sessions the
            // add and update handlers skip.
            if (sd.sdType == SDType.MP.value && sd.followST == MPFollowStatus.FollowBySys.value)
                list.add(MsgFragment.ACTION_SHEET_DELETE)

            showLongActionSheet(list, sd)
        } catch (ex: Exception) {
            AppUtil.showExceptionMsg(activity, ex)
        }

    }

    private fun showLongActionSheet(items: List<String>, data: AppSD) {
        // Copies the labels into an array for the vararg button titles; the index passed to
        // onOtherButtonClick maps back into items in the same order.
        val ss = arrayOfNulls<String>(items.size)
        for (i in ss.indices) ss[i] = items[i]
        // Applies the action-sheet theme to the host activity before the sheet is built.
        activity?.setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(activity, getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(*ss)
                .setCancelableOnTouchOutside(true)
                .setListener(object : ActionSheet.ActionSheetListener {
                    override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {

                    }

                    override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                        val s = items.get(index)
                        excuteActionSheetItem(s, data)
                    }
                }).show()
    }

    private fun excuteActionSheetItem(menu: String, data: AppSD) {
        try {
            if (MsgFragment.ACTION_SHEET_TOP.equals(menu)) {
                // One above the largest valid sno puts the item ahead of the current pinned items;
                // for example a max of 5 gives 6, then storage is updated and the list re-sorted.
                data.sno = adapter.getValidMaxSNO() + 1
                SessionBiz.insertOrReplaceSD(data)
                adapter.updateBySort()
            } else if (MsgFragment.ACTION_SHEET_CANCEL_TOP.equals(menu)) {
                // An sno of 0 unpins the item, and the list is re-sorted by the adapter's sort
                // order.
                data.sno = 0
                SessionBiz.insertOrReplaceSD(data)
                adapter.updateBySort()
            } else if (MsgFragment.ACTION_SHEET_DELETE.equals(menu)) {
                val pmSessionResult: PMSessionResult? = PMBiz.getPMSessionResultByPMSID(data.bid)
                // If a saved PM session result exists, the row is kept in storage with its desc
                // and unread count cleared; otherwise it is deleted, and a PM-type session also
                // has its PM session deleted.
                if (pmSessionResult != null && pmSessionResult.isSave) {
                    data.desc = ""
                    data.unReadCnt = 0
                    SessionBiz.insertOrReplaceSD(data)
                } else {
                    SDBiz.delete(data)
                    if (data.sessionType === SDType.PM)
                        PMBiz.deletePMSession(data.bid)

                }

                // The item leaves the list in both branches, and all app sessions are posted so
                // unread totals are recounted.
                adapter.delete(data)
                UnreadHelper.instance().postUpdateAllAppSD()
            }

            // Shows the chosen label as a toast after whichever branch ran.
            AppUtil.showTostMsg(activity, menu)
        } catch (ex: Exception) {
            AppUtil.showExceptionMsg(activity, ex)
        }

    }


    override fun onRefresh() {
        try {

            // The spinner is stopped by the push-task callbacks below; it is stopped here only if
            // starting the task throws.
            PushBiz.instance().doPushTask(true, this)
        } catch (ex: Exception) {
            swipeRefreshLayout.isRefreshing = false
            AppUtil.showExceptionMsg(activity, ex)
        }

    }

    /**
     * Success, cancel and error each stop the refresh spinner; none of them change the list.
     */
    override fun onPushTaskSuccess(basePushMsg: BasePushMsg) {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onPushTaskCancel() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onPushTaskError(ex: Throwable) {
        swipeRefreshLayout.isRefreshing = false
    }


}

/*
 * Shows a searchable contact member list that is fetched page by page from the server through
 * SnsApi.getNoCacheMembers. A MemberScene, rebuilt from the fragment arguments, sets the title and
 * the nav buttons, decides whether long press is enabled, and handles member clicks. Build the
 * fragment with newInstance, because onCreate needs both argument keys. initViews starts an
 * automatic refresh that loads page 1 and replaces the adapter data; load more requests the page
 * after mPageIndex and appends it, and renderResult records which page came back.
 */
package ucux.app.activitys.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.util.orDefaultIfNullOrEmpty

import ucux.app.R
import ucux.app.activitys.contact.scene.ContactMemberScene
import ucux.app.activitys.contact.scene.ContactMemberSceneView
import ucux.app.activitys.contact.scene.MemberScene
import ucux.app.activitys.contact.scene.MultiSelectMemberScene
import ucux.app.activitys.contact.scene.SingleSelectMemberScene
import ucux.app.biz.MemberBiz
import ucux.app.contact.ContactAdapter
import ucux.app.contact.SelectManager
import ucux.app.utils.AppUtil
import ucux.app.views.widgets.SearchView
import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.entity.relation.contact.Member
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.api.SnsApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.pb.PageViewModel

class ContactPersonNoCachedFragment : UxFragment(), ContactMemberSceneView {

    internal lateinit var mScene: MemberScene
    /**
     * Sent as the filter argument with every refresh and load-more request; the default empty
     * value is passed through as is.
     */
    var mFilterKey = ""

    lateinit var searchView: SearchView

    lateinit var refreshLayout: SmartRefreshLayout

    lateinit var listView: ListView

    /**
     * The adapter is built from mScene.adapterState, so it must not be touched before onCreate has
     * assigned mScene; initViews is the first code here to read it.
     */
    val mAdapter by lazy {
        ContactAdapter(activity, mScene.adapterState).apply {
            setEmptyView(true, "无联系人")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment has no arguments. Type 1 deserializes a SingleSelectMemberScene,
        // 2 a MultiSelectMemberScene, and any other value, such as 0, a ContactMemberScene, which
        // also gets this fragment as its mDependentView; a null result from toObject throws.
        val extraType = arguments!!.getInt("extra_type")
        if (extraType == 1) {
            mScene = toObject(arguments!!.getString("extra_data"), SingleSelectMemberScene::class.java)!!
        } else if (extraType == 2) {
            mScene = toObject(arguments!!.getString("extra_data"), MultiSelectMemberScene::class.java)!!
        } else {
            mScene = toObject(arguments!!.getString("extra_data"), ContactMemberScene::class.java)!!
            (mScene as ContactMemberScene).mDependentView = this
        }
    }

    /**
     * Both nav views use this handler, so navMore and navBack each finish the host activity,
     * whichever view was clicked; any exception is shown to the user instead of being thrown.
     */
    private fun onNavClick(view: View) {
        val ctx = context!!
        try {
            activity!!.finish()
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, ctx)
        }
    }

    override fun initViews(view: View) {
        val navMore = (view.findViewById(R.id.navMore) as TextView).apply {
            setOnClickListener { onNavClick(it) }
        }
        val navBack = view.findViewById<View>(R.id.navBack).apply {
            setOnClickListener { onNavClick(it) }
        }
        val navTitle = view.findViewById(R.id.navTitle) as TextView
        navTitle.text = mScene.title
        // The scene renders the nav views after their click listeners are set.
        mScene.renderNavBack(navBack)
        mScene.renderNavMore(navMore)

        searchView = view.findViewById(R.id.search_view) as SearchView
        refreshLayout = view.findViewById(R.id.refreshLayout) as SmartRefreshLayout
        listView = view.findViewById(R.id.listView) as ListView
        listView.adapter = mAdapter
        listView.setOnItemClickListener { parent, itemView, position, id -> onItemClick(parent, itemView, position, id) }
        // The long-press listener is installed only when the scene enables it; otherwise long
        // presses reach no handler here.
        if (mScene.enableMemberLongClick) {
            listView.setOnItemLongClickListener { parent, itemView, position, id -> onItemLongClick(parent, itemView, position, id) }
        }

        refreshLayout.setOnRefreshListener { onRefresh(it) }
        refreshLayout.setOnLoadmoreListener { onLoadmore(it) }
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true)
        // Triggers onRefresh after a 300 ms delay, so page 1 loads without user action.
        refreshLayout.autoRefresh(300)
        searchView.setOnSearchClickListener(ContactPersonNoCachedSearchClickListener(view, this, view))
    }

    /**
     * Holds the page index returned by the last successful load and stays 0 until the first
     * result; load more asks for this value plus one.
     */
    var mPageIndex: Int = 0
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_smart_refresh_list_seachable, container, false)
    }

    /**
     * Only the deleted member leaves the adapter; relateParents are removed through MemberBiz
     * alone, and only when the list is non-null and not empty.
     */
    override fun onMemberDeleteSuccess(member: Member, relateParents: List<Member>?) {
        mAdapter.removeData(member)
        MemberBiz.deleteMember(member)
        if (relateParents != null && !relateParents.isEmpty()) {
            MemberBiz.deleteMembers(relateParents)
        }
        AppUtil.showTostMsg(activity, "删除成功。")
    }

    fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val ctx = context!!
        try {
            val headerCount = listView.headerViewsCount
            // ListView positions count header views; with one header, a tap on the header gives
            // position 0 and adjPosition -1, so it is ignored, as is a tap on the adapter's
            // empty-view row.
            val adjPosition = position - headerCount
            if (adjPosition < 0)
                return
            if (mAdapter.isEmptyView(adjPosition)) return
            val item = mAdapter.getItem(adjPosition) as Member
            mScene.onMemberClick(activity!!, item, view)
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, ctx)
        }

    }

    /**
     * Returns true on every path, including ignored rows and caught exceptions, so the long press
     * is always consumed.
     */
    fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        val ctx = context!!
        try {
            val headerCount = listView.headerViewsCount
            val adjPosition = position - headerCount
            if (adjPosition < 0)
                return true
            if (mAdapter.isEmptyView(adjPosition)) return true
            val item = mAdapter.getItem(adjPosition) as Member
            mScene.onMemberLongClick(activity!!, item)
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, ctx)
        }

        return true
    }

    /**
     * @param refresh refresh
     */
    private fun onRefresh(refresh: RefreshLayout) {
        val ctx = context!!
        try {
            val gid = mScene.gid
            // Always requests page 1 with the current filter; the subscription is added to
            // getSubsDelegate() instead of being kept here.
            val listObservable = SnsApi.getNoCacheMembers(gid, mScene.mTypeId, 1, mFilterKey)
            this.getSubsDelegate().addSubscription(listObservable.apiScheduler().subscribe(
                    object : ApiSubscriber<PageViewModel<Member>>() {
                        override fun onNext(result: PageViewModel<Member>) {
                            renderResult(result, true)
                        }

                        override fun onError(error: Throwable?) {
                            // If getFriendlyMessage yields null or empty, the fixed refresh-failed
                            // text is shown; finishRefresh(false) stops the spinner and reports
                            // failure.
                            toast(context!!, getFriendlyMessage(error).orDefaultIfNullOrEmpty("刷新失败"))
                            refresh.finishRefresh(false)
                        }
                    }))
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, ctx)
        }

    }

    /**
     * @param result    result
     * @param isRefresh isRefresh
     */
    private fun renderResult(result: PageViewModel<Member>, isRefresh: Boolean) {
        // The result's page list goes to SelectManager.updateDataStatus before the adapter sees
        // it; a refresh replaces the adapter data, while a load more appends to it.
        mPageIndex = result.pageIndex
        SelectManager.getInstance().updateDataStatus(result.viewModelList)
        if (isRefresh) {
            refreshLayout.finishRefresh()
            mAdapter.setDatas(result.viewModelList)
        } else {
            refreshLayout.finishLoadmore()
            mAdapter.addDatas(result.viewModelList)
        }
        // Load more is marked finished once the returned page equals the page count; for example,
        // with pages 3, loading page 3 disables further loading.
        refreshLayout.setLoadmoreFinished(result.pages == result.pageIndex)
    }

    /**
     * @param refresh refresh
     */
    private fun onLoadmore(refresh: RefreshLayout) {
        val ctx = context!!
        try {
            val gid = mScene.gid
            // After page 2 has loaded this requests page 3; on error mPageIndex is left unchanged,
            // so the next attempt asks for the same page.
            val listObservable = SnsApi.getNoCacheMembers(gid, mScene.mTypeId, mPageIndex + 1, mFilterKey)
            this.getSubsDelegate().addSubscription(listObservable.apiScheduler().subscribe(
                    object : ApiSubscriber<PageViewModel<Member>>() {
                        override fun onNext(result: PageViewModel<Member>) {
                            renderResult(result, false)
                        }

                        override fun onError(error: Throwable?) {
                            toast(context!!, getFriendlyMessage(error).orDefaultIfNullOrEmpty("加载失败"))
                            refresh.finishLoadmore(false)
                        }
                    }))
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, ctx)
        }

    }

    companion object {

        /**
         * The scene is stored as JSON with its sceneType, which onCreate reads to choose the class
         * to deserialize into.
         */
        internal fun newInstance(scene: MemberScene): ContactPersonNoCachedFragment {
            val fragment = ContactPersonNoCachedFragment()
            val args = Bundle()
            args.putString("extra_data", scene.toJson())
            args.putInt("extra_type", scene.sceneType)
            fragment.arguments = args
            return fragment
        }
    }
}

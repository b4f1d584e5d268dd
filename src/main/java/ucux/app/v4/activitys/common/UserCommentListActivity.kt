/*
 * Shows a pull-to-refresh list of one user's comments, taking its data source from the launching
 * intent's URI. initScene reads the URI host and query into a CommentScene, which supplies the
 * refresh and load-more Observables and the click action, so the rest of the activity talks only
 * to that scene. Pulling down asks for the first page and replaces the adapter's data, while
 * pulling up asks for the page below the adapter's minId and appends it. A page shorter than 20
 * turns off pulling from the end. onCreate runs initScene before initListView, because
 * setRefreshing(true) starts the first load through mScene.
 */
package ucux.app.v4.activitys.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import halo.common.util.orDefault
import ucux.app.R
import ucux.app.info.InfoLeaveAdapter
import ucux.app.info.content.InfoDetailActivity
import ucux.app.managers.uri.UriHelper
import ucux.core.DontAlertException
import ucux.lib.UxException
import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.core.content.rout.UxIntent
import ucux.entity.session.Comment
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.DNSApi
import ucux.frame.api.FBlogApi
import ucux.frame.api.InfoApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.showExceptionMsg
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil
import ucux.mgr.cache.AppDataCache
import rx.Observable

/**
 * 用户的评论列表
 */

class UserCommentListActivity : BaseActivityWithSkin(), PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    /**
     * The three builders encode the scene in a URI that initScene decodes: host "view" with gid
     * selects InfoCommentScene, host "view" with roomid selects FblogCommentScene, and host "dns"
     * with gid selects DnsTopicCommentScene.
     */
    companion object {
        fun newIntentGid(gid: Long): Intent {
            val uri = Uri.parse(UriBiz.genUriString("view", "/cmtmain", Pair("gid", gid.toString())))
            return UxIntent(uri)
        }

        fun newIntentRoomId(rooomId: Long): Intent {
            val uri = Uri.parse(UriBiz.genUriString("view", "/cmtmain", Pair("roomid", rooomId.toString())))
            return UxIntent(uri)
        }

        fun newIntentDnsTopic(gid: Long): Intent {
            val uri = Uri.parse(UriBiz.genUriString("dns", "/cmtmain", Pair("gid", gid.toString())))
            return UxIntent(uri)
        }
    }

    internal lateinit var mRefreshView:      PullToRefreshListView
    internal lateinit var adapter:           InfoLeaveAdapter
    internal lateinit var mEmptyView:        TextView
    /**
     * Assigned only in initScene and only for the hosts "view" and "dns". With any other host it
     * stays unassigned, and the first pull or click throws when it reads it.
     */
    private lateinit var mScene:    CommentScene
    internal var gid: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any setup exception is caught here and passed to AppUtil.onActivityLoadError. This
        // includes the UxException for an intent without data and a parse failure on a numeric
        // query value.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_pulltorefresh_listview_more)
            applyThemeColorStatusBar()

            initScene()
            initViews()
            initListView()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    private fun initScene(){
        val data = intent.data ?: throw UxException("数据异常")

        when(data.host){
            "view" ->{
                // A non-empty but non-numeric gid makes toLong throw, and onCreate's catch handles
                // it.
                data.getQueryParameter("gid").let {
                    if(!it.isNullOrEmpty()){
                        mScene = InfoCommentScene(it.toLong())
                    }else{
                        // roomid is parsed leniently: a missing or non-numeric value becomes null
                        // and is replaced by orDefault().
                        mScene= FblogCommentScene(data.getQueryParameter("roomid").toLongOrNull().orDefault())
                    }
                }
            }
            "dns" ->{
                // Unlike the "view" branch, this uses toLong directly, so a missing or non-numeric
                // gid throws during setup.
                mScene= DnsTopicCommentScene(data.getQueryParameter("gid").toLong())
            }
        }
    }

    override fun onSkinChanged() {
        this.applyThemeColorStatusBar()
    }



    private fun initViews() {
        this.gid = intent.getLongExtra("EXTRA_PRIMARY", 0)

        val view = findViewById<View>(ucux.bl.R.id.navBack)
        view.setOnClickListener(this::onNavBackClick)

        var navTitle = findViewById<View>(ucux.bl.R.id.navTitle) as TextView
        navTitle.text = "留言信息"

        val navMore = findViewById<View>(R.id.navMore)
        navMore.visibility = View.GONE



        this.mEmptyView = findViewById<View>(R.id.empty_view) as TextView
        mRefreshView = findViewById<View>(R.id.list_view) as PullToRefreshListView
        mRefreshView!!.setOnItemClickListener(this@UserCommentListActivity)
        // The list starts in BOTH so that a first full page can be followed by load-more;
        // setLoadMoreState narrows the mode after each result.
        mRefreshView!!.setMode(PullToRefreshBase.Mode.BOTH)
        mRefreshView!!.setOnRefreshListener(this@UserCommentListActivity)
        val listView = mRefreshView!!.refreshableView
        listView!!.emptyView = mEmptyView
        // This text shows only while the adapter is empty. The subscriber overwrites it with
        // loading, failure or no-result text.
        mEmptyView!!.text = "还没有人跟你留言。"
    }

    private fun onNavBackClick(v: View?) {
        onBackPressed()
    }

    private fun initListView() {
        adapter = InfoLeaveAdapter(this)
        mRefreshView!!.setAdapter(adapter)
        mRefreshView!!.setRefreshing(true)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            val headCount = mRefreshView.headerViewsCount
            // The clicked position counts header views, so they are subtracted to get the adapter
            // index; with one header, position 3 maps to item 2.
            val pos = position - headCount
            val data = adapter.getItem(pos) as Comment
            // Any exception from the scene, such as ActivityNotFoundException or
            // DontAlertException, lands in the catch below and is handed to showExceptionMsg.
            mScene.onCommentClick(mActivity,data)

        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(this)
        }

    }

    private fun renderRefreshResult(result: List<Comment>?, hasMore: Boolean) {
        adapter.changeDatas(result)
        setLoadMoreState(hasMore)
    }

    private fun renderLoadMoreResult(result: List<Comment>?, hasMore: Boolean) {
        adapter.addDatas(result)
        setLoadMoreState(hasMore)
    }

    /**
     * With no more pages, PULL_FROM_START disables pulling up, so no request is made past the last
     * page. Pulling down to refresh still works.
     */
    private fun setLoadMoreState(hasMore: Boolean) {
        if (hasMore) {
            mRefreshView!!.setMode(PullToRefreshBase.Mode.BOTH)
        } else {
            mRefreshView!!.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        }
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        addSubscription(
                mScene.refreshRequest()
                        .apiScheduler()
                        .subscribe(createSubscriber(true)))
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // The smallest id already shown is the cursor for the next older page. The scenes pass 0
        // instead on refresh.
        val minId = adapter.minId
        addSubscription(
                mScene.loadMoreRequest(minId)
                        .apiScheduler()
                        .subscribe(createSubscriber(false)))
    }

    /**
     * isRefresh decides whether onNext replaces the adapter's data or appends to it. Both paths
     * stop the spinner and report status through the empty view's text.
     */
    private fun createSubscriber(isRefresh: Boolean): ApiSubscriber<List<Comment>> {
        return object : ApiSubscriber<List<Comment>>() {
            override fun onError(e: Throwable?) {
                mRefreshView!!.onRefreshComplete()
                // The failure message is shown in the empty view, so it is visible only while the
                // list has no items.
                mEmptyView!!.text = "获取评论信息失败：" + getFriendlyMessage(e)
            }

            override fun onStart() {
                mEmptyView!!.text = "正在获取评论列表信息..."
            }

            override fun onNext(result: List<Comment>) {
                mEmptyView!!.text = "还没有评论信息。"
                mRefreshView!!.onRefreshComplete()

                // a full page of 20 means more may follow
                val hasMore = !(result==null ||result.size < 20)
                if(isRefresh){
                    renderRefreshResult(result, hasMore)
                }else{
                    renderLoadMoreResult(result, hasMore)
                }

            }
        }
    }




    /**
     * Each scene gives a first-page request, a request for the page below a given minId, and the
     * action for a tapped comment. That action may throw, and onItemClick catches it.
     */
    abstract class CommentScene{
        internal abstract fun refreshRequest(): Observable<List<Comment>>
        internal abstract fun loadMoreRequest(minId: Long): Observable<List<Comment>>
        @Throws(DontAlertException::class)
        internal abstract fun onCommentClick(ctx:Context, data: Comment)
    }

    class InfoCommentScene(val gid:Long):CommentScene(){
        override fun onCommentClick(ctx: Context, data: Comment) {
            val intent=InfoDetailActivity.newIntent(data.brid,data.bid)
            // The intent is checked for a handler before starting, so an unhandled intent fails
            // with a clear ActivityNotFoundException caught by onItemClick.
            if(intent.resolveActivity(ctx.packageManager)==null){
                throw ActivityNotFoundException("no activity can handle this intent $intent")
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity.
            if(ctx !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        }

        override fun refreshRequest(): Observable<List<Comment>> {
            return InfoApi.getCommentListByUser(gid, 0)
        }

        override fun loadMoreRequest(minId: Long): Observable<List<Comment>> {
            return InfoApi.getCommentListByUser(gid, minId)
        }

    }

    class  FblogCommentScene(val roomId:Long):CommentScene(){
        override fun refreshRequest(): Observable<List<Comment>> {
            // The current user's uid comes from AppDataCache and is combined with roomId; 0
            // requests the first page.
            return FBlogApi.getUserComments(AppDataCache.instance().uid, roomId, 0)
        }

        override fun loadMoreRequest(minId: Long): Observable<List<Comment>> {
            return FBlogApi.getUserComments(AppDataCache.instance().uid, roomId, minId)
        }

        @Throws(DontAlertException::class)
        override fun onCommentClick(ctx: Context, data: Comment) {
            // The function-control check runs first; if it throws DontAlertException, viewTopic is
            // never reached.
            AppUtil.checkFblogFuncControl(ctx, data.gid, false)
            UriHelper.viewTopic(ctx,data.bid,data.brid)
        }
    }

    class DnsTopicCommentScene(val gid:Long):CommentScene(){
        override fun refreshRequest(): Observable<List<Comment>> {
            return DNSApi.getUserComments(gid,0)
        }

        override fun loadMoreRequest(minId: Long): Observable<List<Comment>> {
            return DNSApi.getUserComments(gid,minId)
        }

        override fun onCommentClick(ctx:Context, data: Comment) {
        // Navigation waits for the topic-detail request and is done by DnsTopicCommentListOpener.
        // Errors from that request therefore arrive in the subscriber, not in onItemClick's catch.
        val requestDetail = DNSApi.getTopicDetail(data.bid).apiScheduler()

            requestDetail.subscribe(DnsTopicCommentListOpener(ctx))
        }

    }
}

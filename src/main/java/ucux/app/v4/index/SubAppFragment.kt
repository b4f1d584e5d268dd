/*
 * Shows the user's sub-apps in a four-column grid. The shared adapter can also hold a web page
 * row, and that row's WebView serves as this browser fragment's mWebView; the other browser
 * callbacks do nothing. loadSubApp reads the app categories on an IO thread and turns them into
 * wrappers with an edit entry at the end. On the main thread it then fills the adapter and
 * refreshes the web page row. Event bus tags trigger an app reload or a home web page fetch, so
 * registration in onCreate must be paired with the unregister in onDestroy.
 */
package ucux.app.v4.index

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import easy.skin.attr.SkinAttr

import org.simple.eventbus.ThreadMode

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.biz.SubAppBiz
import ucux.app.browser.v2.BaseInnerBrowserFragment
import ucux.app.managers.UnreadHelper
import ucux.app.utils.AppUtil
import ucux.app.v4.mgr.unread.UnreadManager
import ucux.entity.common.HomeWebPage
import ucux.entity.common.SubAppCategory
import ucux.entity.content.WebPageContent
import ucux.frame.api.OtherApi
import ucux.frame.mvp.DefaultSubscriber
import ucux.lib.util.SkinUx
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache

/**
 * 应用列表
 */
class SubAppFragment : BaseInnerBrowserFragment() {
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Built on first access using context!!, so it must first be touched while the fragment is
     * attached, or the call throws.
     */
    private val subAppAdapter: SubAppAdapter by lazy { SubAppAdapter(context!!) }

    companion object {
        fun newInstance(): SubAppFragment {
            val args = Bundle()
            val fragment = SubAppFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Delegates to the adapter, so this is whatever WebView the adapter currently holds for its
     * web page row, possibly null.
     */
    override val mWebView: WebView?
        get() = subAppAdapter.getWebView()

    override fun attachFullScreenView(view: View) {
    }

    override fun detachFullScreenView(view: View) {
    }

    override fun loadUrl(url: String) {
    }

    override fun onReceiveTitle(title: String?) {
    }

    override fun onBrowserLoadFinished() {
    }

    override val firstPageWebPageContent: WebPageContent?
        get() = null

    override fun setBrowserTitle(title: String?) {
    }

    override fun setMoreMenuType(menuType: String?) {
    }

    override fun setHeaderVisible(visible: Boolean) {
    }

    override fun onPageFinished(view: WebView?, url: String?) {
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtil.registEventBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtil.unregistEventBus(this)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_index_sub_app, container, false)
    }

    override fun initViews(view: View) {
        val gridLayoutManager = GridLayoutManager(context, 4)
        // The adapter supplies the span sizes, so some rows can take more than one of the four
        // columns.
        gridLayoutManager.spanSizeLookup = subAppAdapter.getSizeLookup()
        mRecyclerView = view.findViewById(ucux.live.R.id.recycler) as RecyclerView
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.adapter = subAppAdapter
        subAppAdapter.setSupAppFragment(this)
        val simpleDivider = SimpleDivider(context, R.color.divider_gray, 0.5f)
        simpleDivider.hideLastDivider()
        mRecyclerView.addItemDecoration(simpleDivider)
        // Returns true only for web page items, so the parent RecyclerView does not steal
        // horizontal gestures meant for the embedded page.
        mRecyclerView.addOnItemTouchListener(object : HorizontalScrollingItemTouchListener() {
            override fun requestDisallowInterceptTouchEvent(position: Int): Boolean {
                val subApp = subAppAdapter.getItem(position) as SubAppWrapper
                return subApp.isWebPage
            }
        })
        subAppAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                val subApp = subAppAdapter.getItem(position) as SubAppWrapper
                // The list is re-bound and the unread tip cleared only when click handling reports
                // true.
                if (SubAppBiz.onSubAppWrapperClickSupport(activity, subApp)) {
                    subAppAdapter.notifyDataSetChanged()
                    val app = subApp.subApp
                    // Some wrappers, such as the appended edit entry, may carry no sub-app, so
                    // there is no tip to clear.
                    if (app != null) {
                        UnreadHelper.instance().clearUserSubAppTip(app)
                    }
                }
            }
        })
        // Re-binds every item so the views pick up the new skin colors.
        registerSkinChangeListener(view, SkinUx.OnSkinChangedListener {
            subAppAdapter.notifyDataSetChanged()
            true
        })
        loadSubApp()
    }

    /**
     * Refreshes only the web page row from the cache, not the app list. mRecyclerView must already
     * be set by initViews.
     */
    fun onSwipeRefresh() {
        refreshWebPage()
    }

    private fun loadSubApp() {
        val subscribe = Observable.create(Observable.OnSubscribe<List<SubAppCategory>> { subscriber ->
            val subAppCategories: List<SubAppCategory>? = SubAppBiz.getUserSubAppCategories()
            // A null result becomes an empty list, so the map step always runs. The grid then
            // shows only the edit entry.
            subscriber.onNext(subAppCategories ?: ArrayList<SubAppCategory>())
            subscriber.onCompleted()
        })
                .map { subAppCategories ->
                    val subAppWrappers = ucux.mdl.subapp.SubAppBiz.mapToSubAppWrapper(subAppCategories).toMutableList()
                    // The edit entry is always the last item.
                    subAppWrappers.add(SubAppWrapper.convertSubAppEdit())
                    subAppWrappers
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<List<SubAppWrapper>>() {
                    override fun onNext(subApps: List<SubAppWrapper>) {
                        refreshSubAppList(subApps)
                    }
                })
        // Stored in subsDelegate alongside the other subscriptions.
        subsDelegate.addSubscription(subscribe)
    }

    private fun refreshSubAppList(subAppList: List<SubAppWrapper>) {
        subAppAdapter.refreshList(subAppList)
        // Runs after the list is replaced so the cached web page row is applied to the new
        // contents.
        refreshWebPage()
    }

    @org.simple.eventbus.Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_UPDATE_USER_APP")
    fun reloadUserSubApp(nothing: Int?) {
        // Any exception is printed and swallowed, which leaves the current list on screen.
        try {
            UnreadManager.resetUserAppUnread()
            loadSubApp()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * With no argument, the page cached for the current uid is used. If none is cached, the
     * adapter is left unchanged.
     */
    private fun refreshWebPage(webPage: HomeWebPage? = null) {
        var webPage = webPage
        if (webPage == null) {
            val mUserCache = AppDataCache.instance()
            val uid = mUserCache.uid
            webPage = UserCache.getHomeWebPage(uid)
        }
        if (webPage != null) {
            val subAppAdapter = mRecyclerView.adapter as SubAppAdapter?
            if (webPage.height != 0) {
                subAppAdapter?.addOrReplaceWebPage(mRecyclerView, webPage.url, webPage.height)

            } else {
                subAppAdapter?.removeWebPage()
            }
        }
    }

    @org.simple.eventbus.Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_REFRESH_WEB_PAGE")
    fun reloadHomeWebPage(nothing: Int?) {
        // Fetches the page from the server and passes it straight to refreshWebPage. Errors and
        // completion are ignored, so a failed fetch changes nothing.
        val subscription = OtherApi.getHomeWebPage().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<HomeWebPage>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(homeWebPage: HomeWebPage) {
                        refreshWebPage(homeWebPage)
                    }
                })
        subsDelegate.addSubscription(subscription)
    }

    /**
     * Wraps the listener as the only skin attribute of the view and applies it at once, so the
     * current skin takes effect immediately.
     */
    private fun registerSkinChangeListener(view: View, listener: SkinUx.OnSkinChangedListener) {
        val skinAttrs = ArrayList<SkinAttr>(1)
        skinAttrs.add(SkinUx.SkinObservable(listener))
        val skinView = skinDelegate.addSkinView(view, skinAttrs)
        skinView?.apply()
    }
}

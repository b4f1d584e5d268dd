/*
 * Shows the user's menu list. The adapter first gets the menus stored in the local DB, then the
 * list is refreshed from PublicApi.getUserAppMenus(1). While the request runs, a loading state is
 * shown. A result replaces the adapter's contents. An empty result or an error shows a text state,
 * and tapping it sends the request again. Tapping an AppMenu item passes its ActType and Url to a
 * MenuActProcessor.
 */
package ucux.app.v4.activitys.user.mine

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import ucux.app.v4.activitys.common.menudisplay.MenuActProcessor
import ucux.app.v4.activitys.common.menudisplay.MenuDisplayAdapter
import ucux.app.v4.activitys.common.menudisplay.MenuItemDecoration
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.entity.base.AppMenu
import ucux.frame.api.PublicApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.biz.UserBiz
import ucux.impl.MenuDisplay
import ucux.mdl.common.widget.refresh.ListStateFragment

open class MineCenterMenuListFragment : ListStateFragment() {

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // If the DB query returns null, an empty list is used, so the adapter always starts with a
        // list.
        mAdapter = MenuDisplayAdapter(recyclerView.context, this::onMenuClick, UserBiz.queryAppMenusDB(1) ?: ArrayList())
        val checker = MenuItemDecoration.createCheck(mAdapter)
        recyclerView.addItemDecoration(MenuItemDecoration.create(recyclerView.context, checker, true))
        recyclerView.adapter = mAdapter
    }

    /**
     * The render methods read this lateinit field, so initRecyclerView must assign it before any
     * result arrives, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: MenuDisplayAdapter

    /**
     * The processor is created only on the first menu click.
     */
    protected val menuProcessor by lazy { MenuActProcessor() }

    override fun initViews(view: View) {
        super.initViews(view)
        requestRefreshMenuList()
    }

    protected fun requestRefreshMenuList(){
        // The subscription is registered with subsDelegate, which holds the fragment's
        // subscriptions.
        subsDelegate.addSubscription(PublicApi.getUserAppMenus(1)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<List<AppMenu>>() {
                    override fun onStart() {
                        super.onStart()
                        renderRefreshLoading()
                    }

                    override fun onNext(result: List<AppMenu>) {
                        super.onNext(result)
                        renderRefreshMenuListResult(result)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        renderRefreshMenuListError(e)
                    }
                }))
    }

    private fun renderRefreshLoading() {
        showMultiStateLoading()
    }

    protected fun renderRefreshMenuListResult(data: List<AppMenu>?) {
        mAdapter.replaceAll(data)
        // The empty check runs after the replace, so a null or empty result gives a retry text,
        // and any other result hides the state view.
        if(mAdapter.isEmpty()) showMultiStateText("无相关菜单,点击重新加载"){
            requestRefreshMenuList()
        } else hideMultiState()
    }

    private fun renderRefreshMenuListError(e: Throwable?) {
        // The friendly error message goes on a second line under the retry prompt.
        showMultiStateText("加载数据失败，点击重新加载\n${getFriendlyMessage(e)}"){
            requestRefreshMenuList()
        }
    }

    protected fun onMenuClick(data: MenuDisplay){
        // Items that are not AppMenu are ignored.
        if(data !is AppMenu) return
        // activity!! throws if the fragment is no longer attached when the click is handled.
        menuProcessor.process(activity!!, data.ActType, data.Url)
    }
}

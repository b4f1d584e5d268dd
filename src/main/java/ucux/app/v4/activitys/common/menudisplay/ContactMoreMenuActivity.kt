/*
 * Shows the user's app menu list, first from the local database and then from the network.
 * onCreate fills MenuDisplayAdapter with menus from UserBiz.queryAppMenusDB(2) and starts an
 * automatic refresh. The refresh calls PublicApi.getUserAppMenus(2), and its result replaces the
 * adapter contents through renderRefreshResult. A click on an item sends its ActType and Url to
 * MenuActProcessor. Page tracking starts in onCreate and ends in onDestroy, both with pageId.
 */
package ucux.app.v4.activitys.common.menudisplay

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import ucux.app.R
import ucux.app.dns.base.BaseRefreshListActivity
import ucux.app.flavors.BasePFGuideManager
import ucux.app.utils.AppUtil
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.entity.base.AppMenu
import ucux.frame.api.PublicApi
import ucux.frame.app.toast
import ucux.frame.biz.UserBiz
import ucux.frame.manager.mta.MtaManager
import ucux.impl.MenuDisplay

class ContactMoreMenuActivity : BaseRefreshListActivity<List<AppMenu>>() {

    /**
     * Computed on each read but always the same value, so trackBeginPage and trackEndPage get
     * matching ids.
     */
    val pageId: String
        get() = "2010"

    /**
     * Assigned in onCreate before autoRefresh is called, so a refresh result always finds it set.
     */
    lateinit var mAdapter: MenuDisplayAdapter

    /**
     * Built on the first menu click and reused for later clicks.
     */
    private val menuProcessor: MenuActProcessor by lazy { MenuActProcessor() }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            navTitle.text = "更多"

            val list = UserBiz.queryAppMenusDB(2)

            refreshLayout.setBackgroundResource(R.color.theme_light_gray_bg)
            refreshLayout.setEnableLoadMore(false)

            val layoutManager = LinearLayoutManager(this)
            recyclerView.layoutManager = layoutManager
            // A null database result becomes an empty list, so the screen starts empty until the
            // refresh finishes.
            mAdapter = MenuDisplayAdapter(this, ::onMenuClick, list ?: ArrayList <MenuDisplay>())
            val dividerItemDecoration = MenuItemDecoration.create(this, mAdapter)
            recyclerView.addItemDecoration(dividerItemDecoration)
            recyclerView.adapter = mAdapter
            // Starts onRefresh after the delay, which replaces the cached list with the server's
            // list.
            refreshLayout.autoRefresh(200)

            MtaManager.trackBeginPage(this, pageId)
        } catch (ex: Exception) {
            // Any exception thrown during setup is passed to screenLoadError instead of crashing
            // the activity.
            AppUtil.screenLoadError(this, ex)
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        PublicApi.getUserAppMenus(2)
                .apiScheduler()
                .subscribe({
                    renderRefreshResult(it, false)
                }, {
                    // On failure only the spinner stops, so the list keeps whatever it was
                    // showing.
                    refreshlayout.finishRefresh()
                    toast(this, it.getFriendlyMessage())
                })
    }

    override fun renderRefreshResult(data: List<AppMenu>?, hasMore: Boolean) {
        mAdapter.replaceAll(data)
        refreshLayout.finishRefresh()
    }

    override fun renderLoadResult(data: List<AppMenu>?, hasMore: Boolean) {
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
    }

    override fun onDestroy() {
        super.onDestroy()
        MtaManager.trackEndPage(this, pageId)
    }

    override fun onResume() {
        super.onResume()
        BasePFGuideManager.tryShowCreateGroupGuide(this)
    }

    private fun onMenuClick(data: MenuDisplay) {
        // Adapter items are typed as MenuDisplay, and only AppMenu items carry ActType and Url, so
        // other items are ignored.
        if (data !is AppMenu) return

        val actType = data.ActType

        val url = data.Url
        menuProcessor.process(this, actType, url)
    }
}

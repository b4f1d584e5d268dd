/*
 * Lists the discover tab's sub apps as one flat list built from every stored category. Loading
 * runs in an Observable that, on the first load only, falls back to a server sync when nothing is
 * stored, then reads the store again. The event bus stays registered from onCreate to onDestroy,
 * so EVENT_UPDATE_FOUND_SUB_APP reloads from the store without a sync. The adapter is created on
 * the first render and later only gets new data.
 */
package ucux.app.v4.activitys.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

import rx.Observable

import ucux.app.R
import ucux.app.adapters.DiscoverAdapter
import ucux.app.biz.SubAppBiz
import ucux.app.utils.AppUtil
import ucux.app.v4.activitys.home.tab.TabManager
import ucux.app.v4.mgr.unread.UnreadManager
import ucux.core.content.net.base.ApiScheduler
import ucux.core.ui.base.BaseFragment
import ucux.entity.common.SubApp
import ucux.frame.manager.EventCenter
import ucux.frame.mvp.DefaultSubscriber

/**
 * 发现：the found (discover) apps, the fifth tab of the local tab mode.
 * Apps come from the local store; when none are stored they are fetched from the server once.
 */
class DiscoverFragment : BaseFragment() {

    private lateinit var listView: ListView
    private var adapter: DiscoverAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtil.registEventBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtil.unregistEventBus(this)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_discover, container, false)
    }

    override fun initViews(view: View) {
        val title: TextView = view.findViewById(R.id.discover_nav_title)
        title.text = TabManager.getTabTitleByTabPosition(4)
        listView = view.findViewById(R.id.discover_list)
        // A click clears the app's tip and redraws only when SubAppBiz.onSubAppClick returns true;
        // a row that is not a SubApp is ignored.
        listView.setOnItemClickListener { _, _, position, _ ->
            val app = adapter?.getItem(position) as? SubApp ?: return@setOnItemClickListener
            if (SubAppBiz.onSubAppClick(activity, app)) {
                UnreadManager.clearFoundSubAppTip(app)
                adapter?.notifyDataSetChanged()
            }
        }
        loadFoundSubApps(true)
    }

    /**
     * @param syncWhenEmpty fetch from the server when nothing is stored yet
     */
    private fun loadFoundSubApps(syncWhenEmpty: Boolean) {
        // The query, the optional sync and the second query all run when the Observable is
        // subscribed, inside the ApiScheduler chain. The sync runs only when the first query is
        // empty and syncWhenEmpty is set, and its outcome is read back by querying again.
        val s = Observable.create<List<SubApp>> { subscriber ->
            var apps = queryFoundSubApps()
            if (apps.isEmpty() && syncWhenEmpty) {
                SubAppBiz.syncFoundSubApps(false)
                apps = queryFoundSubApps()
            }
            subscriber.onNext(apps)
            subscriber.onCompleted()
        }.compose(ApiScheduler<List<SubApp>>())
                .subscribe(object : DefaultSubscriber<List<SubApp>>() {
                    override fun onNext(apps: List<SubApp>) {
                        renderFoundSubApps(apps)
                    }
                })
        addSubscription(s)
    }

    /**
     * Keeps the categories' order; a null category list or null subAppList adds nothing, so the
     * result may be empty but never null.
     */
    private fun queryFoundSubApps(): MutableList<SubApp> {
        val res = mutableListOf<SubApp>()
        SubAppBiz.getFoundSubAppCategories()?.forEach { catg ->
            catg.subAppList?.let { res.addAll(it) }
        }
        return res
    }

    private fun renderFoundSubApps(apps: List<SubApp>) {
        // A result arriving after the fragment is detached is dropped, since context is null then.
        val ctx = context ?: return
        val a = adapter
        if (a == null) {
            adapter = DiscoverAdapter(ctx, apps.toMutableList())
            listView.adapter = adapter
        } else {
            a.setDatas(apps.toMutableList())
            a.notifyDataSetChanged()
        }
        // Clears the found-app unread count on every render, reloads from the update event
        // included.
        UnreadManager.resetFoundAppUnread()
    }

    /**
     * Reloads from the store only, so an update that leaves it empty shows an empty list.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventCenter.OtherEvent.EVENT_UPDATE_FOUND_SUB_APP)
    fun onFoundSubAppUpdated(nothing: Int?) {
        try {
            loadFoundSubApps(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

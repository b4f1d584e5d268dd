/*
 * Topic list for one group, identified by the gid passed as extra_data. Refresh and load-more
 * requests go through a presenter built for that gid, and their subscriptions are handed to
 * addSubscription. Items sort by ComparatorManager.dateComparator. Tapping a topic or its comment
 * area opens DnsSubTopicListActivity.
 */
package ucux.app.dns.display

import android.content.Intent
import android.os.Bundle

import com.scwang.smartrefresh.layout.api.RefreshLayout

import java.util.Comparator

import ucux.app.biz.ContactsBiz
import ucux.app.dns.base.topic.BaseMainTopicListActivity
import ucux.app.dns.base.topic.TopicDisplayMgr
import ucux.app.managers.ComparatorManager
import ucux.core.app.CoreApp
import ucux.entity.dns.DnsTopic
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.model.sns.TopicDisplay

/**
 * 群组（科研组）的主题帖列表；点击主题进入其跟帖列表
 */
class DnsMainTopicListActivity : BaseMainTopicListActivity() {

    companion object {

        /**
         * Built on the application context, so no activity is needed to create the intent.
         */
        @JvmStatic
        fun newIntent(gid: Long): Intent = Intent(CoreApp.instance(), DnsMainTopicListActivity::class.java).putExtra("extra_data", gid)
    }

    var mGid: Long = 0

    /**
     * Worked out once, on first use.
     */
    private val isAdmin by lazy { ContactsBiz.isGroupManager(mGid) }

    /**
     * Lazy like isAdmin, so initExtra must already have read mGid when the presenter is first
     * used; otherwise the presenter is bound to 0.
     */
    override val mPresenter by lazy { DnsPresenterMainTopic(mGid, this) }

    override val comparator: Comparator<in TopicDisplay>
        get() = ComparatorManager.dateComparator

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            navTitle.text = "话题"
            // Any exception during setup, including event registration, is handed to
            // AppUtil.onActivityLoadError instead of crashing.
            TopicDisplayMgr.registerEvent(this)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        TopicDisplayMgr.unregisterEvent(this)
    }

    override fun initExtra() {
        // 0 when the extra is missing.
        mGid = intent.getLongExtra("extra_data", 0)
    }

    override fun updateForFavClick(data: TopicDisplay, postUpdateItemEvent: Boolean) {
        mPresenter.updateFavor(mGid, data, postUpdateItemEvent)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.refreshRequest(mGid))
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.loadRequest(mGid))
    }

    override fun onItemClick(data: TopicDisplay) {
        startSubTopicActivity(data)
    }

    override fun onItemLongClick(data: TopicDisplay) {
        // isAdmin is first evaluated here, on the first long press.
        mPresenter.onTopicLongClick(this, data, isAdmin)
    }

    override fun onAdapterCommentClick(data: TopicDisplay) {
        try {
            startSubTopicActivity(data)
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(this)
        }
    }

    private fun startSubTopicActivity(data: TopicDisplay) {
        // Only DnsTopic items can open a sub-topic list; any other TopicDisplay shows a data-error
        // toast.
        if (data is DnsTopic)
            startActivity(DnsSubTopicListActivity.newIntent(this, data))
        else toast("进入跟帖:数据错误")
    }
}

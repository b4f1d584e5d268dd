/*
 * Shows the replies under one parent topic in a refreshable list ordered by floor number, with a
 * quick-input bar below the list for posting new replies. The parent topic arrives as JSON in the
 * launch intent. The presenter, adapter and admin flag are lazy and read `parentTopic`, so
 * `initExtra` must run before any of them is first touched. Input composed in
 * `TopicQuickSendHelper` goes through `sendContent` to the presenter, which reports back through
 * `onTopicSending` and `onTopicSendSuccess`. Touches and activity results are forwarded to the
 * helper, and the event registration made in `onCreate` is undone in `onDestroy`.
 */
package ucux.app.dns.display

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject
import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.util.showSoftInput

import java.util.Comparator

import ucux.app.R
import ucux.app.biz.ContactsBiz
import ucux.app.dns.base.topic.BaseDnsTopicListActivity
import ucux.app.dns.base.topic.SubTopicDisplayView
import ucux.app.dns.base.topic.SubTopicItemDecoration
import ucux.app.dns.base.topic.TopicDisplayAdapter
import ucux.app.dns.base.topic.TopicDisplayMgr
import ucux.app.dns.base.topic.TopicQuickSendHelper
import ucux.app.dns.display.comment.DnsTopicCommentListActivity
import ucux.entity.content.InfoContent
import ucux.entity.dns.DnsTopic
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.frame.view.QuickInputLayout
import ucux.model.sns.TopicDisplay
import org.simple.eventbus.Subscriber

class DnsSubTopicListActivity : BaseDnsTopicListActivity(), SubTopicDisplayView {

    companion object {

        /**
         * The topic is stored as JSON under "extra_data", the same key `initExtra` reads back, so
         * the two keys must stay equal.
         */
        fun newIntent(ctx: Context, dnsTopic: DnsTopic) = Intent(ctx, DnsSubTopicListActivity::class.java).putExtra("extra_data", dnsTopic.toJson())
    }

    lateinit var parentTopic: DnsTopic

    lateinit var mSendHelper: TopicQuickSendHelper
    lateinit var mAppBar: View

    /**
     * Being lazy, the group-manager check runs on first use and its answer is kept for the life of
     * the activity.
     */
    private val isAdmin by lazy { ContactsBiz.isGroupManager(parentTopic.GID) }

    lateinit var mQuickInputView: QuickInputLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            // Weight 1 with height 0 makes the refresh layout take the vertical space left over in
            // its LinearLayout parent, leaving room for the input bar added below it.
            val lp = refreshLayout.layoutParams as LinearLayout.LayoutParams
            lp.weight = 1.0f
            lp.height = 0
            refreshLayout.layoutParams = lp

            mAppBar = findViewById(ucux.bl.R.id.navBar)
            mQuickInputView = QuickInputLayout(this)
            findViewById<ViewGroup>(R.id.layout_content_root).addView(mQuickInputView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // The helper calls back with the finished content, which `sendContent` passes on to
            // the presenter.
            mSendHelper = TopicQuickSendHelper(this, { sendContent(it) }).apply { attachView(mQuickInputView) }
            TopicDisplayMgr.registerEvent(this)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        // The header count is read once here, so the decoration keeps whatever value the wrapper
        // had at creation time.
        return SubTopicItemDecoration(this, adapterWrapper.headerViewCount)
    }

    override val mPresenter by lazy { DnsPresenterSubTopic(parentTopic.ID, parentTopic.GID, this) }

    override val adapter: TopicDisplayAdapter by lazy { TopicDisplayAdapter.newSubListAdapter(this, parentTopic) }

    override val comparator: Comparator<TopicDisplay> by lazy {
        // Sorts by ascending floor number; for floors 3 and 1 the lambda returns 2, so floor 1
        // comes first.
        Comparator { o1, o2 -> o1.floorNo - o2.floorNo }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSendHelper.detach()
        TopicDisplayMgr.unregisterEvent(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // cancel the event when the quick input helper has handled it
        if (ev != null && mSendHelper.dispatchTouchEvent(ev, mAppBar)) {
            // The event still goes through `super`, but as a cancel, so views below stop any
            // gesture instead of acting on a touch the helper already used.
            ev.action = MotionEvent.ACTION_CANCEL
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mSendHelper.onActivityResult(requestCode, resultCode, data)
    }

    @Subscriber(tag = "update_sub_topic_cmt_cnt")
    fun onSubTopicCmtCntChanged(data: TopicDisplay) {
        try {
            // Failures are printed and swallowed, so a bad update from the event bus does not
            // crash the screen.
            adapter.updateItem(data)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun initExtra() {
        // `!!` throws if the extra is missing or fails to deserialize, which stops the screen from
        // being set up.
        parentTopic = intent.getStringExtra("extra_data").toObject(DnsTopic::class.java)!!
    }

    fun sendContent(infoContent: InfoContent) {
        mPresenter.addTopic(infoContent, parentTopic.GID)
    }

    override fun onTopicSending() {
        toast("正在发送")
    }

    override fun onTopicSendSuccess(topic: TopicDisplay?) {
        // The comment count rises on every success, but the new item is added only while the
        // adapter holds fewer than 20 items; with 19 items it is added, with 20 it is not, and the
        // list is redrawn in both cases.
        parentTopic.CmtCnt++
        if (adapter.itemCount < 20)
            adapter.add(topic)
        adapter.notifyDataSetChanged()
    }

    override fun updateForFavClick(data: TopicDisplay, postUpdateItemEvent: Boolean) {
        mPresenter.updateFavor(parentTopic.GID, data, postUpdateItemEvent)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.refreshRequest(parentTopic.GID))
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.loadRequest(parentTopic.GID))
    }

    override fun onItemClick(data: TopicDisplay) {
        startCommentActivity(data)
    }

    override fun onItemLongClick(data: TopicDisplay) {
        mPresenter.onTopicLongClick(this@DnsSubTopicListActivity, data, isAdmin)
    }

    override fun onAdapterCommentClick(data: TopicDisplay) {
        try {
            // Tapping comment on the parent topic focuses the quick-input field, while tapping it
            // on any other item opens that item's comment screen.
            if (data == parentTopic)
                showSoftInput(mQuickInputView.inputEditText)
            else
                startCommentActivity(data)
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(this)
        }
    }

    fun startCommentActivity(data: TopicDisplay) {
        // Only `DnsTopic` items can open the comment screen; any other item shows a toast instead.
        if (data is DnsTopic)
            startActivity(DnsTopicCommentListActivity.newIntent(this, data))
        else toast("进入评论:数据错误")
    }

}

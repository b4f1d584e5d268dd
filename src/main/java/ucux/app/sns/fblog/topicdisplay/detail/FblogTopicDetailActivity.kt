/*
 * Shows one topic with its replies in three tabbed lists, each a TopicDetailListFragment kept
 * under its own tag and shown or hidden as the radio tabs change. The topic arrives as an intent
 * extra and is held in mTopic. Text from the bottom quick-input panel goes through
 * TopicQuickSendHelper to sendContent and then to the presenter. The presenter's success callback
 * clears the input, raises the comment count and passes the new reply to every list fragment.
 * Event-bus handlers keep mTopic in step with changes made elsewhere and push each change to all
 * fragments, and finish broadcasts the topic as it then stands.
 */
package ucux.app.sns.fblog.topicdisplay.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup

import halo.common.android.util.autoHide
import halo.common.android.util.hideSoftInput
import halo.common.android.util.showSoftInput

import ucux.app.R
import ucux.app.dns.base.topic.TopicQuickSendHelper
import ucux.app.media.audio.AudioPlayerHelper
import ucux.app.sns.fblog.TopicEvent
import ucux.app.sns.fblog.topicdisplay.FblogTopicCommentCountState
import ucux.app.sns.fblog.topicdisplay.detail.presenter.SubTopicSendPresenter
import ucux.app.sns.fblog.topicdisplay.detail.presenter.SubTopicSendView
import ucux.core.app.CoreApp
import ucux.core.content.registerEventBus
import ucux.core.content.unregisterEventBus
import ucux.entity.content.InfoContent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.frame.view.QuickInputLayout
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

import org.simple.eventbus.Subscriber

class FblogTopicDetailActivity : BaseActivityWithSkin(), View.OnClickListener, RadioGroup.OnCheckedChangeListener, SubTopicDetailInteraction, SubTopicSendView {
    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, topic: Topic): Intent {
            // initExtra reads the topic back under the same "extra_data" key, so the two keys must
            // stay equal.
            return Intent(ctx, FblogTopicDetailActivity::class.java)
                    .putExtra("extra_data", topic)
        }

        /**
         * Each tab's fragment is found again by its tag, so a tab switch reuses the existing
         * fragment instead of creating a new one.
         */
        private const val FRAGMENT_TAG_NORMAL = "NORMAL"
        private const val FRAGMENT_TAG_REVERSE = "REVERSE"
        private const val FRAGMENT_TAG_FLOOR_HOST = "FLOOR_HOST"
    }

    /** 导航条 */
    private lateinit var navBar: View
    /** 底部输入面板 */
    private lateinit var quickInputLayout: QuickInputLayout
    /** Tab分类 */
    private lateinit var tabGroup: RadioGroup

    private lateinit var mQuickSendHelper: TopicQuickSendHelper

    private lateinit var mTopic: Topic

    /**
     * Empty until the first showFragment call; the empty value tells showFragment that no fragment
     * needs hiding yet.
     */
    private var currentFragmentTag = ""

    /**
     * Created on first use, which is the first send.
     */
    private val mPresenter: SubTopicSendPresenter by lazy { SubTopicSendPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // initExtra must run before initViews, because initViews shows the first fragment,
            // whose arguments are built from mTopic.
            initExtra()
            setContentView(R.layout.activity_sns_sub_topic_list)
            applyThemeColorStatusBar()
            initViews()
            // Registered last, so the subscriber methods, which read mTopic, only run once it is
            // set.
            registerEventBus(this)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initExtra() {
        mTopic = intent.getParcelableExtra("extra_data")
    }

    private fun initViews() {
        navBar = findViewById(ucux.bl.R.id.navBar)
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)

        quickInputLayout = findViewById<View>(R.id.lot_quick_input) as QuickInputLayout
        quickInputLayout.maxImageCount = 8
        quickInputLayout.imageColumnCount = 4
        // sendContent is handed over as the callback that receives the composed content when the
        // user sends.
        mQuickSendHelper = TopicQuickSendHelper(this, this::sendContent, null, null, false)
        mQuickSendHelper.attachView(quickInputLayout)

        tabGroup = findViewById<View>(R.id.tab_group) as RadioGroup
        initRadioGroup()
    }

    private fun initRadioGroup() {
        // The tab is checked before the listener is attached, so this first check does not call
        // onCheckedChanged; the first tab is then shown directly.
        tabGroup.check(R.id.all_tab)
        tabGroup.setOnCheckedChangeListener(this)
        showFragment(FRAGMENT_TAG_NORMAL, 1)
    }

    /**
     * Hides the fragment of the previous tab when the tag changes, then reuses the fragment
     * already registered under tag or creates one. For example, the first switch from the all tab
     * to the reverse tab hides NORMAL, finds no REVERSE fragment and creates one with sortType 2.
     * Switching back hides REVERSE and shows the hidden NORMAL fragment. The bundle is only used
     * for a new fragment; a reused one keeps the arguments it was created with.
     */
    private fun showFragment(tag: String, sortType: Int) {
        if (currentFragmentTag.isNotEmpty() && currentFragmentTag != tag) {
            autoHide(currentFragmentTag)
        }
        val bundle = TopicDetailListFragment.newArgs(mTopic, sortType)
        val fm = supportFragmentManager
        var f = fm.findFragmentByTag(tag)
        if (f != null && f is TopicDetailListFragment) {
            // A fragment that is already visible, as when the same tag comes again, is left
            // untouched.
            if (f.isHidden) {
                var transaction = fm.beginTransaction()
                if (!f.isAdded) {
                    transaction.add(R.id.fl_content, f, tag).commitNow()
                    transaction = fm.beginTransaction()
                }
                transaction.show(f)
                transaction.commit()
            }
        } else {
            val fragment = Fragment.instantiate(this, TopicDetailListFragment::class.java.name, bundle)
            // commitNow attaches the fragment at once, before the separate show transaction is
            // committed.
            fm.beginTransaction().add(R.id.fl_content, fragment, tag).commitNow()
            fm.beginTransaction().show(fragment).commit()
        }
        currentFragmentTag = tag
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        try {
            when (checkedId) {
                // Each tab maps to a fragment tag and a sort type: 1, 2 or 3.
                R.id.all_tab -> showFragment(FRAGMENT_TAG_NORMAL, 1)
                R.id.reverse_tab -> showFragment(FRAGMENT_TAG_REVERSE, 2)
                R.id.sender_tab -> showFragment(FRAGMENT_TAG_FLOOR_HOST, 3)
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Audio playback stops whenever the screen is no longer visible.
            AudioPlayerHelper.stop()
            AudioPlayerHelper.unregisterListener()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    override fun finish() {
        super.finish()
        try {
            // The check covers the case where onCreate failed before initExtra set mTopic.
            if (this::mTopic.isInitialized) {
                TopicEvent.notifyTopicChanged(FblogTopicDisplay(mTopic))
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    @Subscriber(tag = "EVENT_UPDATE_TOPIC_COMMENT_COUNT")
    fun updateMainTopicCommentCount(state: FblogTopicCommentCountState?) {
        try {
            // Only acts on counts for this topic; for example, a cmtCntDiff of -1 takes CmtCnt
            // from 5 to 4.
            if (state != null && state.topicPid == mTopic.TopicID) {
                updateTopicCmtCount(state.cmtCntDiff)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    @Subscriber(tag = "EVENT_TOPIC_UPDATE")
    fun updateMainTopicFavor(data: TopicDisplay?) {
        try {
            // On a matching TopicID the incoming topic replaces mTopic, and a fresh wrapper of it
            // goes to every list fragment.
            if (data is FblogTopicDisplay && data.data.TopicID == mTopic.TopicID) {
                mTopic = data.data
                getMFragments()?.run {
                    forEach {
                        it.updateMainTopic(FblogTopicDisplay(mTopic))
                    }
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    override fun onMainTopicCommentButtonClick() {
        try {
            showSoftInput(quickInputLayout.inputEditText)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            try {
                // When the helper reports the touch as taken, with navBar passed to it, the action
                // is turned into ACTION_CANCEL. super still dispatches it, so the views below get
                // a cancel instead of the original action.
                if (mQuickSendHelper.dispatchTouchEvent(ev, navBar)) {
                    ev.action = MotionEvent.ACTION_CANCEL
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            mQuickSendHelper.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            mQuickSendHelper.detach()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        unregisterEventBus(this)
    }

    private fun sendContent(content: InfoContent) {
        mPresenter.execTopicSend(mTopic, content)
    }

    override fun onSubTopicSendSuccess(topic: TopicDisplay?) {
        try {
            // The input is cleared even when the result is null; the count and the fragments are
            // only updated for a non-null reply.
            mQuickSendHelper.clearContent()
            hideSoftInput()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        if (topic == null) {
            return
        }
        try {
            // A successful send adds exactly one comment to the count.
            updateTopicCmtCount(1)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        getMFragments()?.run {
            forEach {
                it.onSubTopicSendSuccess(topic)
            }
        }
    }

    private fun updateTopicCmtCount(cmtDiff: Int) {
        // Adds the difference to the count kept in mTopic, then sends a new FblogTopicDisplay
        // wrapper to every list fragment, hidden ones included.
        mTopic.CmtCnt = mTopic.CmtCnt + cmtDiff
        getMFragments()?.run {
            forEach {
                it.updateMainTopic(FblogTopicDisplay(mTopic))
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun getMFragments(): List<TopicDetailListFragment>? {
        val list = supportFragmentManager.fragments
        // Keeps only TopicDetailListFragment instances among all fragments the manager holds.
        return list?.filterIsInstance(TopicDetailListFragment::class.java)
    }

    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                // Goes through finish, so the topic broadcast in finish also runs for the back
                // button.
                ucux.bl.R.id.navBack -> finish()
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }
    }
}

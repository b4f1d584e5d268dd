/*
 * Shows the signed-in user's profile center. The profile header comes from the cached user. The
 * follow and question counts, the recent-study list and the data for two question/answer tabs come
 * from one GtaApi.getMine request. A dirty flag decides whether that request runs. initViews and
 * the event-bus handlers set it, the subscription's onStart clears it, and onError sets it again,
 * so onResume reloads only stale data. Events registered in onCreate keep marking data stale while
 * the fragment is stopped. bindData then sends one result to the header counts, the recent adapter
 * and every child list fragment.
 */
package ucux.mdl.ygxy.mine

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.android.widget.viewpager.NestedViewPager
import halo.common.util.orDefaultIfNullOrEmpty

import ucux.app.R

import org.simple.eventbus.Subscriber

import ucux.app.v4.activitys.user.mine.MineCenterMenuListFragment
import ucux.app.v4.activitys.user.mine.MineManagerActivity
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.core.integration.imageloader.v2.loadAsCircle
import ucux.frame.activity.FragmentContainerInAppBarActivity
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.ui.user.MineFocusListFragment
import ucux.mdl.ygxy.forum.ui.user.MineQuestionListFragment
import ucux.mdl.ygxy.mine.question.QuestionUserCenterListFragment
import ucux.mdl.ygxy.mine.study.MineStudyCourseFragment
import ucux.mdl.ygxy.mine.study.RecentlyStudyUserCenterAdapter
import ucux.mgr.cache.AppDataCache

/**
 * The fragment is its own click listener, so every clickable view wired in initViews shares
 * onClick, which dispatches on the view id.
 */
class UserCenterFragment : UxFragment(), View.OnClickListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in onResume lets events that arrive while the fragment is
        // stopped still set the dirty flag; setDataDirtyState then leaves the reload to the next
        // onResume.
        Ygxy.registerEvent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Ygxy.unregisterEvent(this)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_user_center_fragment, container, false)

    }

    /**
     * Stays true from a stale mark until a request starts; a failed request sets it back to true,
     * and a successful one leaves it false.
     */
    var mDataIsDirtyFlag = true //标识当前数据是否已经过时

    override fun initViews(view: View) {
        mMultiStateView = view.findViewById(R.id.multiStateView)
        view.findViewById<ImageButton>(R.id.settingBtn).setOnClickListener(this)

        initUserInfoView(view)
        initRecentlyLayout(view)

        initTabAndViewPager(view)

        // Set again because the flag lives on the fragment instance, so a rebuilt view would
        // otherwise skip loading when an earlier load had cleared it.
        mDataIsDirtyFlag = true
        refreshRequest()
    }

    /**
     * Lazy, so context!! is read only on first use in initRecentlyLayout, while the fragment is
     * attached; reading it while detached throws.
     */
    private val mRecentlyAdapter by lazy { RecentlyStudyUserCenterAdapter(context!!) }

    private fun initUserInfoView(view: View) {
        view.findViewById<TextView>(R.id.userDescText)?.setOnClickListener(this)
        view.findViewById<TextView>(R.id.userNameText)?.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.avatarImage)?.setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.myFocusLayout)?.setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.myQuestionLayout)?.setOnClickListener(this)
    }

    private fun initRecentlyLayout(view: View) {
        view.findViewById<TextView>(R.id.recentlyStudyAllText).setOnClickListener(this)

        view.findViewById<RecyclerView>(R.id.recentlyStudyRecycler).run {
            addItemDecoration(
                    ItemDecorationLinearColor(
                            UserCenter.recentlyStudyItemPadding,
                            Color.WHITE,
                            0,
                            true
                    )
            )
            adapter = mRecentlyAdapter
        }
    }

    /**
     * Both pages are QuestionUserCenterListFragment: page 0 is the question variant and page 1 the
     * answer variant, with titles from getPageTitle and a fixed count of 2.
     */
    private fun initTabAndViewPager(view: View) {
        view.findViewById<NestedViewPager>(R.id.tabContentViewPager)
                .adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(i: Int): Fragment = if (i == 0) {
                QuestionUserCenterListFragment.newQuestionInstance().also {
                    // Each page created here is attached to the pager, and destroyItem detaches
                    // it, so the two calls stay paired for every page instance.
                    it.attachNestedViewPager(view.findViewById<NestedViewPager>(R.id.tabContentViewPager))
                }
            } else {
                QuestionUserCenterListFragment.newAnswerInstance().also {
                    it.attachNestedViewPager(view.findViewById<NestedViewPager>(R.id.tabContentViewPager))
                }
            }

            override fun getPageTitle(i: Int): CharSequence? = if (i == 0) "提问" else "回答"

            override fun destroyItem(container: ViewGroup, i: Int, `object`: Any) {
                super.destroyItem(container, i, `object`)
                if (`object` is QuestionUserCenterListFragment) {
                    `object`.detachNestedViewPager()
                }
            }

            override fun getCount(): Int = 2
        }
        // The tab strip takes its two titles from the adapter's getPageTitle.
        view.findViewById<TabLayout>(R.id.tabLayout)
                .setupWithViewPager(view.findViewById<NestedViewPager>(R.id.tabContentViewPager))
    }

    /**
     * Marks the data stale. If the fragment is resumed, it refreshes right away; otherwise the next
     * onResume reloads it.
     */
    private fun setDataDirtyState() {
        // Runs from event-bus callbacks, so any failure is printed instead of propagating into the
        // bus.
        try {
            mDataIsDirtyFlag = true
            // mIsResume is true from onResume until onStop, so a paused but still visible fragment
            // also refreshes at once.
            if (mIsResume) {
                refreshRequest()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @Subscriber(tag = "EVENT_DELETE_MINE_FORUM")
    fun onMineForumDelete(l: Long?) {
        setDataDirtyState()
    }

    @Subscriber(tag = "EVENT_DELETE_MINE_LEARN_COURSE")
    fun onMineLearnCourseDelete(l: Long?) {
        setDataDirtyState()
    }

    @Subscriber(tag = "EVENT_REMOVE_MINE_FOCUS")
    fun onMineFocusRemoved(l: Long?) {
        setDataDirtyState()
    }

    @Subscriber(tag = "EVENT_ADD_FORUM_OR_REPLY")
    fun onAddForumOrReply(data: Forum) {
        // Only forums with Module 0 make the data stale; posts or replies in any other module are
        // ignored.
        if (data.Module != 0) return
        setDataDirtyState()
    }

    private lateinit var mMultiStateView: MultiStateView

    private var mIsResume = false
    override fun onResume() {
        super.onResume()
        try {
            mIsResume = true
            // The header is rebuilt from AppDataCache on every resume, so profile changes that
            // reach the cache show up on return; view may be null, and bindUserInfoValue accepts
            // that.
            bindUserInfoValue(view)
            refreshRequest()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        mIsResume = false
    }

    internal fun refreshRequest() {
        // Requests run only while the dirty flag is set. initViews sets the flag, so every call
        // from initViews loads data. After a successful load, onResume skips the request until an
        // event marks the data stale again.
        if (!mDataIsDirtyFlag) return
        // The result flows only to bindData; the loading overlay and the error text are shown on
        // mMultiStateView.
        addSubscription(GtaApi.getMine().apiScheduler()
                .subscribe(object : ApiSubscriber<GtaMine>() {

                    override fun onStart() {
                        super.onStart()

                        mMultiStateView.showMultiStateLoading()

                        // Cleared when the request starts, not when it succeeds, so a second
                        // refreshRequest during an in-flight load returns early instead of sending
                        // a duplicate request.
                        mDataIsDirtyFlag = false
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // The data is still stale after a failure: tapping this message (or the
                        // next onResume) loads it again.
                        mDataIsDirtyFlag = true
                        // A tap on the error text retries at once, and it passes the guard because
                        // the flag was just set back to true.
                        mMultiStateView.showMultiStateText("加载失败，点击重新加载\n${e.getFriendlyMessage()}") {
                            refreshRequest()
                        }
                    }

                    override fun onNext(t: GtaMine) {
                        super.onNext(t)
                        bindData(t)
                    }
                }))
    }

    internal fun bindData(data: GtaMine) {
        mMultiStateView.hideMultiState()
        view?.findViewById<TextView>(R.id.myFocusCountText)?.text =
                data.FollowCnt.toString()

        view?.findViewById<TextView>(R.id.myQuestionCountText)?.text =
                data.PublishCnt.toString()

        // For example, with Learns empty the whole recent section is hidden and the adapter is not
        // cleared, so any items it already holds stay in it until a later non-empty result
        // replaces them.
        if (data.Learns.isNullOrEmpty()) {
            view?.findViewById<RelativeLayout>(R.id.recentlyLayout)
                    ?.visibility = View.GONE
        } else {
            view?.findViewById<RelativeLayout>(R.id.recentlyLayout)
                    ?.visibility = View.VISIBLE
            mRecentlyAdapter.replaceAll(data.Learns)
        }
        // Only pages the pager has already created are in childFragmentManager, so a page created
        // later gets no data from this call; each call is wrapped so one failing page does not
        // stop the others.
        childFragmentManager.fragments.forEach {
            try {
                if (it is QuestionUserCenterListFragment) it.refreshData(data)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun bindUserInfoValue(view: View?) {
        view?.run {
            // user may be null; the name is then shown as null text, and the description falls
            // back to the prompt string when desc is null or empty.
            val user = AppDataCache.instance().user
            findViewById<ImageView>(R.id.avatarImage)?.loadAsCircle(
                    user?.pic,
                    Ygxy.avatarPlaceholder
            )
            findViewById<TextView>(R.id.userNameText)?.text = user?.name
            findViewById<TextView>(R.id.userDescText)?.text =
                    (user?.desc).orDefaultIfNullOrEmpty("写点什么介绍下自己吧")
        }
    }

    override fun onClick(v: View) {
        try {
            when (v.id) {
                // All three profile views open the same manager screen.
                R.id.avatarImage,
                R.id.userNameText,
                R.id.userDescText -> startActivity(
                        MineManagerActivity.newIntent(v.context)
                )
                R.id.settingBtn -> startActivity(
                        FragmentContainerInAppBarActivity
                                .newIntent(
                                        context!!,
                                        "设置",
                                        MineCenterMenuListFragment::class.java
                                )
                )
                R.id.myFocusLayout -> startActivity(
                        MineFocusListFragment.newIntent(context!!))
                R.id.myQuestionLayout -> startActivity(
                        MineQuestionListFragment.newIntent(context!!)
                )
                R.id.recentlyStudyAllText -> {

                    // The container's title is read from the on-screen recentlyStudyText label, so
                    // the opened screen carries the same heading the user tapped under.
                    startActivity(
                            FragmentContainerInAppBarActivity
                                    .newIntent(
                                            context!!,
                                            view!!.findViewById<TextView>(R.id.recentlyStudyText).text.toString(),
                                            MineStudyCourseFragment::class.java
                                    )
                    )
                }
            }
        } catch (e: Throwable) {
            // Catches failures such as a null context or view behind the !! reads, and shows a
            // message only when the activity is not finishing.
            e.printStackTrace()
            activity?.run {
                if (!isFinishing) {
                    AppUtil.showExceptionMsg(this, e)
                }
            }
        }
    }
}

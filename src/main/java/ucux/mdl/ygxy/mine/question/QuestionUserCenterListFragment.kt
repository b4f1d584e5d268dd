/*
 * Shows either the current user's questions or their replies in a list, depending on an int
 * argument set by one of two factory methods and read once in onCreate. A parent pushes data in by
 * calling refreshData with a GtaMine. That call replaces the adapter's items and switches between
 * the list and an empty-state text. The adapter reads its display flags and sends its clicks back
 * through an interaction object defined here, so the scene type and the "more" flag drive both
 * rendering and navigation. If a NestedViewPager is attached before the view is created, it is
 * told which page index this view occupies.
 */
package ucux.mdl.ygxy.mine.question

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.android.widget.viewpager.NestedViewPager
import halo.common.util.orDefault

import kotlin.properties.Delegates

import ucux.app.R
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyDetailFragment
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyListFragment
import ucux.mdl.ygxy.forum.ui.user.MineQuestionListFragment
import ucux.mdl.ygxy.forum.ui.user.MineReplyListFragment
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell
import ucux.mdl.ygxy.mine.GtaMine
import ucux.mdl.ygxy.mine.UserCenter

import kotlin.jvm.JvmStatic

class QuestionUserCenterListFragment : UxFragment() {
    companion object {

        const val SCENE_TYPE_QUESTION = 0
        const val SCENE_TYPE_ANSWER = 1

        /**
         * The two factories differ only in the scene type stored under "extra_type", which
         * onCreate reads back.
         */
        @JvmStatic fun newQuestionInstance() : QuestionUserCenterListFragment {
            return QuestionUserCenterListFragment().apply {
                arguments = Bundle().apply {
                    putInt("extra_type", SCENE_TYPE_QUESTION)
                }
            }
        }

        @JvmStatic fun newAnswerInstance() : QuestionUserCenterListFragment {
            return QuestionUserCenterListFragment().apply {
                arguments = Bundle().apply {
                    putInt("extra_type", SCENE_TYPE_ANSWER)
                }
            }
        }
    }

    private var mSceneType : Int = SCENE_TYPE_QUESTION
    private var mShowMoreAction = false
    private var nestedViewPager : NestedViewPager? = null
    /**
     * The pager must be attached before onCreateView runs, or it never receives this fragment's
     * view.
     */
    fun attachNestedViewPager(viewPager : NestedViewPager) {
        nestedViewPager = viewPager
    }

    fun detachNestedViewPager() {
        nestedViewPager = null
    }

    private var mMultiStateView : MultiStateView by Delegates.notNull()
    private var mRecycler : RecyclerView by Delegates.notNull()
    /**
     * The adapter is built lazily because it needs a context; its first access is in initViews,
     * and context!! throws if the fragment is detached at that moment.
     */
    private val mAdapter : QuestionUserCenterAdapter by lazy {
        QuestionUserCenterAdapter(mAdapterInteraction, context!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key fall back to the question scene, so a fragment built
        // with no arguments lists questions.
        mSceneType = arguments?.getInt("extra_type", SCENE_TYPE_QUESTION).orDefault(SCENE_TYPE_QUESTION)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView =  super.onCreateView(inflater, container, savedInstanceState)
        // The question scene registers at pager position 0 and the answer scene at position 1.
        nestedViewPager?.setViewForPosition(contentView, if (mSceneType == SCENE_TYPE_QUESTION) 0 else 1)
        return contentView
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_user_center_question_list_fragment, container, false)
    }

    override fun initViews(view: View) {
        mRecycler = view.findViewById(R.id.recycler)
        mRecycler.addItemDecoration(ItemDecorationLinearColor(UserCenter.questionItemPadding, 0, 0, true))
        mRecycler.adapter = mAdapter

        mMultiStateView = view.findViewById(R.id.multiStateView)
    }

    /**
     * These getters re-read mSceneType and mShowMoreAction on every call, so values set later by
     * refreshData apply whenever the adapter next binds.
     */
    private val mAdapterInteraction : QuestionUserCenterAdapterInteraction = object : QuestionUserCenterAdapterInteraction {
        override val showDesc: Boolean get() {
            return mSceneType == SCENE_TYPE_ANSWER
        }

        override val showMoreAction: Boolean get() {
            return mShowMoreAction
        }

        override val moreActionText: String get() {
            return if (mSceneType == SCENE_TYPE_ANSWER) "查看更多回答" else "查看更多提问"
        }

        override fun onItemClick(v: View) {
            try {
                // The clicked view's adapter position selects the item. Any failure in the lookup
                // or in starting the activity is caught, printed, and shown to the user only while
                // the activity is not finishing.
                val pos = mRecycler.getChildAdapterPosition(v)
                val item = mAdapter.getItem(pos)
                if (mSceneType == SCENE_TYPE_QUESTION) {
                    // A question item opens the reply list by its id, while an answer item opens
                    // the reply detail using both its parent id and its own id.
                    v.context.startActivity(ForumReplyListFragment.newIntent(context!!, item.vmId))
                } else {
                    v.context.startActivity(ForumReplyDetailFragment.newIntent(v.context, item.vmPid, item.vmId))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                val act = activity
                if (act != null && !act.isFinishing) {
                    AppUtil.showExceptionMsg(act, e)
                }
            }
        }

        override fun onMoreActionClick(v: View) {
            try {
                if (mSceneType == SCENE_TYPE_QUESTION) {
                    v.context.startActivity(MineQuestionListFragment.newIntent(v.context))
                } else {
                    v.context.startActivity(MineReplyListFragment.newIntent(v.context))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                val act = activity
                if (act != null && !act.isFinishing) {
                    AppUtil.showExceptionMsg(act, e)
                }
            }
        }

    }

    /**
     * The more-action flag is set before the items are replaced, so any rebinding triggered by
     * replaceAll reads the new value.
     */
    fun refreshData(data : GtaMine) {
        try {
            if (mSceneType == SCENE_TYPE_ANSWER) {
                mShowMoreAction = data.HasMoreReplies
                mAdapter.replaceAll(data.ForumReplies?.map { ForumVMShell(it) })
            } else {
                mShowMoreAction = data.HasMoreForums
                mAdapter.replaceAll(data.Forums?.map { ForumVMShell(it) })
            }
            // An empty result shows scene-specific text in the multi-state view; otherwise the
            // overlay is hidden and the list shows.
            if (mAdapter.isEmpty()) {
                val showText = if (mSceneType == SCENE_TYPE_QUESTION) "还没有任何提问" else "暂无回答"
                mMultiStateView.showMultiStateText(showText)
            } else {
                mMultiStateView.hideMultiState()
            }
        } catch (ignore: Throwable) {
        }
    }
}

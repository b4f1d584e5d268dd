/*
 * Base fragment that shows one question of a project package, either from data the host activity
 * already holds or by loading it through a subclass-supplied observable. The package id and
 * question index come from arguments built by newArgs, and the index is used to read from and
 * write to the host cache. startLoading drives the path: a cache hit goes straight to
 * onLoadingResult, a miss subscribes to createDataTask, showing the loading state, then the result
 * or an error with tap-to-retry. On success bindData fills the stem and type and hands the option
 * area to the subclass's bindOptContentData.
 */
package ucux.mdl.belmerex.ui.projpkg.question.share

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.view.ViewStub

import halo.common.util.orDefault

import rx.Observable

import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.entity.sws.projpkg.ProjPkgQueBaseDetl
import ucux.frame.activity.base.BaseView
import ucux.frame.activity.base.BaseViewImpl
import ucux.frame.activity.base.impl.ISubscription
import ucux.frame.activity.base.impl.SubscriptionImpl
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.printDebug
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.MultiStateInteraction
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.projpkg.question.student.StudentQuestionActionFragment
import ucux.mdl.belmerex.ui.projpkg.question.teacher.TeacherQuestionActionFragment
import ucux.mdl.belmerex.ui.share.player.AnalysisPlayerViewHelper
import ucux.mdl.belmerex.viewmodel.toAnalysisPlayerData

abstract class QuestionActionBaseFragment<T : ProjPkgQueBaseDetl> : Fragment() {

    /**
     * Holds the network subscriptions started by startLoading so they can be released together in
     * onDetach.
     */
    private val subsDelegate: ISubscription by lazy {
        SubscriptionImpl.newInstance()
    }

    /**
     * Lazy and built from context!!, so it must first be touched while the fragment is attached;
     * initAnalysisView is its only user here.
     */
    private val baseView: BaseView by lazy {
        BaseViewImpl(context!!)
    }

    /**
     * Set only when a subclass calls initAnalysisView; stays null otherwise, so the pause and
     * destroy forwarding below do nothing.
     */
    protected var mAnalysisPlayerHelper: AnalysisPlayerViewHelper? = null


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Stays null if the host does not implement the interface; then there is no cache and
        // every startLoading call fetches from the network.
        mInteraction = context as? QuestionActionFragmentInteraction<T>
    }

    override fun onDetach() {
        super.onDetach()

        mInteraction = null

        try {
            // Unsubscribes pending loads so their callbacks no longer reach this detached
            // fragment.
            subsDelegate.onSubscriptionDetach()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    protected var mProPkgId: Long = 0
    protected var mIndex: Int = 0


    protected var contentLayout: View? = null

    protected var multiStateView: MultiStateInteraction? = null
    private var mInteraction: QuestionActionFragmentInteraction<T>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give id 0 and index 1, matching the 1-based index that the pager
        // adapter passes.
        mProPkgId = arguments?.getLong("extra_data", 0).orDefault()
        mIndex = arguments?.getInt("extra_data1", 1).orDefault()
    }

    override fun onPause() {
        super.onPause()
        mAnalysisPlayerHelper?.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            mAnalysisPlayerHelper?.onDestroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    private var mView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The view is inflated once and kept, so a pager that destroys and recreates this
        // fragment's view gets the same view back with its bound content.
        if (mView == null) {
            mView = inflater.inflate(R.layout.sws_fragment_question_action_base, container, false)

            multiStateView = mView?.findViewById(R.id.multiStateView) as? MultiStateInteraction

            contentLayout = mView?.findViewById(R.id.contentLayout)
        } else {
            // the cached view is reused, so detach it from its previous parent first
            var parent = mView?.getParent();
            if (parent is ViewGroup) {
                parent?.removeView(mView);
            }
        }



        return mView

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, including reuse of the cached view; once the host has
        // stored the result, later runs bind from its cache without a request.
        startLoading()
    }


    protected open fun startLoading() {

        // The host cache is checked first, so a retry or view re-creation after a successful load
        // does not fetch again.
        var data = mInteraction?.getQuestionData(mIndex)

        if (data == null) {

            printDebug("无缓存数据，请求加载。" + mIndex, "QuestionActionBaseFragment")
            var sub = apiScheduler(createDataTask())
                    .subscribe(object : ApiSubscriber<T?>() {
                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            onLoadingError(e)
                        }

                        override fun onNext(t: T?) {
                            super.onNext(t)
                            // The result, even null, is handed to the host first so later
                            // startLoading calls for this index can find it.
                            mInteraction?.onQuestionDataResult(mIndex, t)
                            onLoadingResult(t)
                        }

                        override fun onStart() {
                            super.onStart()
                            // onStart fires on subscription, before any result, so the loading
                            // state is shown first.
                            onLoadingData()
                        }
                    })

            // Tracked so onDetach can cancel it; without this a late result could touch views
            // after detach.
            subsDelegate.addSubscription(sub)
        } else {

            printDebug("取得缓存数据成功" + mIndex, "QuestionActionBaseFragment")
            onLoadingResult(data!!)
        }
    }


    /**
     * Subclasses return the request for this question; it is wrapped by apiScheduler before
     * subscription.
     */
    protected abstract fun createDataTask(): Observable<T>


    /**
     * Hides the content and tells the host this index is loading; any exception is shown to the
     * user only while the activity is not finishing.
     */
    protected open fun onLoadingData() {

        try {
            multiStateView?.showMultiStateLoading()
            contentLayout?.visibility = View.GONE

            mInteraction?.onQuestionDataLoading(mIndex)

        } catch (e: Throwable) {
            e.printStackTrace()
            val activity = activity
            if (activity != null && !activity.isFinishing) {
                AppUtil.showExceptionMsg(activity, e)
            }
        }
    }

    protected open fun onLoadingError(e: Throwable?) {
        try {
            // Tapping the error text calls startLoading again, which re-checks the host cache
            // before requesting.
            multiStateView?.showMultiStateText("加载失败，点击重新加载\n${e.getFriendlyMessage()}") {
                try {
                    startLoading()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
            val activity = activity
            if (activity != null && !activity.isFinishing) {
                AppUtil.showExceptionMsg(activity, e)
            }
        }

    }

    /**
     * A null result, from the host or the network, shows a retry prompt instead of the content.
     */
    private fun onLoadingResult(data: T?) {

        if (data == null) {
            multiStateView?.showMultiStateText("未找到该题目信息，点击重新加载") {
                try {
                    startLoading()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }
        } else {
            multiStateView?.hideMultiState()
            contentLayout?.visibility = View.VISIBLE

            bindData(data)

        }
    }

    protected fun bindData(data: T) {

        var tvStem = mView?.findViewById(R.id.sws_question_item_stem_content) as? TextView
        tvStem?.text = data.Stem

        var tvType = mView?.findViewById(R.id.sws_question_item_type) as? TextView
        // QuestionType 1 to 4 pick fixed labels; any other value, such as 0 or 5, falls to the
        // else label.
        tvType?.text = when (data.QuestionType) {
            1 -> "选择题"
            2 -> "多选题"
            3 -> "判断题"
            4 -> "填空题"

            else -> "其他"
        }

        // Needs mView set by onCreateView and a FrameLayout with this id in the layout; the
        // subclass draws the options into it.
        var contentLayout = mView!!.findViewById(R.id.optionContentLayout) as FrameLayout

        bindOptContentData(data, contentLayout)


    }

    /**
     * Subclasses add their own option views for data into parent.
     */
    protected abstract fun bindOptContentData(data: T, parent: ViewGroup)


    /**
     * Subclasses call this with the view that holds the ViewStub; the stub is inflated first so
     * the player helper can find its views under view.
     */
    protected fun initAnalysisView(view: View, viewStubId: Int, data: ProjPkgQueBaseDetl) {
        val vAnalysisStub = view.findViewById(viewStubId) as ViewStub
        // Making a ViewStub visible inflates its layout in place.
        vAnalysisStub.visibility = View.VISIBLE


        // Replaces any helper from an earlier call; only the latest one receives onPause and
        // onDestroy.
        mAnalysisPlayerHelper = AnalysisPlayerViewHelper(view, baseView)
        mAnalysisPlayerHelper?.bindData(data.toAnalysisPlayerData())

    }

    companion object {


        /**
         * Keys must match those read in onCreate: extra_data holds the package id and extra_data1
         * the index.
         */
        @JvmStatic
        fun newArgs(projId: Long, index: Int): Bundle {

            val args = Bundle()
            args.putLong("extra_data", projId)
            args.putInt("extra_data1", index)

            return args
        }




        /**
         * The student and teacher factories differ only in the fragment class created; both use
         * newArgs.
         */
        @JvmStatic
        fun newStudentQuestionActionFragment(projId: Long, index: Int): StudentQuestionActionFragment {
            val fragment = StudentQuestionActionFragment()
            fragment.arguments = newArgs(projId, index)
            return fragment
        }


        @JvmStatic
        fun newTeacherQuestionActionFragment(projId: Long, index: Int): TeacherQuestionActionFragment {

            val fragment = TeacherQuestionActionFragment()
            fragment.arguments = newArgs(projId, index)
            return fragment
        }


    }
}

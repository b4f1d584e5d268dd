/*
 * Shows the details of one question, which it loads by a reference id. The id comes from the
 * fragment arguments in onCreate, or from refresh, which replaces it and loads again. Each request
 * first hides the navMore button and shows a loading state. On success, bindData fills the views,
 * shows navMore and stores the QuestionVM on it as a tag. onClick reads that tag and passes the
 * back and add-to-package clicks to a host that implements SwsQuestionDetlInteraction. The
 * analysis player helper is built lazily and is paused and destroyed along with the fragment.
 */
package ucux.mdl.belmerex.ui.questionlib.quesionlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import halo.common.util.orDefault

import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.entity.sws.question.QuestionDetl
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.common.widget.MultiStateInteraction
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.api.SwsCommonApi
import ucux.mdl.belmerex.ui.questionlib.vh.QuestionStemInfoSelectableChoiceVH
import ucux.mdl.belmerex.ui.share.player.AnalysisPlayerViewHelper
import ucux.mdl.belmerex.viewmodel.toAnalysisPlayerData
import ucux.mdl.belmerex.viewmodel.quesion.toQuestionVM
import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

class SwsQuestionDetlFragment : UxFragment(), View.OnClickListener {

    private lateinit var questionStemWithOptionVH: QuestionStemInfoSelectableChoiceVH
    private lateinit var navMore: TextView
    private lateinit var multiStateView: MultiStateInteraction

    /**
     * A value of -1 means no id was given. Both request callbacks compare their own id against
     * this field to drop stale responses.
     */
    private var mRefResId: Long = -1

    /**
     * This is set only when the attaching context implements the interface. It is null otherwise
     * and after detach, so the click handlers then do nothing.
     */
    private var mInteraction: SwsQuestionDetlInteraction? = null

    /**
     * The helper is built on first use from the fragment's view, so view!! throws if it is first
     * touched when there is no view.
     */
    private val mAnalysisPlayerHelper: AnalysisPlayerViewHelper by lazy {
        AnalysisPlayerViewHelper(view!!, baseView)
    }

    companion object {
        @JvmStatic
        fun newInstance(refResId: Long) = SwsQuestionDetlFragment().apply {
            // newArgs stores the id under "extra_data", the same key that onCreate and refresh
            // use.
            arguments = newArgs(refResId)
        }

        @JvmStatic
        fun newArgs(refResId: Long): Bundle =
                Bundle().apply { putLong("extra_data", refResId) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, the id is -1.
        mRefResId = arguments?.getLong("extra_data", -1).orDefault(-1L)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is SwsQuestionDetlInteraction)
            mInteraction = context
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
    }

    override fun onPause() {
        super.onPause()
        // The catch blocks here and in onDestroy swallow any Throwable from the helper, including
        // one from its lazy creation.
        try {
            mAnalysisPlayerHelper.onPause()
        } catch (ignore: Throwable) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            mAnalysisPlayerHelper.onDestroy()
        } catch (ignore: Throwable) {
        }
    }

    override fun initViews(view: View) {
        view.findViewById<View>(R.id.navBack).setOnClickListener(this)
        (view.findViewById(R.id.navTitle) as TextView).text = "题目详情"
        navMore = (view.findViewById(R.id.navMore) as TextView)
        navMore.setOnClickListener(this)
        navMore.text = "加入备课包"
        // The button stays hidden until bindData has a question to attach to it.
        navMore.visibility = View.GONE

        multiStateView = view.findViewById(R.id.multiStateView) as MultiStateInteraction

        questionStemWithOptionVH = QuestionStemInfoSelectableChoiceVH(view) {}
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.sws_fragment_question_detl, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request starts only once the views exist, because its callbacks use multiStateView
        // and navMore.
        startRequestData()
    }

    override fun onClick(v: View) {
        context?.run {
            try {
                when (v.id) {
                    R.id.navBack -> mInteraction?.onSwsQuestionDetlCloseClick()
                    R.id.navMore -> {
                        // bindData sets this tag. Before any successful load the tag is absent, so
                        // the click does nothing.
                        val data = v.getTag(R.id.tag_data)
                        if (data is QuestionVM)
                            mInteraction?.onSwsQuestionDetlAddPrePkg(data)
                        else {}
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(this, e)
            }
        }
    }

    fun refresh(refResId: Long) {
        context?.run {
            try {
                // Asking for the same id does not reload. A new id is also written into the
                // arguments, so a recreated fragment reads it in onCreate.
                if (mRefResId != refResId) {
                    mRefResId = refResId
                    if (arguments == null) arguments = newArgs(refResId)
                    else arguments!!.putLong("extra_data", refResId)
                    startRequestData()
                }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(this, e)
            }
        }
    }

    /**
     * Each call adds a new subscription; earlier ones are not cancelled, but a response for an id
     * other than the current mRefResId is ignored.
     */
    private fun startRequestData() {
        // The id is captured here so the callbacks can spot stale responses. For example, after
        // refresh(5) and then refresh(7), a reply for 5 carries requestId 5, which is not 7, so it
        // is ignored.
        val requestId = mRefResId
        val sub = SwsCommonApi.getQuestionDetl(requestId)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<QuestionDetl?>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (requestId != mRefResId) return
                        // Tapping the error text starts a new request for whatever mRefResId holds
                        // at that moment.
                        multiStateView.showMultiStateText("获取题目详情失败，点击重新加载\n${e?.getFriendlyMessage()}") {
                            startRequestData()
                        }
                    }

                    override fun onNext(data: QuestionDetl?) {
                        super.onNext(data)
                        if (requestId != mRefResId) return
                        if (data == null)
                            // A null result shows a not-found message that offers no retry.
                            multiStateView.showMultiStateText("未找到该题目信息")
                        else {
                            multiStateView.hideMultiState()
                            bindData(data)
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        // The button is hidden while loading, so a tag from a previous question is
                        // not offered.
                        navMore.visibility = View.GONE
                        multiStateView.showMultiStateLoading()
                    }
                })
        // The subscription is registered with subsDelegate and is not stored anywhere else.
        subsDelegate.addSubscription(sub)
    }

    private fun bindData(detl: QuestionDetl) {
        // This one view model feeds the stem view holder, the answer text and the navMore tag.
        val vm = detl.toQuestionVM()

        navMore.visibility = View.VISIBLE
        navMore.setTag(R.id.tag_data, vm)

        questionStemWithOptionVH.bindData(vm)
        // The image is hidden after the view holder binds, which overrides any visibility that
        // bindData set.
        questionStemWithOptionVH.checkImage.visibility = View.GONE

        view!!.findViewById<TextView>(R.id.answerText).text = vm.answerOptionContentString
        mAnalysisPlayerHelper.bindData(detl.toAnalysisPlayerData())

        view!!.findViewById<TextView>(R.id.subjectText).text = detl.SubjectName//专业
        view!!.findViewById<TextView>(R.id.gradeText).text = detl.PopGradeName//学段年级（公共）
        // Question types 1 to 4 map to their labels, and any other value, such as 0 or 5, shows
        // the fallback label.
        view!!.findViewById<TextView>(R.id.txText).text = when (vm.QuestionType) {//题型
            1 -> "选择题"
            2 -> "多选题"
            3 -> "判断题"
            4 -> "填空题"
            else -> "其他"
        }
        view!!.findViewById<TextView>(R.id.lyText).text = detl.Source//来源（公共）
        view!!.findViewById<TextView>(R.id.jfText).text = detl.TextBookName//教辅资料
    }
}

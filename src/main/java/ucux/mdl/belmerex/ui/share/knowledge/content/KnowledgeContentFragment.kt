/*
 * Shows a checkable knowledge list for one grade and subject, lets the user confirm or reset the
 * selection, and hands the confirmed Knowledge entries to the host context. The grade and subject
 * IDs come from the fragment arguments. initViews then wires the buttons and the list and starts a
 * load through the list helper. The helper's callbacks fill the adapter and switch the multi-state
 * view between loading, empty and error. Adapter callbacks keep the confirm button label showing
 * the checked count. When the fragment is shown again, it compares its IDs with the host's and
 * reloads if they differ.
 */
package ucux.mdl.belmerex.ui.share.knowledge.content

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault
import ucux.core.app.CoreApp
import ucux.core.getFriendlyMessage
import ucux.entity.sws.common.Knowledge
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.common.widget.MultiStateInteraction
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.knowledge.KnowledgeAdapter
import ucux.mdl.belmerex.ui.share.knowledge.KnowledgeAdapterInteraction

class KnowledgeContentFragment : UxFragment(), View.OnClickListener{


    /**
     * 选择完成后点击的按钮
     */
    protected lateinit var mOkBtn: Button
    /**
     * 重置选择结果的按钮
     */
    protected lateinit var mResetBtn: Button

    private var mSubjectId: Long = 0L
    private var mGradeId: Long = 0L

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mMultiStateView: MultiStateInteraction

    private var mInteraction: KnowledgeContentFragmentInteraction? = null

    /**
     * Built lazily because it needs context. It is first touched in initViews, after attach. Both
     * callbacks write mOkBtn, so they depend on initViews having assigned the button.
     */
    val adapter: KnowledgeAdapter by lazy {
        KnowledgeAdapter(context!!, object : KnowledgeAdapterInteraction {
            override fun onKnowledgeListCheckChanged(checkedList: List<KnowledgeDataWrapper>?) {
                // Example: three checked entries give the label 确定(3); a null or empty list gives
                // plain 确定.
                if (checkedList.isNullOrEmpty()) {
                    mOkBtn.text = "确定"
                } else {
                    mOkBtn.text = "确定(${checkedList?.size})"
                }
            }

            override fun onKnowledgeCheckChanged(data: KnowledgeDataWrapper) {
                // Reads the total from the adapter rather than from the toggled item, so the label
                // counts every check.
                var checkCount = adapter.checkCount
                if (checkCount <= 0) {
                    mOkBtn.text = "确定"
                } else {
                    mOkBtn.text = "确定($checkCount)"
                }
            }

        })
    }

    private val mHelper = object : KnowledgeContentListHelper() {
        override fun onRequestKnowledgeWrapperListResult(knowledgeWrapperList: MutableList<KnowledgeDataWrapper>, selected: List<Knowledge>?) {
            adapter.replaceAll(knowledgeWrapperList)
            // An empty result shows a text state in place of an empty list.
            if (adapter.itemCount <= 0) {
                mMultiStateView.showMultiStateText("无相关信息")
            } else {
                mMultiStateView.hideMultiState()
            }
        }

        override fun requestKnowledgeListLoading() {
            mMultiStateView.showMultiStateLoading()
        }

        override fun requestKnowledgeListError(e: Throwable?) {
            // Tapping the error text retries with whatever subject and grade IDs are current at
            // that moment.
            mMultiStateView.showMultiStateText("请求失败，点击重新加载\n${e?.getFriendlyMessage()}") {
                startRequestData()
            }
        }
    }

    companion object {
        /**
         * Grade is stored under extra_data and subject under extra_data1. onCreate reads them back
         * with the same keys.
         */
        fun newInstance(gradeId: Long, subjectId: Long): KnowledgeContentFragment {
            val args = Bundle()
            args.putLong("extra_data", gradeId)
            args.putLong("extra_data1", subjectId)
            val fragment = KnowledgeContentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGradeId = arguments?.getLong("extra_data").orDefault()
        mSubjectId = arguments?.getLong("extra_data1").orDefault()
    }

    override fun initViews(view: View) {
        mOkBtn = view.findViewById(R.id.sws_btn_confirm) as Button
        mOkBtn.setOnClickListener(this)

        mResetBtn = view.findViewById(R.id.sws_btn_reset) as Button
        mResetBtn.setOnClickListener(this)

        mRecyclerView = view.findViewById(R.id.recyclerView) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.addItemDecoration(ItemDecorationLinearColor(1, context!!.resources.getColor(R.color.divider_gray)))
        mRecyclerView.adapter = adapter

        mMultiStateView = view.findViewById(R.id.multiStateView) as MultiStateInteraction

        // Runs last, after mMultiStateView is assigned, because the helper's callbacks use it.
        startRequestData()
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_knowledge_content_select, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host receives selections only if the attaching context implements the interaction;
        // otherwise confirm has no effect.
        if (context != null && context is KnowledgeContentFragmentInteraction) {
            mInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
    }

    override fun onClick(v: View?) {
        context?.run {
            try {
                when (v?.id) {
                    R.id.sws_btn_confirm -> {
                        mInteraction?.run {
                            // Unwraps each checked wrapper to its Knowledge before passing the
                            // list to the host.
                            this.onKnowledgeDataSelected(adapter.checkedList.map { it.data })
                        }
                    }
                    R.id.sws_btn_reset -> {
                        // The adapter's override also reports the resulting checked list, which
                        // updates the button label.
                        adapter.clearCheckState()
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(this, e)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        try {
            mInteraction?.run {
                if (hidden) {
                    //do nothing
                } else {
                    // Reloads only when the host's grade or subject differs from the IDs this
                    // fragment last used.
                    if (mSubjectId != this.getUnionSubjectId() || mGradeId != this.getUnionGradeId()) {
                        updateSubjectAndGradeId(this.getUnionSubjectId(), this.getUnionGradeId())
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Takes subject before grade, the reverse of newInstance. A request starts only when either ID
     * changed.
     */
    fun updateSubjectAndGradeId(subjectId: Long, gradeId: Long) {
        try {
            if (subjectId != mSubjectId || mGradeId != gradeId) {
                mSubjectId = subjectId
                mGradeId = gradeId
                startRequestData()
            }
        } catch (e: Throwable) {
        }
    }

    internal fun startRequestData() {
        mHelper.requestUpdateKnowledgeList(mSubjectId, mGradeId)
    }
}

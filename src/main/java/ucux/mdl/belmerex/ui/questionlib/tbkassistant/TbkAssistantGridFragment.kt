/*
 * Shows a two-column grid of assistant entries for one grade and subject, and passes the tapped
 * entry to the host activity. The ids arrive in the fragment arguments and reach the presenter in
 * onCreate. The first request runs from initViews, once the views exist. The presenter calls back
 * into the loading, error and result methods, which switch the multi-state view and fill the
 * adapter.
 */
package ucux.mdl.belmerex.ui.questionlib.tbkassistant

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import halo.common.util.orDefault
import ucux.core.getFriendlyMessage
import ucux.core.app.CoreApp
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.common.widget.MultiStateInteraction
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.common.TbkAssistantBriefVM

class TbkAssistantGridFragment : UxFragment(), TbkAssistantGridView {

    companion object {
        /**
         * The grade goes under "extra_data" and the subject under "extra_data1", and onCreate
         * reads them back by the same keys.
         */
        fun newInstance(gradeId: Long, subjectId: Long): TbkAssistantGridFragment {

            val args = Bundle()
            args.putLong("extra_data", gradeId)
            args.putLong("extra_data1", subjectId)

            val fragment = TbkAssistantGridFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var mGradeId: Long = 0
    private var mSubjectId: Long = 0

    private lateinit var multiStateView: MultiStateInteraction
    internal lateinit var mRecyclerView: RecyclerView

    /**
     * Built on first use, which happens in initViews, so a context must be attached by then. The
     * click callback looks up the tapped item and passes it to the host listener, if there is one.
     */
    internal val mAdapter: TbkAssistantGridAdapter by lazy {
        TbkAssistantGridAdapter(context!!) { view ->
            context?.apply {
                try {
                    // The tapped view is mapped back to its adapter position; any failure in the
                    // lookup is shown as an alert, not thrown.
                    val pos = mRecyclerView.getChildAdapterPosition(view)
                    val emt = mAdapter.getItem(pos)
                    mInteraction?.onTbkAssistantSelect(emt)
                } catch (e: Exception) {
                    CoreApp.instance().funcDelegate.alertException(this, e)
                }
            }
        }
    }

    private val mPresenter: TbkAssistantGridPresenter by lazy {
        TbkAssistantGridPresenter(this)
    }

    internal var mInteraction: TbkAssistantGridFragmentInteraction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGradeId = arguments?.getLong("extra_data").orDefault()
        mSubjectId = arguments?.getLong("extra_data1").orDefault()
        // Only the presenter's ids are set here; no request runs until initViews.
        mPresenter.updateSubjectAndGradeId(mSubjectId, mGradeId)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host is kept as the listener only if it implements the interaction interface, and
        // onDetach clears it again.
        if (context != null && context is TbkAssistantGridFragmentInteraction) {
            mInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        try {
            // On becoming visible, the host's current union ids are pulled in, so a pick made
            // elsewhere while this was hidden reloads the grid. Any Throwable is discarded, which
            // leaves the list unchanged.
            if (mInteraction != null && !hidden) {
                if (mSubjectId != mInteraction!!.getUnionSubjectId() ||
                        mGradeId != mInteraction!!.getUnionGradeId()) {
                    updateSubjectAndGradeId(mInteraction!!.getUnionSubjectId(),
                            mInteraction!!.getUnionGradeId())
                }
            }
        } catch (t: Throwable) {

        }
    }

    fun updateSubjectAndGradeId(subjectId: Long, gradeId: Long) {
        try {
            // An unchanged pair returns early, so repeated calls with the same ids send no new
            // request.
            if (subjectId == mSubjectId &&
                    mGradeId == gradeId) {
                return
            }
            mSubjectId = subjectId
            mGradeId = gradeId
            // The presenter reads its own copy of the ids when it builds the request, so it must
            // be updated before startRequestData.
            mPresenter.updateSubjectAndGradeId(subjectId, gradeId)
            startRequestData()
        } catch (t: Throwable) {

        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?,
                                     savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_tbkassistant_list, container, false)
    }

    override fun initViews(view: View) {
        multiStateView = view.findViewById(R.id.multiStateView) as MultiStateInteraction
        mRecyclerView = view.findViewById(R.id.recyclerView) as RecyclerView

        val layoutManager = GridLayoutManager(context, 2)
        mRecyclerView.layoutManager = layoutManager
        // The adapter's view type doubles as the span count in this two-column grid: a type of 2
        // fills the row, and a type of 1 takes one column.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return mAdapter.getItemViewType(position)
            }
        }
        mRecyclerView.adapter = mAdapter

        startRequestData()
    }

    private fun startRequestData() {
        mPresenter.getTbkAssistants()
    }

    override fun requestTbkAssistantListLoading() {
        this.multiStateView.showMultiStateLoading()
    }

    override fun requestTbkAssistantListError(e: Throwable?) {
        // Tapping the text retries the same request.
        multiStateView.showMultiStateText("获取数据失败，" +
                (e?.getFriendlyMessage()) +
                "\n\n点击重新加载") {
            startRequestData()
        }
    }

    override fun requestTbkAssistantListResult(result: List<TbkAssistantBriefVM>?) {
        this.mAdapter.replaceAll(result)
        // The count is read after replaceAll, so the no-data text follows whatever the adapter now
        // holds. Unlike the error text, it offers no retry.
        if (this.mAdapter.itemCount <= 0) {
            multiStateView.showMultiStateText("无相关信息。")
        } else {
            multiStateView.hideMultiState()
        }
    }


}

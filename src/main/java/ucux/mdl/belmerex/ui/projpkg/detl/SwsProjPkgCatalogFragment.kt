/*
 * Lists the course items of a project package as title rows, with the question entry drawn
 * differently. The host activity, found at attach time as SwsProjPkgItemListInteraction, supplies
 * the list and also receives the clicks. A click finds the row's item by its adapter position and
 * sends question entries and ordinary items to different callbacks.
 */
package ucux.mdl.belmerex.ui.projpkg.detl

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.widget.ItemDecorationLinearColor
import ucux.frame.TryUI
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.common.widget.listtitle.ListTitleVH
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgItemVM
import ucux.mdl.belmerex.viewmodel.projpkg.SpecialProjPkgItemQuestionVM

/**
 * 课题包目录：课程项列表，题目入口排在最后；列表由宿主提供
 */
class SwsProjPkgCatalogFragment : UxFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): SwsProjPkgCatalogFragment = SwsProjPkgCatalogFragment()
    }

    private var mInteraction: SwsProjPkgItemListInteraction? = null

    private val mAdapter: QuickRecycleAdapter<ProjPkgItemVM, ListTitleVH> by lazy {
        // context!! throws if the adapter is first used while the fragment is detached.
        object : QuickRecycleAdapter<ProjPkgItemVM, ListTitleVH>(context!!) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    ListTitleVH(mCtx, parent).setOnClickListener(this@SwsProjPkgCatalogFragment::onItemClick)

            override fun onBindViewHolder(holder: ListTitleVH, position: Int) {
                val item = getItem(position)
                holder.bindData(item)
                // The question entry keeps the common binding, then replaces the heading and shows
                // a count. For example, a queCount of 5 gives 共5题.
                if (item is SpecialProjPkgItemQuestionVM) {
                    holder.headingText.text = "题目"
                    holder.descText.visibility = View.VISIBLE
                    holder.descText.text = "共${item.queCount}题"
                }
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // If the host does not implement the interface, this stays null: clicks are ignored and
        // replaceAll receives null.
        mInteraction = context as? SwsProjPkgItemListInteraction
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.sws_fragment_proj_pkg_catalog, container, false)

    override fun initViews(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(1, recyclerView.context.resources.getColor(R.color.divider_gray)))
        recyclerView.adapter = mAdapter
        mAdapter.replaceAll(mInteraction?.getProjPkgItemList())
    }

    private fun onItemClick(v: View) {
        TryUI {
            val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
            // The row's adapter position maps the clicked view back to its item, so rows need no
            // stored index.
            val item = mAdapter.getItem(recyclerView.getChildAdapterPosition(v))
            if (item is SpecialProjPkgItemQuestionVM)
                mInteraction?.onQuestionBottomLayoutClick()
            else
                mInteraction?.onProjPkgItemClick(item)
        }
    }
}

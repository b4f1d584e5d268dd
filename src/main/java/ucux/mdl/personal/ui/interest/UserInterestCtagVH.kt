/*
 * Shows one interest category as a row made of an optional title and a two-column grid of
 * checkboxes, one per interest. The outer holder owns an inner adapter, and each inner holder
 * writes its checkbox state into the interest's IsSelect flag before passing that interest to the
 * onCheckChanged callback given at construction. Call bindData on each binding to refresh the
 * title and replace the grid's items.
 */
package ucux.mdl.personal.ui.interest

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.util.dimen
import halo.common.android.widget.ItemDecorationGrid
import ucux.mdl.personal.R
import ucux.mdl.personal.model.UserInterest
import ucux.mdl.personal.model.UserInterestCatg

class UserInterestCtagVH(val inflater: LayoutInflater,parent: ViewGroup?, val onCheckChanged:(UserInterest) ->Unit) : RecyclerView.ViewHolder(inflater.inflate(R.layout.user_interest_select_ctag_item, parent, false)) {

    /**
     * Built once per holder and reused for every category bound to it, because bindData swaps its
     * items. Every inner holder gets this holder's inflater and the same onCheckChanged callback.
     */
    private val mInnerAdapter= object: QuickRecycleAdapter<UserInterest, InterestVH>(itemView.context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestVH {
            return InterestVH(inflater, parent, onCheckChanged)
        }

        override fun onBindViewHolder(holder: InterestVH, position: Int) {
            holder.bindData(getItem(position))
        }
    }

    init {
        itemView.findViewById<View>(R.id.recycler).let {
            (it  as RecyclerView).run {
                // The grid has two columns, and the decoration's span count below must stay at the
                // same value for spacing to line up.
                layoutManager = GridLayoutManager(it.context, 2)
                // Spacing is added only between cells, and no outer left, right, top or bottom
                // edges are drawn or reserved.
                addItemDecoration(
                        ItemDecorationGrid.Builder()
                                .setDrawLREdge(false)
                                .setIncludeLREdge(false)
                                .setDrawTBEdge(false)
                                .setIncludeTBEdge(false)
                                .setSpaceSize(it.dimen(R.dimen.margin_view))
                                .setSpanCount(2)
                                .build())
                adapter = mInnerAdapter
            }
        }

    }

    fun bindData(data: UserInterestCatg){
        itemView.findViewById<View>(R.id.nameText).let {
            (it as TextView).run {
                // When IsShow is false the title is set to GONE so it takes no space, and its old
                // text is left unchanged.
                if(data.IsShow) {
                    text = data.CatgName
                    visibility = View.VISIBLE
                }else{
                    visibility = View.GONE
                }

            }
        }

        // Replaces the grid's contents with this category's interests, so a recycled holder never
        // shows the previous category's items.
        mInnerAdapter.replaceAll(data.Interestes)

    }

    private class InterestVH(inflater: LayoutInflater,parent: ViewGroup?,
                             val onCheckChanged:(UserInterest) ->Unit) : RecyclerView.ViewHolder(inflater.inflate(R.layout.user_interest_select_item, parent, false)),
            CompoundButton.OnCheckedChangeListener{

        /**
         * Stays null until the first bindData call, and a toggle before then changes nothing.
         */
        private var mData: UserInterest? = null

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            mData?.let {
                // Mutates the shared model object, so the selection persists in the category list
                // that the outer adapter later counts and collects.
                it.IsSelect=isChecked
                onCheckChanged(it)
            }

        }

        fun bindData(data: UserInterest) {
            mData = data
            itemView.findViewById<View>(R.id.checkbox).let {
                (it as CheckBox).run {
                    text = data.Name
                    // detach the listener so restoring the state does not report a change
                    setOnCheckedChangeListener(null)
                    isChecked = data.IsSelect
                    setOnCheckedChangeListener(this@InterestVH)
                }

            }
        }
    }

}

/*
 * Lists interest categories, each shown by a UserInterestCtagVH, and reports the total number of
 * selected interests whenever any checkbox changes. Selection state lives only in the IsSelect
 * flags of the model lists, so counting and fetching read those flags directly.
 */
package ucux.mdl.personal.ui.interest

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import halo.common.android.adapter.QuickRecycleAdapter
import ucux.mdl.personal.model.UserInterest
import ucux.mdl.personal.model.UserInterestCatg

class UserInterestSelectAdapter(ctx: Context,val onItemCheckedCountChanged:(Int) ->Unit) : QuickRecycleAdapter<UserInterestCatg, UserInterestCtagVH>(ctx) {
    val inflater= mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserInterestCtagVH {
        // Each category holder gets a reference to this adapter's handler, so a toggle in any
        // category is routed back here.
        return UserInterestCtagVH(inflater, parent, ::onItemCheckChanged)
    }

    override fun onBindViewHolder(holder: UserInterestCtagVH, position: Int) {
        holder.bindData(getItem(position))
    }

    private fun onItemCheckChanged(data: UserInterest){
        // Recounts across all categories instead of adding or subtracting one. For example, 2
        // selected in one category and 1 in another reports 3.
        onItemCheckedCountChanged(calSelectedCount())

    }

    //收集所有分类中选中的兴趣
    fun fetchSelectedItems(): List<UserInterest>? {
        // Keeps category order and then interest order within each category. The result is an
        // empty list when nothing is selected.
        return mDataList.flatMap { it.Interestes.filter { it.IsSelect } }
    }

    /**
     * Starts from 0 and adds each category's selected count, so an empty adapter yields 0.
     */
    fun calSelectedCount():Int = mDataList.foldRight(0) { right,acc ->
        acc+right.Interestes.count { it.IsSelect }
    }
}

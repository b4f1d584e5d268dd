/*
 * A recycler adapter for the package selection dialog, binding PrePkgDetlVM items to
 * SwsPrePkgSelectVH rows. It reaches the dialog through the factory that built it. On each
 * selection change it updates owner.fragment.mAdapter, the dialog's adapter list.
 */
package ucux.mdl.belmerex.ui.prepare.display

import android.content.Context
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

/**
 * adapter
 */
class SwsPrePkgSelectAdapter internal constructor(
        private val owner: SwsPrePkgSelectAdapterFactory,
        context: Context
): QuickRecycleAdapter<PrePkgDetlVM, SwsPrePkgSelectVH>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwsPrePkgSelectVH {
        // The callback runs when a row's selection changes; the holder needs an attached fragment
        // because context is force-unwrapped.
        return SwsPrePkgSelectVH(owner.fragment.context!!, parent) {
            // Keeps selection single: selecting one item clears every other item with a different
            // PrePkgID; deselecting leaves the others unchanged.
            if(it.isSelect){
                for(vm in owner.fragment.mAdapter.getDataList()) {
                    vm.isSelect = it.PrePkgID == vm.PrePkgID
                }
                // The whole list is rebound because any row, not only the clicked one, may have
                // changed its check.
                owner.fragment.mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: SwsPrePkgSelectVH, position: Int) {
        holder.bindData(getItem(position))
    }

}

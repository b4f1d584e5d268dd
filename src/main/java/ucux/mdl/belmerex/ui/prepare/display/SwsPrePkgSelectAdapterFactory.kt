/*
 * Builds the selection adapter when called and passes itself, so the adapter can reach the dialog
 * fragment later. Each call makes a new adapter; caching is left to the lazy property that holds
 * it.
 */
package ucux.mdl.belmerex.ui.prepare.display

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

/**
 * Initializer of the dialog's lazy adapter: builds the single-choice adapter on the fragment's
 * context, so it must first run while the fragment is attached.
 */
internal class SwsPrePkgSelectAdapterFactory(val fragment: SwsPrePkgSelectDialogFragment)
    : () -> QuickRecycleAdapter<PrePkgDetlVM, SwsPrePkgSelectVH> {

    override fun invoke(): QuickRecycleAdapter<PrePkgDetlVM, SwsPrePkgSelectVH> {
        return SwsPrePkgSelectAdapter(this, fragment.context!!)
    }
}

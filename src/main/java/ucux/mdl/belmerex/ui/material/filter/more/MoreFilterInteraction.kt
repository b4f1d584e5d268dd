/*
 * Receives the source, sort and order chosen in MoreFilterView.
 */
package ucux.mdl.belmerex.ui.material.filter.more

interface MoreFilterInteraction {

    fun onMoreFilterResult(sourceType: Int, sortByType: Int, isAsc: Boolean)

}

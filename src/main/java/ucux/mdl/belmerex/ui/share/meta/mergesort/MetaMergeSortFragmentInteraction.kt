/*
 * Contract for the host activity: it supplies the items to show and receives sort or merge
 * requests along with the sending fragment.
 */
package ucux.mdl.belmerex.ui.share.meta.mergesort

import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

interface MetaMergeSortFragmentInteraction {
    val mergeSortMetaList: List<MetaDetlVM>?
    fun requestSortMetaItemList(data: List<MetaDetlVM>,sender: MetaMergeSortFragment)
    fun requestMergeMetaItemList(dataList: List<MetaDetlVM>,sender: MetaMergeSortFragment)
}

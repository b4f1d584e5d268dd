package ucux.mdl.belmerex.ui.share.meta.select

import ucux.entity.sws.common.Knowledge
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

/**
 * Implemented by the hosting activity to share the current selection
 * with [MetaSelectListFragment] and receive selection changes.
 */
interface OnMetaSelectFragmentInteraction : OnMetaDataSelectListener{

    /**
     * Knowledge entities currently selected by the host.
     */
    val selectKnowledges: List<Knowledge>?

    val selectMetaList: List<MetaDetlVM>?
}

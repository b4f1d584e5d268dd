/*
 * Receives a row's selection changes, one call per direction.
 */
package ucux.mdl.belmerex.ui.share.meta.select

import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

interface OnMetaDataSelectListener {

    fun onMetaDataSelect(data: MetaDetlVM)
    fun onMetaDataUnSelect(data: MetaDetlVM)
}

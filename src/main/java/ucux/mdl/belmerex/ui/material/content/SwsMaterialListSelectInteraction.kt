/*
 * Callback contract that lets a list report item toggles and read back the current selections.
 */
package ucux.mdl.belmerex.ui.material.content

import ucux.mdl.belmerex.viewmodel.common.MaterialVM

interface SwsMaterialListSelectInteraction {
    fun onMaterialItemSelectChanged(item: MaterialVM)
    val selectedMaterialItemList: List<MaterialVM>?
}

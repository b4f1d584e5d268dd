/*
 * Callback through which the type filter hands back the confirmed selection.
 */
package ucux.mdl.belmerex.ui.material.filter.type

import ucux.mdl.belmerex.viewmodel.common.MaterialTypeVM

interface MaterialTypeFilterInteraction {
    fun onMaterialTypeFilterResult(data: List<MaterialTypeVM>?)
}

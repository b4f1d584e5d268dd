/*
 * Render callbacks the presenter calls for loading, a received type list, or failure.
 */
package ucux.mdl.belmerex.ui.material.filter.type

import ucux.mdl.belmerex.viewmodel.common.MaterialTypeVM

interface MaterialTypeView {
    fun renderRequestMaterialTypeLoading()

    fun renderRequestMaterialTypeResult(result: List<MaterialTypeVM>?)

    fun renderRequestMaterialTypeError(e: Throwable?)
}

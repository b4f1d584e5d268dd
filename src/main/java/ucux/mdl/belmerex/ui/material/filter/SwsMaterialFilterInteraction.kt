/*
 * Callbacks through which the material list filter reports each filter's chosen items, which may
 * be null, and learns that a filter popup has closed; it also inherits the more-filter result
 * callback.
 */
package ucux.mdl.belmerex.ui.material.filter

import ucux.entity.sws.common.Knowledge
import ucux.mdl.belmerex.ui.material.filter.more.MoreFilterInteraction
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM
import ucux.mdl.belmerex.viewmodel.common.MaterialTypeVM

interface SwsMaterialFilterInteraction : MoreFilterInteraction {

    fun onKnowledgeFilterSelect(data: List<Knowledge>?)

    fun onMaterialTypeFilterSelect(data: List<MaterialTypeVM>?)

    fun onChapterFilterSelect(data: List<ChapterNodeVM>?)

    fun onFilterPopupDismiss()
}

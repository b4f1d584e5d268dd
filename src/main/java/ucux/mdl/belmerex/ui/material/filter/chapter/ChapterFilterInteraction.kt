/*
 * Host contract for the chapter filter: it supplies grade and subject ids and receives the
 * confirmed chapters.
 */
package ucux.mdl.belmerex.ui.material.filter.chapter

import ucux.mdl.belmerex.ui.share.GradeSubjectIDUnionInteraction
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM

interface ChapterFilterInteraction:GradeSubjectIDUnionInteraction {
    fun onChapterFilterResult(data: List<ChapterNodeVM>?)
}

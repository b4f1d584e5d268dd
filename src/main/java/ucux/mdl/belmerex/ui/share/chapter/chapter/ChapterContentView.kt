/*
 * Callbacks for showing progress, failure and loaded chapter nodes of a chapter list request.
 */
package ucux.mdl.belmerex.ui.share.chapter.chapter

import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM

interface ChapterContentView{
    fun renderRequestChapterListError(e: Throwable?)
    fun renderRequestChapterListProcess()
    fun renderRequestChapterListResult(result : List<ChapterNodeVM>?)
}

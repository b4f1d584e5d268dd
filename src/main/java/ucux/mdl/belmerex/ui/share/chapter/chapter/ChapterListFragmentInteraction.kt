/*
 * Host callbacks for closing the chapter panel or confirming checked chapters.
 */
package ucux.mdl.belmerex.ui.share.chapter.chapter

import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM

interface ChapterListFragmentInteraction {
    fun onChapterListFragmentCloseClick()
    fun onChapterListSelect(data: List<ChapterNodeVM>?)
}

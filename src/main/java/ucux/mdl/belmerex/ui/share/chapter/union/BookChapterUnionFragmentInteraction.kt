/*
 * Host contract for the chapter picker; onAttach looks it up by casting the context, and results
 * arrive through the single method here.
 */
package ucux.mdl.belmerex.ui.share.chapter.union

import ucux.entity.sws.common.Chapter
import ucux.mdl.belmerex.ui.share.chapter.union.view.BookChapterUnionContentInteraction

/**
 * Host of the textbook/chapter picker: supplies the grade and subject ids, opens textbook picking,
 * and receives the chapter picked together with its book.
 */
interface BookChapterUnionFragmentInteraction : BookChapterUnionContentInteraction {

    fun onTextBookChapterUnionResult(bookId: Long, bookName: String, chapter: Chapter)
}

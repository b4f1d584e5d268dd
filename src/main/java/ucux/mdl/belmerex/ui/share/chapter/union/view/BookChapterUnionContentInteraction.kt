package ucux.mdl.belmerex.ui.share.chapter.union.view

import ucux.mdl.belmerex.ui.share.GradeSubjectIDUnionInteraction

/**
 * Supplies the grade and subject ids used for the default textbook request, and opens textbook
 * picking when the book label is tapped.
 */
interface BookChapterUnionContentInteraction : GradeSubjectIDUnionInteraction {

    /**
     * Display the interactive ui for picking textbook
     * */
    fun showTextBookListInteraction()
}

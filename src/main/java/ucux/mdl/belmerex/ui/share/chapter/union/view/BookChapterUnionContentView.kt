package ucux.mdl.belmerex.ui.share.chapter.union.view

import ucux.mdl.belmerex.ui.share.chapter.chapter.ChapterContentView
import ucux.mdl.belmerex.ui.share.chapter.share.BookChapterData

/**
 * Callbacks for the default textbook and chapter request; the error and result calls may receive
 * null.
 */
interface BookChapterUnionContentView : ChapterContentView {


    /**
     * Render getting the ui of the textbook and chapter data when the request is in progress.
     * */
    fun renderRequestBookAndChapterProcess()

    /**
     * Render getting the ui of the textbook and chapter data when the request result.
     * */
    fun renderRequestBookAndChapterResult(data: BookChapterData?)

    /**
     * Render getting the ui of the textbook and chapter data in the wrong situation.
     * */
    fun renderRequestBookAndChapterError(e: Throwable?)

}

/*
 * Host contract for the text book list: inherited grade and subject IDs plus a request-error hook.
 */
package ucux.mdl.belmerex.ui.share.chapter.book.view

import ucux.mdl.belmerex.ui.share.GradeSubjectIDUnionInteraction

interface TextBookListInteraction : GradeSubjectIDUnionInteraction {

    /**
     * 请求教材失败
     */
    fun renderRequestTextBookListError(e: Throwable?)
}

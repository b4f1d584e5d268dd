/*
 * Callbacks the presenter makes; each request ends with finish after either the result or the
 * error.
 */
package ucux.mdl.belmerex.ui.share.chapter.book.view

import ucux.mdl.belmerex.viewmodel.common.TextBook

interface TextBookView {

    fun renderRequestTextBookListError(e: Throwable?)
    fun renderRequestTextBookListFinish(success: Boolean)
    fun renderRequestTextBookListResult(dataList: MutableList<out TextBook>?)
}

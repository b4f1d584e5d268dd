/*
 * Callbacks the host activity must implement to receive the chosen textbook or a close.
 */
package ucux.mdl.belmerex.ui.share.chapter.book

import ucux.mdl.belmerex.ui.share.chapter.book.view.TextBookListInteraction
import ucux.mdl.belmerex.viewmodel.common.TextBook

interface TextBookListFragmentInteraction : TextBookListInteraction {
    fun onTextBookListResult(data: TextBook)
    fun onTextBookListCloseClick()
}

/*
 * Mutable holder for a book's id (default 0), its name and its flattened chapter nodes (both
 * default null); nothing links the three.
 */
package ucux.mdl.belmerex.ui.share.chapter.share

import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM

/**
 * A text book with its chapters flattened into tree nodes, as the book-and-chapter views show
 * them.
 */
class BookChapterData {
    var TextBookID: Long = 0
    var TextBookName: String? = null
    var wrapperChapterList: List<ChapterNodeVM>? = null
}

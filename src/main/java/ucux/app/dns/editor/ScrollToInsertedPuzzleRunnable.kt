/*
 * A Runnable that scrolls EditorFragment's contentRecycler to the position where a puzzle was
 * inserted; the position is fixed when the Runnable is built.
 */
package ucux.app.dns.editor

import ucux.entity.content.PuzzleContent

internal class ScrollToInsertedPuzzleRunnable(private val insertPos: Int, private val fragment: EditorFragment,
                                                               private val puzzle: PuzzleContent) : Runnable {

    /**
     * Scrolls to the inserted puzzle's position; the stored puzzle itself is not used here.
     */
    override fun run() {
        fragment.contentRecycler.scrollToPosition(insertPos)
    }
}

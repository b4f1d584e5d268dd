/*
 * A Runnable that scrolls EditorFragment's contentRecycler to a position fixed when it was built.
 */
package ucux.app.dns.editor

internal class ScrollToInsertedImageRunnable(private val insertPos: Int, private val fragment: EditorFragment) : Runnable {
    /**
     * Scrolls so the newly inserted item at insertPos is visible.
     */
    override fun run() = fragment.contentRecycler.scrollToPosition(insertPos)
}

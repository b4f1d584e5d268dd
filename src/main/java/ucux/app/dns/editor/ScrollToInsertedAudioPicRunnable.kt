/*
 * A Runnable that scrolls EditorFragment's contentRecycler to the position given at construction,
 * where an audio-picture was inserted.
 */
package ucux.app.dns.editor

import ucux.entity.content.ImgVoiceContent

internal class ScrollToInsertedAudioPicRunnable(private val insertPos: Int, private val fragment: EditorFragment,
                                                               private val audioPic: ImgVoiceContent) : Runnable {

    /**
     * Scrolls to the inserted audio-picture's position; audioPic is held but not read here.
     */
    override fun run() {
        fragment.contentRecycler.scrollToPosition(insertPos)
    }
}

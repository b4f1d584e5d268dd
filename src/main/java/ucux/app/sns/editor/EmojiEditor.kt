/*
 * Toggles an attached emoji panel between GONE and VISIBLE. The panel's values are bound only on
 * its first show, tracked by isDataInit, so later toggles just flip visibility.
 */
package ucux.app.sns.editor

import android.view.View
import android.widget.EditText

import ucux.frame.widget.emoji.EmojiPanel

class EmojiEditor {

    private var emojiPanel: EmojiPanel? = null
    private var isDataInit: Boolean = false

    fun attachEmojiView(emojiPanel: EmojiPanel) {
        this.emojiPanel = emojiPanel
    }

    fun setTargetEditText(editText: EditText) {
    }

    fun detach() {
        this.emojiPanel = null
    }

    fun toggleVisibility() {

        emojiPanel?.let {
            if (it.visibility == View.GONE) {
                it.visibility = View.VISIBLE
                // On shows after the first, this returns before entering the synchronized block.
                val lock = isDataInit
                if (lock) {
                    return
                }
                synchronized(isDataInit) {
                    if (isDataInit) {
                        return
                    }
                    isDataInit = true
                    it.bindValues()
                }
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Returns false only when a panel is attached and already GONE. It returns true when it hides
     * a panel, and also when no panel is attached.
     */
    fun hideEmoji(): Boolean {
        if (emojiPanel != null && emojiPanel!!.visibility == View.GONE) {
            return false
        }
        emojiPanel?.visibility = View.GONE
        return true
    }

}

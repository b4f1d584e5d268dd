/*
 * Checks the room's attachment permissions before each attachment action of a topic editor and
 * throws InvalidFblogAttachException with a type code when that type is disabled; otherwise it
 * defers to the inherited handling. Voice is handled here instead: setVoiceAnchorView must first
 * receive a non-null view, which builds the VoiceEditor whose result is added to the adapter and
 * scrolled into view. Permissions are resolved lazily, once per presenter, from roomId.
 */
package ucux.app.sns.fblog.edit

import android.view.View

import ucux.app.sns.editor.BaseEditor
import ucux.app.sns.editor.EditorContext
import ucux.app.sns.editor.VoiceEditor
import ucux.app.sns.fblog.common.FblogAttachTypePermission
import ucux.app.sns.fblog.common.InvalidFblogAttachException
import ucux.entity.content.VoiceContent

/**
 * Description: 话题的编辑器
 *
 */
class TopicEditorPresenter(val roomId: Long, editorCtx: EditorContext) : TopicEditorSupport(editorCtx) {

    private var voiceAnchorView: View? = null
    /**
     * Assigned only when setVoiceAnchorView gets a non-null view; execVoiceClick checks
     * isInitialized before using it.
     */
    private lateinit var voiceEditor: BaseEditor<VoiceContent>
    //日记的附件权限
    private val attchTypePermission: FblogAttachTypePermission by lazy {
        FblogAttachTypePermission.newInstance(roomId)
    }

    fun setVoiceAnchorView(view: View?) {
        // A null view clears the anchor but leaves any earlier voiceEditor in place.
        this.voiceAnchorView = view
        if (view != null) {
            this.voiceEditor = VoiceEditor(view, editorCtx).setOnResultCallback {
                adapter?.apply {
                    // Inserts the recorded voice content and scrolls, after the delay, to the
                    // position addVoiceContent returns; nothing happens while adapter is null.
                    scrollToPosition(addVoiceContent(it), SCROLL_TO_NEW_POSITION_DELAY)
                }
            }
        }
    }

    override fun execImageClick() {
        //图片
        if (!attchTypePermission.isImageEnable) throw InvalidFblogAttachException.createInstance("2")
        super.execImageClick()
    }

    override fun execVoiceClick(view: View?) {
        //语音
        if (!attchTypePermission.isVoiceEnable) throw InvalidFblogAttachException.createInstance("1")
        // This runs after the permission check, so a disabled voice type throws the attach
        // exception even when no anchor view was ever set.
        if (!this::voiceEditor.isInitialized)
            throw IllegalArgumentException("please call the ${this::setVoiceAnchorView} method first.")
        voiceEditor.start()
    }

    override fun execFileClick() {
        //文件
        if (!attchTypePermission.isFileEnable) throw InvalidFblogAttachException.createInstance("4")
        super.execFileClick()
    }

    override fun execVideoClick() {
        //视频
        if (!attchTypePermission.isVideoEnable) throw InvalidFblogAttachException.createInstance("3")
        super.execVideoClick()
    }

    override fun execPuzzleClick() {
        //拼图
        if (!attchTypePermission.isPuzzleEnable) throw InvalidFblogAttachException.createInstance("5")
        super.execPuzzleClick()
    }

    override fun execVoiceImageClick() {
        //语音图片
        if (!attchTypePermission.isImageVoiceEnable) throw InvalidFblogAttachException.createInstance("6")
        super.execVoiceImageClick()
    }

}

/*
 * Turns toolbar tab clicks into launches of lazily created editors and puts what they return into
 * the attached adapter. A click is dispatched on the tab type to an exec method that starts an
 * editor. Later, onActivityResult forwards results to each editor created so far, and that
 * editor's callback adds content and scrolls to the value returned. Subclasses supply the voice
 * action and the tab lists.
 */
package ucux.app.sns.editor.support

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Toast
import ucux.app.sns.editor.EditorContext
import ucux.app.sns.editor.ImageEditor
import ucux.app.sns.editor.FileEditor
import ucux.app.sns.editor.PluginEditor
import ucux.app.sns.editor.PuzzleEditor
import ucux.app.sns.editor.VideoEditor
import ucux.app.sns.editor.VoiceImageEditor
import ucux.app.sns.editor.adapter.EditorContentAdapter
import ucux.app.sns.editor.tab.PluginTab
import ucux.app.sns.editor.tab.Tab
import ucux.entity.content.ContentSupport

abstract class EditorSupportImpl(val editorCtx: EditorContext) : EditorSupport {
    /**
     * Passed with every scrollToPosition call made after content is inserted.
     */
    protected val SCROLL_TO_NEW_POSITION_DELAY = 500L

    /**
     * Shared state set by attach and cleared by detach; callbacks use ?.run, so results arriving
     * while detached are discarded.
     */
    protected var adapter: EditorContentAdapter? = null

    /**
     * 惰性拼图编辑器
     */
    private val puzzleEditorDelegate = lazy {
        PuzzleEditor(editorCtx).setOnResultCallback { content ->
            adapter?.run {
                scrollToPosition(addPuzzleContent(content), SCROLL_TO_NEW_POSITION_DELAY)
            }
        }
    }
    /**
     * Each delegate is kept beside its property so onActivityResult can check isInitialized
     * without constructing the editor; every editor below follows this pairing.
     */
    private val puzzleEditor by puzzleEditorDelegate

    /**
     * 惰性图片编辑器
     */
    private val imageEditorDelegate = lazy {
        ImageEditor(editorCtx).setOnResultCallback { content ->
            adapter?.run {
                // Several images become one grid item, for example three picks give a single grid
                // content; one image, or an empty list, goes to addImageContents.
                if (content.size > 1) {
                    //如果选择的图片数量为多张
                    scrollToPosition(
                        addGridImageContent(ContentSupport.newGridImageContent(content)),
                        SCROLL_TO_NEW_POSITION_DELAY
                    )
                } else {
                    scrollToPosition(
                        addImageContents(content),
                        SCROLL_TO_NEW_POSITION_DELAY
                    )
                }
            }
        }
    }
    private val imageEditor by imageEditorDelegate

    /**
     * 惰性音图编辑器
     */
    private val audioImageEditorDelegate = lazy {
        VoiceImageEditor(editorCtx).setOnResultCallback { content ->
            adapter?.run {
                scrollToPosition(addVoiceImageContent(content), SCROLL_TO_NEW_POSITION_DELAY)
            }
        }
    }
    private val audioImageEditor by audioImageEditorDelegate

    /**
     * 惰性视频编辑器
     */
    private val videoEditorDelegate = lazy {
        VideoEditor(editorCtx).setOnResultCallback { content ->
            adapter?.run {
                scrollToPosition(addVideoContent(content), SCROLL_TO_NEW_POSITION_DELAY)
            }
        }
    }
    private val videoEditor by videoEditorDelegate

    /**
     * 惰性文件编辑器
     */
    private val fileEditorDelegate = lazy {
        FileEditor(editorCtx).setOnResultCallback { content ->
            adapter?.run {
                scrollToPosition(addFileContents(content), SCROLL_TO_NEW_POSITION_DELAY)
            }
        }
    }
    private val fileEditor by fileEditorDelegate

    private val pluginEditorDelegate = lazy {
        // This editor is launched through execPlugin with a tab rather than start, and its result
        // is added as base content.
        PluginEditor(editorCtx).setOnResultCallback { content ->
            adapter?.run {
                scrollToPosition(addBaseContent(content), SCROLL_TO_NEW_POSITION_DELAY)
            }
        }
    }
    private val pluginEditor by pluginEditorDelegate

    override fun attachContentAdapter(adapter: EditorContentAdapter) {
        this.adapter = adapter
    }

    override fun detachContentAdapter() {
        adapter = null
    }

    /**
     * The first call to each exec method also creates its editor through the lazy delegate; these
     * methods are open so a subclass can change what a click does.
     */
    protected open fun execImageClick() {
        imageEditor.start()
    }

    protected open fun execPuzzleClick() {
        puzzleEditor.start()

    }

    protected open fun execVoiceImageClick() {
        audioImageEditor.start()
    }

    protected open fun execVideoClick() {
        videoEditor.start()
    }

    protected open fun execFileClick() {
        fileEditor.start()
    }

    /**
     * No voice editor exists here, so each subclass decides how type 4 reacts and receives the
     * clicked view.
     */
    protected abstract fun execVoiceClick(view : View?)

    /**
     * Reached only for type 100; a tab of that type that is not a PluginTab throws
     * UnsupportedOperationException out of onEditorTabClick.
     */
    private fun execPluginClick(tab: Tab) {
        if (tab is PluginTab) {
            //execPlugin tab里包含plugin信息，即可启动plugin
            pluginEditor.execPlugin(tab)
        } else {
            throw UnsupportedOperationException("无法识别的菜单类型")
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun onEditorTabClick(view: View?, tab : Tab) {
        // Type 3 does nothing, and 0, 1000 and any unlisted type only show a short toast. Types 1,
        // 2, 5, 6 and 7 start an editor, and 4 goes to the subclass.
        when (tab.type) {
            1 -> execImageClick()
            2 -> execPuzzleClick()
            3 -> Unit //不做处理
            4 -> execVoiceClick(view)
            5 -> execVoiceImageClick()
            6 -> execVideoClick()
            7 -> execFileClick()
            0 -> {
                Toast.makeText(editorCtx.ctx, "暂未实现其他", Toast.LENGTH_SHORT).show()
            }
            1000 -> {
                Toast.makeText(editorCtx.ctx, "暂未实现更多", Toast.LENGTH_SHORT).show()
            }
            100 -> execPluginClick(tab)
            else -> Toast.makeText(editorCtx.ctx, "暂未实现", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Every result goes to each editor already created, in this fixed order, and no requestCode
     * filtering happens here. Editors never opened are skipped rather than built just to receive
     * it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (puzzleEditorDelegate.isInitialized()) {
            puzzleEditor.onActivityResult(requestCode, resultCode, data)
        }
        if (imageEditorDelegate.isInitialized()) {
            imageEditor.onActivityResult(requestCode, resultCode, data)
        }
        if (audioImageEditorDelegate.isInitialized()) {
            audioImageEditor.onActivityResult(requestCode, resultCode, data)
        }
        if (videoEditorDelegate.isInitialized()) {
            videoEditor.onActivityResult(requestCode, resultCode, data)
        }
        if (fileEditorDelegate.isInitialized()) {
            fileEditor.onActivityResult(requestCode, resultCode, data)
        }
        if (pluginEditorDelegate.isInitialized()) {
            pluginEditor.onActivityResult(requestCode, resultCode, data)
        }
    }

}

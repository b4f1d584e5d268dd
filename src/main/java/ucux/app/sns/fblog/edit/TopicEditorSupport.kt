/*
 * Builds the diary editor's tab list: seven fixed tabs followed by plugin tabs read for "FBlog",
 * computed once lazily. When the list is longer than getMaxMainTabCount, the main bar shows the
 * first max-1 tabs plus a "more" tab, and the rest go to the more list. Otherwise all tabs are
 * main tabs and the more list is null.
 */
package ucux.app.sns.fblog.edit

import ucux.app.R
import ucux.app.sns.editor.EditorContext
import ucux.app.sns.editor.support.EditorSupportImpl
import ucux.app.sns.editor.tab.PluginTab
import ucux.app.sns.editor.tab.Tab
import ucux.frame.biz.PluginBiz

/**
 * 日志的编辑器功能
 *
 */
abstract class TopicEditorSupport(editorCtx: EditorContext) : EditorSupportImpl(editorCtx) {

    override fun getMaxMainTabCount() = 5

    //全部的Tab
    private val allTabs: List<Tab> by lazy {
        val tabs = mutableListOf<Tab>()
        tabs += Tab(1, R.drawable.ic_sns_editor_tab_image, "照片")
        tabs += Tab(2, R.drawable.ic_sns_editor_tab_puzzle, "拼图")
        tabs += Tab(3, R.drawable.ic_sns_editor_tab_face, "表情")
        tabs += Tab(4, R.drawable.ic_sns_editor_tab_voice, "语音")
        tabs += Tab(5, R.drawable.ic_sns_editor_tab_image_voice, "语音图片")
        tabs += Tab(6, R.drawable.ic_sns_editor_tab_video, "视频")
        tabs += Tab(7, R.drawable.ic_sns_editor_tab_file, "文件")
        // A null plugin result leaves only the seven built-in tabs.
        getPlugins()?.run { tabs += this }
        tabs
    }

    private fun getPlugins(): List<PluginTab>? {
        val plugins = PluginBiz.getExtPluginListDb("FBlog")
        return plugins?.map {
            PluginTab(it.name, it.icon, it.actType, it.action, it.minAppVer)
        }
    }

    //"更多"tab
    private fun createMoreTab() = Tab(1000, R.drawable.ic_sns_editor_tab_more, "更多")

    override fun fetchMainEditorTabs(): List<Tab> {
        return if (allTabs.size > getMaxMainTabCount()) {
            // With 9 tabs and max 5, indexes 0..3 plus the "more" tab give 5 main tabs.
            allTabs.subList(0, getMaxMainTabCount() - 1) + createMoreTab()
        } else {
            allTabs
        }
    }

    override fun fetchMoreEditorTabs(): List<Tab>? {
        val maxCount = getMaxMainTabCount()
        return if (allTabs.size > maxCount) {
            // Starting at maxCount-1 picks up exactly where the main list stopped, so with 9 tabs
            // the more list holds indexes 4..8 and no tab is dropped.
            allTabs.subList(maxCount - 1, allTabs.size)
        } else {
            null
        }
    }

}

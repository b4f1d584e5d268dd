/*
 * Defines what an editor screen needs from its toolbar support. A host attaches or detaches a
 * content adapter, reads the main tabs, a main-tab limit and optional extra tabs, sends tab clicks
 * here, and passes activity results back.
 */
package ucux.app.sns.editor.support

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import ucux.app.sns.editor.adapter.EditorContentAdapter
import ucux.app.sns.editor.tab.Tab

interface EditorSupport {
    /**
     * 绑定适配器
     * @param [adapter]
     */
    fun attachContentAdapter(adapter: EditorContentAdapter)

    fun detachContentAdapter()

    /**
     * 获取主工具条上的选项
     */
    fun fetchMainEditorTabs(): List<Tab>

    /**
     * 最大主工具条选项数量
     * @return [Int]
     */
    fun getMaxMainTabCount(): Int

    /**
     * 获取更多工具条上的选项，返回null则不显示更多选项
     */
    fun fetchMoreEditorTabs(): List<Tab>?

    /**
     * 实现此方法来得到工具条上条目的点击事件
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun onEditorTabClick(view: View?, tab: Tab)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

}

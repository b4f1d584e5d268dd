/*
 * Hosts HwDetailFragment under the shared nav screen, passing it a task id. The id comes from the
 * opening URI's query parameter when it parses as a number, otherwise from the intent extra, and
 * falls back to 0. The bar's title and right label start empty.
 */
package ucux.app.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.lib.config.UriConfig

/**
 * 作业详情页：标题栏（返回、页码标题、批注筛选菜单）下承载 HwDetailFragment；
 * 由地址 {schema}work?id={taskid} 打开（UriConfig.HOST_WORK、PARAM_TASKID）
 */
class HwDetailActivity : BaseActivityWithSkin() {

    companion object {
        private const val ID_CONTENT = 0x3d01

        fun newIntent(ctx: Context, taskId: Long): Intent =
                Intent(ctx, HwDetailActivity::class.java).putExtra(HwDetailFragment.ARG_TASK_ID, taskId)
    }

    /**
     * Public so that the hosted code can fill in the title and right-hand label; both start with
     * empty text.
     */
    lateinit var navTitle: TextView
    lateinit var navMoreView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(createContentView())
            applyThemeColorStatusBar()
            // Added only when no fragment was restored, so a recreation does not create a second
            // copy.
            if (supportFragmentManager.findFragmentById(ID_CONTENT) == null) {
                // A query value such as "abc" gives null from toLongOrNull and falls through to
                // the extra. With no data URI and no extra the id is 0.
                val taskId = intent.data?.getQueryParameter(UriConfig.PARAM_TASKID)?.toLongOrNull()
                        ?: intent.getLongExtra(HwDetailFragment.ARG_TASK_ID, 0)
                supportFragmentManager.beginTransaction()
                        .add(ID_CONTENT, HwDetailFragment.newInstance(taskId))
                        .commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun createContentView(): View {
        val screen = HwNavScreen(this, ID_CONTENT, "", "")
        navTitle = screen.navTitle
        navMoreView = screen.navMore
        return screen.root
    }
}

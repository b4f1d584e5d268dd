package ucux.app.homework

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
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

    lateinit var navTitle: TextView
    lateinit var navMoreView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(createContentView())
            applyThemeColorStatusBar()
            if (supportFragmentManager.findFragmentById(ID_CONTENT) == null) {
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

    private fun dp(value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun createNavText(text: String): TextView {
        val tv = TextView(this)
        tv.text = text
        tv.setTextColor(Color.WHITE)
        tv.gravity = Gravity.CENTER
        tv.setPadding(dp(12), 0, dp(12), 0)
        return tv
    }

    private fun createContentView(): View {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL

        val bar = LinearLayout(this)
        bar.orientation = LinearLayout.HORIZONTAL
        val tv = TypedValue()
        bar.setBackgroundColor(if (theme.resolveAttribute(android.R.attr.colorPrimary, tv, true)) tv.data else Color.DKGRAY)
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))

        val navBack = createNavText("返回")
        navBack.setOnClickListener { finish() }
        bar.addView(navBack, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        navTitle = createNavText("")
        bar.addView(navTitle, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        navMoreView = createNavText("")
        bar.addView(navMoreView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

        val content = FrameLayout(this)
        content.id = ID_CONTENT
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }
}

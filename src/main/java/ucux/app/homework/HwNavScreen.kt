/*
 * Builds a vertical layout in code: a 48 dp bar containing a back label, a weighted title and a
 * right label, with a content FrameLayout under it carrying the caller's id. The title and right
 * label are exposed so activities can set text or attach clicks. The root is handed to
 * setContentView and can take more children below the frame.
 */
package ucux.app.homework

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 作业页面的代码搭建界面（HwDetailActivity、HwCoachActivity 共用）：标题栏（返回、标题、右侧文字）
 * 下为 id 为 contentId 的内容框
 */
internal class HwNavScreen(private val activity: Activity, contentId: Int, title: String, more: String) {

    val root = LinearLayout(activity)
    val navTitle: TextView
    val navMore: TextView

    init {
        root.orientation = LinearLayout.VERTICAL

        val bar = LinearLayout(activity)
        bar.orientation = LinearLayout.HORIZONTAL
        val tv = TypedValue()
        // Uses the theme's colorPrimary when the theme resolves it, with references followed;
        // otherwise the bar is dark gray.
        bar.setBackgroundColor(if (activity.theme.resolveAttribute(android.R.attr.colorPrimary, tv, true)) tv.data else Color.DKGRAY)
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))

        val navBack = createNavText("返回")
        // The back label closes the owning activity.
        navBack.setOnClickListener { activity.finish() }
        bar.addView(navBack, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        navTitle = createNavText(title)
        // Width 0 with weight 1 gives the title all the bar width left over from the two labels.
        bar.addView(navTitle, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        navMore = createNavText(more)
        bar.addView(navMore, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

        val content = FrameLayout(activity)
        content.id = contentId
        // Height 0 with weight 1 lets the frame take whatever height remains after the bar and any
        // views added to root later.
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /**
     * Converts dp to pixels and truncates the result; at density 2.0, dp(48) gives 96 px.
     */
    private fun dp(value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), activity.resources.displayMetrics).toInt()

    private fun createNavText(text: String): TextView {
        val tv = TextView(activity)
        tv.text = text
        tv.setTextColor(Color.WHITE)
        tv.gravity = Gravity.CENTER
        tv.setPadding(dp(12), 0, dp(12), 0)
        return tv
    }
}

/*
 * Builds the whole screen in code at onCreate: a themed 48 dp navigation bar with back, title and
 * a hidden more button, over a SmartRefreshLayout that wraps a RecyclerView. The view fields are
 * lateinit and are set only inside createContentView, so they may be used from onCreate on, not
 * before. Pull and load-more gestures call the abstract onRefresh and onLoadmore, and
 * finishRefresh and finishLoadMore end those states through the layout.
 */
package ucux.app.dns.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import ucux.app.R
import ucux.frame.activity.base.BaseActivityWithSkin

/**
 * List screen with a navigation bar, pull-to-refresh and load-more; the activity counterpart of
 * BaseRefreshListFragment. Subclasses fetch data in onRefresh and onLoadmore and must end each
 * with finishRefresh or finishLoadMore.
 *
 * The content root is a vertical LinearLayout (id layout_content_root) holding the navigation bar
 * and the refresh layout, so subclasses can append views below the list.
 */
abstract class BaseRefreshListActivity<T> : BaseActivityWithSkin(), RefreshLoadView<T> {

    lateinit var navBar: View
    lateinit var navBack: TextView
    lateinit var navTitle: TextView
    lateinit var navMore: TextView
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because the listeners below use the views that createContentView
        // assigns.
        setContentView(createContentView())
        applyThemeColorStatusBar()
        // Clicking back runs the activity's onBackPressed, ignoring the view.
        navBack.setOnClickListener(BaseRefreshListActivityOnClickListener { onBackPressed() })
        // The library hands over a nullable layout; null is replaced by this activity's own
        // refreshLayout, so subclasses always get a non-null one.
        refreshLayout.setOnRefreshListener(BaseRefreshListActivityOnRefreshListener { onRefresh(it ?: refreshLayout) })
        refreshLayout.setOnLoadmoreListener(BaseRefreshListActivityOnLoadmoreListener { onLoadmore(it ?: refreshLayout) })
        // Load-more stays off while the list does not fill the screen, so a short first page
        // cannot trigger a second load.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        // After the last page the footer follows the end of the list rather than staying pinned.
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true)
    }

    private fun createContentView(): View {
        val root = LinearLayout(this)
        // Ids let subclasses and shared code find these views; they come from both the app's R and
        // ucux.bl.R.
        root.id = R.id.layout_content_root
        root.orientation = LinearLayout.VERTICAL
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val bar = LinearLayout(this)
        bar.id = ucux.bl.R.id.navBar
        bar.orientation = LinearLayout.HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setBackgroundColor(themeColor())
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))

        navBack = createNavText("返回")
        navBack.id = ucux.bl.R.id.navBack
        bar.addView(navBack, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

        navTitle = createNavText("")
        navTitle.id = ucux.bl.R.id.navTitle
        navTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        navTitle.setSingleLine(true)
        // Zero width with weight 1 gives the title the space between back and more.
        bar.addView(navTitle, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))

        navMore = createNavText("")
        navMore.id = R.id.navMore
        navMore.visibility = View.GONE
        bar.addView(navMore, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

        refreshLayout = SmartRefreshLayout(this)
        refreshLayout.id = R.id.refreshLayout
        recyclerView = RecyclerView(this)
        recyclerView.id = R.id.refreshRecycler
        refreshLayout.addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The refresh layout fills the height left under the bar.
        root.addView(refreshLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        navBar = bar
        return root
    }

    private fun createNavText(text: String): TextView {
        val tv = TextView(this)
        tv.text = text
        tv.setTextColor(Color.WHITE)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tv.gravity = Gravity.CENTER
        val padding = dp(12)
        tv.setPadding(padding, 0, padding, 0)
        return tv
    }

    private fun dp(value: Int): Int {
        // Truncates toward zero: 48 dp at density 1.5 is exactly 72 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
    }

    private fun themeColor(): Int {
        val tv = TypedValue()
        // Uses the theme's colorPrimary when it resolves, dark gray otherwise.
        return if (theme.resolveAttribute(android.R.attr.colorPrimary, tv, true)) tv.data else Color.DKGRAY
    }

    abstract fun onLoadmore(refreshlayout: RefreshLayout)

    abstract fun onRefresh(refreshlayout: RefreshLayout)

    fun invokeRefresh(delay: Int = 0) {
        // Does nothing when called before onCreate has built the views; delay goes straight to
        // autoRefresh.
        if (::refreshLayout.isInitialized) {
            refreshLayout.autoRefresh(delay)
        }
    }

    override fun finishRefresh() {
        // Unlike invokeRefresh, these two have no guard and throw if called before onCreate.
        refreshLayout.finishRefresh()
    }

    override fun finishLoadMore() {
        refreshLayout.finishLoadMore()
    }

    /**
     * An empty-list hint sized against refreshLayout but not added to it.
     */
    protected fun inflateEmptyView(): View {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.share_view_empty_view_text, refreshLayout, false)
        // Forced visible, and the empty_view text is then replaced with a fixed message.
        view.visibility = View.VISIBLE
        (view.findViewById<View>(R.id.empty_view) as TextView).text = "暂无信息..."
        return view
    }
}

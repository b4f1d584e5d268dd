/*
 * An in-app browser fragment that builds its own header bar in code, above the WebView content
 * from WebViewFragment. A home-tab flag, stored in the arguments under extra_boolean, hides the
 * back button and keeps the close button hidden. Otherwise close appears once the user has gone
 * back within the page. The overridden setters drive the header's title, its visibility and the
 * more button. The more button opens a popup, and mActionHelper runs the URI of the chosen item.
 */
package ucux.app.browser.v2

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.TextView

import ucux.app.browser.InnerBrowserMenuAdapter
import ucux.app.entity.InnerBrowserEntity

/**
 * 带标题栏（返回、关闭、标题、更多菜单）的内置浏览器
 */
class InnerBrowserFragment : WebViewFragment() {

    /*是否为首页 Tab 中的浏览器（不显示返回与关闭）*/
    private var mIsHomeTabType = false

    private var mHeaderView: View? = null
    private var mTitleTxt: TextView? = null
    private var mCloseTxt: TextView? = null
    private var mMoreTxt: TextView? = null
    private var mMenuAdapter: InnerBrowserMenuAdapter? = null

    companion object {

        fun newArgs(data: InnerBrowserEntity, isHomeTabType: Boolean, isNestedScroll: Boolean): Bundle {
            // Mutates the passed entity before it is packed, so the flag travels in the arguments.
            data.isNestedScroll = isNestedScroll
            val args = WebViewFragment.newArgs(data)
            args.putBoolean("extra_boolean", isHomeTabType)
            return args
        }

        fun newInstance(data: InnerBrowserEntity, isHomeTabType: Boolean): InnerBrowserFragment {
            val f = InnerBrowserFragment()
            // Passes the entity's own flag, leaving it as it was.
            f.arguments = newArgs(data, isHomeTabType, data.isNestedScroll)
            return f
        }

        fun newIntent(ctx: Context, url: String, isHomeTabType: Boolean, isNestedScroll: Boolean): Intent {
            val entity = InnerBrowserEntity(url)
            entity.isNestedScroll = isNestedScroll
            return InnerBrowserActivity.newIntent(ctx, entity, isHomeTabType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing key both mean not a home tab.
        mIsHomeTabType = arguments?.getBoolean("extra_boolean", false) ?: false
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val root = LinearLayout(ctx)
        root.orientation = LinearLayout.VERTICAL
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val header = LinearLayout(ctx)
        header.orientation = LinearLayout.HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        header.setBackgroundColor(themeColor(ctx))
        root.addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 48)))

        val backTxt = createHeaderText(ctx, "返回")
        backTxt.setOnClickListener { onBackPressed() }
        header.addView(backTxt)

        val closeTxt = createHeaderText(ctx, "关闭")
        closeTxt.setOnClickListener { activity?.finish() }
        // Hidden at first; onBackPressed reveals it after the first in-page back.
        closeTxt.visibility = View.GONE
        header.addView(closeTxt)

        val titleTxt = TextView(ctx)
        titleTxt.setTextColor(Color.WHITE)
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleTxt.setSingleLine(true)
        titleTxt.ellipsize = TextUtils.TruncateAt.END
        titleTxt.gravity = Gravity.CENTER
        // Zero width with weight 1 lets the title take all the space left between the buttons, and
        // ellipsize when it is too long.
        header.addView(titleTxt, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        val moreTxt = createHeaderText(ctx, "更多")
        moreTxt.setOnClickListener { showMoreMenu(it) }
        header.addView(moreTxt)

        if (mIsHomeTabType) {
            backTxt.visibility = View.GONE
        }

        val content = super.onCreateContentView(inflater, root, savedInstanceState)
        // Height 0 with weight 1 gives the web content everything below the 48 dp header.
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        mHeaderView = header
        mTitleTxt = titleTxt
        mCloseTxt = closeTxt
        mMoreTxt = moreTxt
        // Runs only after the header views are stored, so any calls it makes into the overrides
        // below find non-null views.
        setMoreMenuType(mMoreMenuType)
        return root
    }

    private fun createHeaderText(ctx: Context, text: String): TextView {
        val tv = TextView(ctx)
        tv.text = text
        tv.setTextColor(Color.WHITE)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tv.gravity = Gravity.CENTER
        val padding = dp(ctx, 12)
        tv.setPadding(padding, 0, padding, 0)
        tv.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return tv
    }

    private fun dp(ctx: Context, value: Int): Int {
        // Truncates toward zero: 12 dp at density 2.625 is 31.5 px, giving 31.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), ctx.resources.displayMetrics).toInt()
    }

    private fun themeColor(ctx: Context): Int {
        val tv = TypedValue()
        // Falls back to dark gray when the theme has no colorPrimary.
        return if (ctx.theme.resolveAttribute(android.R.attr.colorPrimary, tv, true)) tv.data else Color.DKGRAY
    }

    private fun showMoreMenu(anchor: View) {
        val ctx = context ?: return
        val adapter = mMenuAdapter ?: InnerBrowserMenuAdapter(ctx, mMoreMenuType).also { mMenuAdapter = it }
        // The adapter is cached but is given the current menu type each time, since the type may
        // have changed since the menu was last opened.
        adapter.changeMenuTyle(mMoreMenuType)
        val popup = ListPopupWindow(ctx)
        popup.anchorView = anchor
        popup.setAdapter(adapter)
        popup.width = dp(ctx, 160)
        popup.isModal = true
        popup.setOnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            // The popup is dismissed first; an item without a URI then does nothing.
            val uri = adapter.getMenuUri(position) ?: return@setOnItemClickListener
            mActionHelper.run(uri, mWebView)
        }
        popup.show()
    }

    /**
     * 重新设置数据并加载首页
     */
    fun resetData(data: InnerBrowserEntity) {
        mData = data
        // Replaces mData first, so anything that reads it afterwards sees the new entity.
        loadUrl(mData.homeUrl)
    }

    /**
     * 网页可后退时后退，否则关闭页面
     */
    fun onBackPressed() {
        if (canGoBack()) {
            goBack()
            if (!mIsHomeTabType)
                mCloseTxt?.visibility = View.VISIBLE
        } else {
            activity?.finish()
        }
    }

    override fun setBrowserTitle(title: String?) {
        mTitleTxt?.text = title
    }

    override fun setNavigationVisibility(visibility: Int) {
        // Hides or shows the whole header bar, not just the title.
        mHeaderView?.visibility = visibility
    }

    override fun setMoreMenuButtonVisibility(visibility: Int) {
        mMoreTxt?.visibility = visibility
    }
}

/*
 * Shows a grid of sub-app entries in a RecyclerView, with an optional embedded web page kept at
 * position 0. Each SubAppWrapper supplies its view type, which selects the layout, and its span
 * size, which sizes it in the grid through getSizeLookup. ViewHolder.bindValue chooses how to bind
 * by checking the wrapper's flags first (title, edit, web page, fold) and only then its view type.
 * The adapter-level webView is set when a holder containing a WebView is created and cleared by
 * removeWebPage. subAppFragment must be set before that holder is created so the browser clients
 * receive it as their listener.
 */
package ucux.app.v4.index

import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.convenientbanner.ConvenientBanner

import halo.common.util.orDefault

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.biz.SubAppBiz
import ucux.app.browser.BrowserBiz
import ucux.app.browser.InnerBrowserChromeClient
import ucux.app.browser.InnerBrowserChromeClientListener
import ucux.app.browser.InnerBrowserClient
import ucux.app.browser.InnerBrowserClientListener
import ucux.app.v4.activitys.home.index.ChartBannerHolderCreator
import ucux.app.v4.activitys.home.index.SubAppEditClickListener
import ucux.app.views.widgets.ChartContentView
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.common.SubApp
import ucux.entity.common.SubAppCategory
import ucux.entity.common.SubAppDetail
import ucux.lib.config.ResConfig

class SubAppAdapter(val context: Context) : BaseRecyclerAdapter<SubAppWrapper, SubAppAdapter.ViewHolder>() {

    /**
     * Passed to the WebView clients as their listener. It stays null until setSupAppFragment is
     * called. A fragment that lacks the listener interfaces fails the cast inside settingWebView,
     * and the throwable caught there stops the WebView setup.
     */
    private var subAppFragment: SubAppFragment? = null

    override fun getItemViewType(position: Int): Int {
        // The view type is read from the wrapper, so a position's layout changes whenever its
        // wrapper is replaced.
        return data[position].itemViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Fold items reuse the 1x2 layout. Any unrecognised view type falls back to the 1x1
        // layout.
        if (viewType == SubAppWrapper.VIEW_TYPE_LAYOUT_1X2) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_1x2, parent, false)
            return ViewHolder(view)
        } else if (viewType == SubAppWrapper.VIEW_TYPE_LAYOUT_1X4) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_1x4, parent, false)
            return ViewHolder(view)
        } else if (viewType == SubAppWrapper.VIEW_TYPE_LAYOUT_2X4) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_2x4, parent, false)
            return ViewHolder(view)
        } else if (viewType == SubAppWrapper.VIEW_TYPE_LAYOUT_TITLE) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_title, parent, false)
            return ViewHolder(view)
        } else if (viewType == SubAppWrapper.VIEW_TYPE_LAYOUT_EDIT) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_edit, parent, false)
            return ViewHolder(view)
        } else if (viewType == SubAppWrapper.VIEW_TYPE_LAYOUT_WEB_PAGE) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_web_page, parent, false)
            return ViewHolder(view)
        } else if (viewType == SubAppWrapper.VIEW_TYPE_LAYOUT_FOLD) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_1x2, parent, false)
            return ViewHolder(view)
        } else if (viewType == SubAppWrapper.VIEW_TYPE_WRAP_LINE) {
            // A wrap line is a full-width, zero-height empty View that has no child ids, so every
            // findViewById in ViewHolder returns null for it.
            val view = View(context)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            return ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_1x1, parent, false)
            return ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: SubAppAdapter.ViewHolder, position: Int) {
        // A binding exception is logged and swallowed, so the holder keeps whatever it had already
        // bound for this position.
        super.onBindViewHolder(holder, position)
        try {
            holder.bindValue(data[position])
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Must be installed on the GridLayoutManager for the wrappers' spanSize values to take effect.
     * Each position spans exactly its wrapper's spanSize columns.
     */
    fun getSizeLookup(): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return data[position].spanSize
            }
        }
    }

    fun addOrReplaceWebPage(recyclerView: RecyclerView, html: String?, height: Int) {
        // A null html is treated as an empty string before the wrapper is built.
        val wrapper = SubAppWrapper.convertWebPage(html ?: "", height)
        // The web page, when present, always sits at index 0, so only that index is checked.
        if (!this.data.isEmpty() && this.data[0].isWebPage) {
            this.data[0] = wrapper
            // The existing page is reloaded straight on the bound WebView rather than through a
            // notify call, because a rebind would skip loading once the holder's webPageUpdated
            // flag is set. When no holder is currently laid out at position 0, only the data entry
            // is replaced.
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(0)
            if (viewHolder != null) {
                val view = viewHolder.itemView.findViewById<View>(ucux.bl.R.id.webview) as WebView?
                if (view != null) {
                    view.loadUrl(wrapper.webPageUrl)
                }
            }
        } else {
            this.data.add(0, wrapper)
            notifyItemInserted(0)
        }
    }

    /**
     * Does nothing unless the first item is a web page. Otherwise it removes that item and drops
     * the adapter's reference to the WebView.
     */
    fun removeWebPage() {
        if (!this.data.isEmpty() && this.data[0].isWebPage) {
            this.data.removeAt(0)
            notifyItemRemoved(0)
            webView = null
        }
    }

    fun setSupAppFragment(fragment: SubAppFragment) {
        this.subAppFragment = fragment
    }

    /**
     * The WebView most recently found by a ViewHolder's init. getWebView exposes it, and
     * removeWebPage clears it.
     */
    private var webView: WebView? = null

    private fun settingWebView(wv: WebView) {
        // This try is kept separate so that a failure to toggle contents debugging does not skip
        // the client and settings setup below.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(BrowserBiz.isBackDoor())
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        try {
            // The context is cast to Activity here. Any other context type throws, and the catch
            // below then skips every setting that follows.
            context.let {
                wv.webChromeClient = InnerBrowserChromeClient(it as Activity, wv, subAppFragment as InnerBrowserChromeClientListener?)
                wv.webViewClient = InnerBrowserClient(it, wv, subAppFragment as InnerBrowserClientListener?)
            }

            // 点击后获取焦点
            wv.requestFocusFromTouch()
            val settings = wv.settings

            // Appends the platform's browser user agent between semicolons to the WebView's
            // default string. This runs once for each WebView, when its holder is created.
            settings.userAgentString = settings.userAgentString +
                    ";" + CoreApp.instance().pfConfigs.browserUserAgent +
                    ";"

            // 支持viewport设置
            settings.useWideViewPort = true
            // 设置是否支持缩放
            settings.setSupportZoom(true)
            // 设置是否显示缩放按钮
            settings.builtInZoomControls = true
            settings.displayZoomControls = false

            // 设置是否支持javascript
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.javaScriptEnabled = true
            // 支持File文件查看
            settings.allowFileAccess = true
            // 加载适应屏幕的页面
            settings.loadWithOverviewMode = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.mediaPlaybackRequiresUserGesture = false
            }
            settings.setSupportMultipleWindows(true)
            // 存储和缓存
            settings.domStorageEnabled = true
            settings.setAppCacheEnabled(true)
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            // 申请地理位置
            settings.setGeolocationEnabled(true)
            // 图片加载
            settings.loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 设置混合内容兼容模式
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        } catch (throwable: Throwable) {

            throwable.printStackTrace()
        }

    }

    fun getWebView(): WebView? {
        return webView
    }

    /**
     * Looks up every optional child view by id once. Each field is null when the inflated layout
     * lacks that id.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivIcon: ImageView?
        private val tvTitle: TextView?
        private val tvSectionTitle: TextView?
        private val tvSubTitle: TextView?
        val editView: View?
        private val badgeView: ImageView?
        private val webView: WebView?

        private var banner: ConvenientBanner<SubAppDetail>? = null

        /**
         * Makes sure the web page URL is loaded only on this holder's first bind, so later rebinds
         * of the same holder do not reload the page.
         */
        private var webPageUpdated: Boolean = false

        init {
            ivIcon = itemView.findViewById<View>(R.id.iv_icon) as ImageView?
            tvTitle = itemView.findViewById<View>(R.id.tv_title) as TextView?
            tvSectionTitle = itemView.findViewById<View>(R.id.tv_section_title) as TextView?
            tvSubTitle = itemView.findViewById<View>(R.id.tv_sub_title) as TextView?
            editView = itemView.findViewById(R.id.edit)
            badgeView = itemView.findViewById<View>(R.id.badgePoint) as ImageView?

            webView = itemView.findViewById<View>(ucux.bl.R.id.webview) as WebView?

            val view = itemView.findViewById<View>(R.id.banner)
            // A banner is configured only when the layout contains one of type ConvenientBanner.
            // It uses the two indicator drawables and does not loop.
            if (view is ConvenientBanner<*>) {
                banner = itemView.findViewById<View>(R.id.banner) as ConvenientBanner<SubAppDetail>
                banner!!.setPageIndicator(intArrayOf(R.drawable.page_indicator_unfocused, R.drawable.page_indicator_focused))
                banner!!.setCanLoop(false)
            }

            // Registers this holder's WebView with the adapter and configures it once, at holder
            // creation rather than on every bind.
            webView?.let {
                this@SubAppAdapter.webView = webView
                settingWebView(it)
            }

        }

        /**
         * Flags are tested before the view type, so a fold wrapper binds as a fold even though its
         * view type differs. Title and fold wrappers must carry a non-null subAppCategory.
         */
        fun bindValue(wrapper: SubAppWrapper) {
            val itemViewType = wrapper.itemViewType
            if (wrapper.isCategoryTitle) {
                bindGroupTitle(wrapper.subAppCategory!!)
            } else if (wrapper.isEditView) {
                bindEdit()
            } else if (wrapper.isWebPage) {
                if (!webPageUpdated) {
                    bindWebPage(wrapper.webPageUrl.orEmpty(), wrapper.webPageHeight)
                    webPageUpdated = true
                }
            } else if (wrapper.isFoldView) {
                bindFoldApp(wrapper.subAppCategory!!)
            } else {
                bindMultiTypeSubApp(itemViewType, wrapper)
            }
        }

        /**
         * Returns true when any detail of the sub-app has a non-empty notifyMsg, and false when
         * the app or its detail list is null.
         */
        private fun isExistNotifyMsg(subApp: SubApp?): Boolean {
            subApp?.subAppDetails?.let {
                return it.any { !it.notifyMsg.isNullOrEmpty() }
            }
            return false
        }

        /**
         * Among the details that have a message, returns the one with the highest id. For example,
         * ids 3 (with a message) and 5 (without) give 3. Returns null when no detail has a
         * message.
         */
        private fun fetchSubAppDetail(subApp: SubApp?): SubAppDetail? {
            subApp?.subAppDetails?.let {
                return it.filter { !it.notifyMsg.isNullOrEmpty() }.sortedByDescending { it.id }.firstOrNull()
            }
            return null
        }

        private fun bindFoldApp(category: SubAppCategory) {
            tvTitle?.text = category.name

            if (tvSubTitle != null) {
                // Picks one detail per app and keeps the highest id across all apps. For example,
                // app A yielding id 3 and app B yielding id 4 show B's message. Apps without a
                // message-bearing detail yield null, and orDefault is used for those entries when
                // sorting.
                val detail = category.subAppList.map { it -> fetchSubAppDetail(it) }.sortedByDescending { it?.id.orDefault() }.firstOrNull()
                val msg = detail?.notifyMsg
                if (msg.isNullOrEmpty()) {
                    tvSubTitle.visibility = View.GONE
                } else {
                    tvSubTitle.visibility = View.VISIBLE
                    tvSubTitle.text = msg
                }
            }

            ivIcon?.let {
                it.loadImageUrl(category.Icon, ResConfig.DEF_SUB_APP)
            }

            // The badge shows when at least one app in the category is marked new.
            badgeView?.setVisibility(if (category.subAppList?.any { it.isNew } == true) View.VISIBLE else View.GONE)
        }

        private fun bindWebPage(webPageUrl: String, webPageHeight: Int) {
            // The height is reset to wrap content, because a recycled holder may have been
            // collapsed earlier.
            hideItemView(false)
            webView?.loadUrl(webPageUrl)

        }

        private fun bindEdit() {
            // The click listener receives this holder.
            editView!!.setOnClickListener(SubAppEditClickListener(this))
        }

        private fun bindGroupTitle(subAppCategory: SubAppCategory) {
            // Only a title at adapter position 0 can be hidden; every later title is always shown.
            // Because holders are recycled, the height must also be restored explicitly in the
            // shown case.
            if (!subAppCategory.isShowName && adapterPosition == 0) // 第一个组默认不显示组名
                hideItemView(true)
            else
                hideItemView(false)
            tvSectionTitle!!.text = subAppCategory.name ?: ""
        }

        /**
         * @param hide 隐藏条目, `true`: 隐藏, `false` 显示
         */
        private fun hideItemView(hide: Boolean) {
            // Collapses the item by setting its height to 0, or restores wrap content. The width
            // is left unchanged.
            val layoutParams = itemView.layoutParams
            layoutParams.height = if (hide) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layoutParams
        }

        //绑定MultiType SubApp
        private fun bindMultiTypeSubApp(itemViewType: Int, subApp: SubAppWrapper) {
            // A wrap line has no views to bind.
            if (itemViewType == SubAppWrapper.VIEW_TYPE_WRAP_LINE) {
            } else if (itemViewType == SubAppWrapper.VIEW_TYPE_LAYOUT_2X4) {
                // Among 2x4 items, only those with contType 16 are shown, as a chart banner. Every
                // other 2x4 item is collapsed to zero height.
                if (subApp.subApp!!.contType == 16) {
                    hideItemView(false)
                    bindChartBanner(subApp.subApp)
                } else {
                    hideItemView(true)
                }
            } else if (itemViewType == SubAppWrapper.VIEW_TYPE_LAYOUT_1X4) {
                bindSubApp1x4(subApp.subApp)
            } else if (itemViewType == SubAppWrapper.VIEW_TYPE_LAYOUT_1X2 || subApp.isFoldView) {
                bindSubApp1x2(subApp.subApp)
            } else {
                bindSubApp(subApp.subApp)
            }
        }

        private fun bindSubApp1x4(subApp1x4: SubApp?) {
            if (subApp1x4 != null) {
                bindSubApp(subApp1x4)
            }
        }

        /**
         * Unlike isExistNotifyMsg, this checks only the first detail's message.
         */
        private fun isNotifyMsgExist(subApp1x4: SubApp?): Boolean {
            subApp1x4?.subAppDetails?.let {
                if (it.size > 0) {
                    val notifyMsg = it[0].notifyMsg
                    if (!TextUtils.isEmpty(notifyMsg)) {
                        return true
                    }
                }
            }
            return false
        }

        private fun bindSubApp1x2(subApp1x2: SubApp?) {
            // When the first detail has a message, it is shown as the subtitle. Otherwise the
            // subtitle is hidden. The layout must provide a subtitle view.
            if (subApp1x2 == null) return
            if (isNotifyMsgExist(subApp1x2)) {
                tvSubTitle!!.visibility = View.VISIBLE
                tvSubTitle.text = subApp1x2.subAppDetails[0].notifyMsg
            } else {
                tvSubTitle!!.visibility = View.GONE
            }

            bindSubApp(subApp1x2)
        }

        private fun bindSubApp(subApp: SubApp?) {
            if (subApp == null) return
            if (tvTitle != null) {
                tvTitle.text = subApp.name
            }

            if (ivIcon != null) {
                // Any pending image load is cancelled first, so a recycled holder does not receive
                // the previous app's icon.
                ImageLoader.cancel(ivIcon)
                SubAppBiz.loadAppIcon(subApp, ivIcon)
            }
            // The badge shows only when the sub-app is marked new.
            badgeView?.setVisibility(if (subApp.isNew) View.VISIBLE else View.GONE)
        }

        private fun bindChartBanner(subApp: SubApp?) {
            if (subApp == null) return
            val subAppDetails = subApp.subAppDetails
            if (!subAppDetails.isNullOrEmpty()) {
                // A throwaway ChartContentView is filled with the first detail's chart and
                // measured unconstrained to find its natural height. The banner is then sized to
                // that height before its pages are set.
                val chartContentView = ChartContentView(this@SubAppAdapter.context)
                chartContentView.bindValue(subAppDetails[0].chartContent)
                // Int.MAX_VALUE shr 2 is 536870911, which fits within the 30-bit size field of a
                // MeasureSpec.
                chartContentView.measure(View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2,
                        View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.UNSPECIFIED))

                val height = chartContentView.measuredHeight
                val layoutParams = banner!!.layoutParams
                layoutParams.height = height
                banner!!.layoutParams = layoutParams

                // Every detail becomes a banner page, and the page indicator is hidden when there
                // is exactly one page.
                banner!!.setPages(ChartBannerHolderCreator, subAppDetails)
                banner!!.setPointViewVisible(subAppDetails.size != 1)
            } else {
                // A chart item with no details is collapsed rather than left showing an empty
                // banner.
                hideItemView(true)
            }
        }

    }

}

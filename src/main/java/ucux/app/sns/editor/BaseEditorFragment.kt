/*
 * Builds a content editor screen: a vertical list of editable content blocks, a grid of main tool
 * tabs beneath it, an emoji panel, and a popup grid of extra tabs. Subclasses supply an
 * EditorSupport, which provides the tabs, receives the content adapter and handles any tab click
 * not handled here. Tab clicks from both the main grid and the popup go through invokeTabClick.
 * The soft keyboard is hidden before that routing. The public query methods work before the views
 * are created and then report empty content.
 */
package ucux.app.sns.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast

import halo.common.android.util.hideSoftInput

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.dns.editor.OnItemSelectedListener
import ucux.app.sns.editor.adapter.EditorContentAdapterImpl
import ucux.app.sns.editor.support.EditorSupport
import ucux.app.sns.editor.tab.MoreTabAdapter
import ucux.app.sns.editor.tab.Tab
import ucux.app.sns.editor.tab.TabAdapter
import ucux.app.views.widgets.ReverseLayout
import ucux.core.ui.base.BaseFragment
import ucux.entity.content.BaseContent
import ucux.entity.content.TextContent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.widget.emoji.EmojiPanel

abstract class BaseEditorFragment : BaseFragment() {
    /**
     * Built on first access, so the extra-tab list is fetched once and captured by the layout and
     * its click listener; later calls to showMoreTabs fetch tabs again only to check for
     * emptiness.
     */
    private val mMorePopup: PopupWindow by lazy {
        val tabs = getEditorSupport().fetchMoreEditorTabs()
        val tabLayout = createMoreTabLayout(tabs ?: emptyList())
        createMoreTabPopupWindow(tabLayout)
    }

    internal abstract fun getEditorSupport(): EditorSupport

    protected lateinit var contentAdapter: EditorContentAdapterImpl
    private lateinit var contentRecycler: RecyclerView
    private lateinit var tabRecycler: RecyclerView
    /**
     * Created lazily by EmojiEditorInitializer and bound to the panel at the end of initViews.
     */
    protected val emojiEditor: EmojiEditor by lazy(EmojiEditorInitializer)
    private lateinit var emojiPanel: EmojiPanel

    /**
     * Treats the keyboard as shown when the tab bar's bottom sits more than 100 px above the
     * screen height; e.g. with heightPixels 1920 and bottom 1200, 1200 < 1820 gives true.
     */
    protected fun isSoftInputShow(): Boolean {
        return tabRecycler.bottom < resources.displayMetrics.heightPixels - 100
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sns_blog_editor, container, false)
    }

    override fun initViews(view: View) {
        initContentRecycler(view)
        initTabRecycler(view)
        //表情
        emojiPanel = view.findViewById(R.id.emojiPanel) as EmojiPanel
        emojiPanel.setOnEmojiClickListener(object : EmojiPanel.OnEmojiClickListener {
            override fun onEmojiClick(value: String) {
                try {
                    contentAdapter.getFocusEditTextOrLast(contentRecycler)?.let {
                        EmojiPanel.handleEmojiClick(value, it)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            override fun onEmojiDeleteClick() {
                try {
                    contentAdapter.getFocusEditTextOrLast(contentRecycler)?.let {
                        EmojiPanel.handleDeleteEmojiClick(it)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        })
        // Attached only after the panel's listeners are set, so emoji and delete clicks go to the
        // focused or last edit text from the start.
        emojiEditor.attachEmojiView(emojiPanel)
    }

    private fun initContentRecycler(view: View) {
        contentRecycler = view.findViewById(R.id.contentRecycler) as RecyclerView
        contentRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // context!! throws if this runs while the fragment is detached.
        contentAdapter = EditorContentAdapterImpl(context!!, contentRecycler)
        contentAdapter.onEditTextTabListener = {
            try {
                emojiEditor.hideEmoji()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        contentRecycler.adapter = contentAdapter
        // By default the list starts with one empty text block; subclasses can override
        // getInitContents to seed other content.
        contentAdapter.refreshList(getInitContents())

        contentRecycler.addOnItemTouchListener(object : OnItemSelectedListener(context) {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int) {

            }

            // Tapping the list outside any item moves focus to the last edit text and closes the
            // emoji panel.
            override fun onRecyclerViewClick(rv: RecyclerView?) {
                try {
                    contentAdapter.focusLastEditText(rv!!)
                    emojiEditor.hideEmoji()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        })

        // The adapter's own callback decides which drag or swipe gestures reorder or remove
        // blocks.
        val callback = contentAdapter.itemTouchHelperCallback
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(contentRecycler)

        val editorSupport = getEditorSupport()
        editorSupport.attachContentAdapter(contentAdapter)
    }

    protected open fun getInitContents(): List<BaseContent> {
        return arrayListOf(TextContent())
    }

    private fun initTabRecycler(view: View) {
        tabRecycler = view.findViewById(R.id.tabRecycler) as RecyclerView

        // The column count matches the popup grid's, so the main tabs and the extra tabs line up.
        tabRecycler.layoutManager = GridLayoutManager(context, getEditorSupport().getMaxMainTabCount())
        val tabAdapter = TabAdapter(context!!)
        tabRecycler.adapter = tabAdapter
        tabAdapter.refreshList(getEditorSupport().fetchMainEditorTabs())
        tabAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                // Errors thrown while handling a click, including an index outside
                // tabAdapter.data, are passed to this handler instead of propagating.
                val onError: (Throwable) -> Unit = TabClickErrorHandler(this@BaseEditorFragment)
                try {
                    val tab = tabAdapter.data[position]
                    invokeTabClick(itemView, tab)
                } catch (e: Throwable) {
                    onError(e)
                }
            }
        })
    }

    protected fun showMoreTabs() {
        val tabs = getEditorSupport().fetchMoreEditorTabs()
        // With no extra tabs, the main tab grid is rebuilt with a new adapter, a failure toast is
        // shown, and no popup is opened.
        if (tabs.isNullOrEmpty()) {
            initTabRecycler(view!!)
            activity?.let {
                Toast.makeText(it, "操作失败。", Toast.LENGTH_SHORT).show()
            }
            return
        }

        // The popup is positioned after a 100 ms delay, so the location is read after the layout
        // has had time to change following any keyboard hide that invokeTabClick requested.
        tabRecycler.postDelayed({
            try {
                val location = IntArray(2)
                tabRecycler.getLocationOnScreen(location)
                // The y offset puts the popup's bottom on the tab bar's top edge; e.g. a tab bar
                // at y=1700 with a popup measured at 300 px gives y=1400.
                mMorePopup.showAtLocation(tabRecycler, Gravity.TOP, 0, location[1] - mMorePopup.contentView.measuredHeight)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }, 100L)
    }

    private fun createMoreTabLayout(tabs: List<Tab>): ReverseLayout {
        val layout = ReverseLayout(context)
        layout.setNumColumns(getEditorSupport().getMaxMainTabCount())
        // The cast throws if the host activity is not a BaseActivityWithSkin.
        layout.adapter = MoreTabAdapter(activity as BaseActivityWithSkin, tabs)
        layout.setBackgroundColor(resources.getColor(R.color.bg_dark_gray))
        layout.setOnItemClickListener(object : ReverseLayout.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val onError: (Throwable) -> Unit = MoreTabClickErrorHandler(this@BaseEditorFragment)
                try {
                    invokeTabClick(view, tabs[position])
                } catch (e: Throwable) {
                    onError(e)
                }
            }
        })
        // Measured in UNSPECIFIED mode here, so that measuredHeight is already known when
        // showMoreTabs computes the popup's y offset.
        layout.measure(View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.UNSPECIFIED))
        return layout
    }

    private fun createMoreTabPopupWindow(layout: View): PopupWindow {
        val popupWindow = PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        // An empty bitmap drawable gives the window a non-null background, which PopupWindow uses
        // when handling touches outside the popup.
        popupWindow.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))
        popupWindow.contentView.isFocusableInTouchMode = true
        popupWindow.contentView.isFocusable = true
        return popupWindow
    }

    /**
     * Type 3 toggles the emoji panel and type 1000 opens the extra-tab popup. Every other type is
     * delegated to the editor support.
     */
    internal open fun invokeTabClick(view: View?, tab: Tab) {
        hideSoftInputIfVisibleBeforeTabClick()

        if (tab.type == 3) {
            emojiEditor.toggleVisibility()
        } else if (tab.type == 1000) {
            showMoreTabs()
        } else {
            getEditorSupport().onEditorTabClick(view, tab)
        }
    }

    protected open fun hideSoftInputIfVisibleBeforeTabClick() {
        if (isSoftInputShow()) {
            activity?.hideSoftInput()
        }
    }

    /**
     * The editor support sees every result, whatever the resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getEditorSupport().onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
    }

    /**
     * Returns true until initViews has created the adapter.
     */
    fun isEmptyContent(): Boolean {
        if (!::contentAdapter.isInitialized)
            return true
        return contentAdapter.isEmptyContent()
    }

    /**
     * Returns a new empty list until the adapter exists. Afterwards the list comes from the
     * adapter's getUploadContents.
     */
    fun getContents(): List<BaseContent> {
        if (!::contentAdapter.isInitialized)
            return arrayListOf()
        return contentAdapter.getUploadContents()
    }

    /**
     * Same check as isEmptyContent but open, so a subclass can add conditions that block leaving
     * the page.
     */
    open fun canFinishPageDirectly(): Boolean {
        if (!::contentAdapter.isInitialized)
            return true
        return contentAdapter.isEmptyContent()
    }
}

/*
 * A vertical panel with a ViewPager of emoji grid pages above a row of indicator dots. After
 * construction, bindValues must be called: it loads the emojis from EmojiUtil, splits them into
 * pages, builds one GridView per page with a transparent blank page at each end when enabled, and
 * adds one dot per page view with the two end dots hidden. onPageSelected bounces the pager off
 * the blank end pages and keeps current as the pager position minus one, which onItemClick uses to
 * index adapters. Grid clicks go to an OnEmojiClickListener, and the companion supplies ready-made
 * handlers that edit an EditText.
 */
package ucux.frame.widget.emoji

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout

import ucux.frame.R
import ucux.frame.emojiutil.Emoji
import ucux.frame.emojiutil.EmojiUtil
import ucux.frame.emojiutil.SysEmojiAdapter

class EmojiPanel @JvmOverloads constructor(val ctx: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(ctx, attrs, defStyle), AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

    /**
     * 是否需要空白页
     */
    private var enableBlankPage = DEFAULT_ENABLE_BLANK_PAGE
    /**
     * 一页的表情数
     */
    private var pageSize: Int = 0
    /**
     * 每行的表情数
     */
    private var columnSize = DEFAULT_COLUMN_SIZE
    /**
     * 界面单元的宽度
     */
    private var itemWidth: Int = 0
    /**
     * 界面单元的高度
     */
    private var itemHeight: Int = 0
    /**
     * 全部自定义表情
     */
    private lateinit var emojis: List<Emoji>
    /**
     * 分页表情
     */
    private lateinit var emojiPages: List<List<Emoji>>
    /**
     * 表情页界面集合
     */
    private lateinit var pageViews: MutableList<View>
    /**
     * 表情适配器
     */
    private lateinit var adapters: MutableList<SysEmojiAdapter>
    /**
     * 滑动指示器
     */
    private lateinit var points: MutableList<ImageView>
    /**
     * 表情界面
     */
    private val mEmojiPager: ViewPager
    /**
     * 指示布局
     */
    internal var mIndicatorLayout: LinearLayout
    /**
     * 上一次选中的指示器位置
     */
    internal var oldPosition: Int = 0
    /**
     * 表情当前页标示
     */
    internal var current: Int = 0
    /**
     * 表情选中监听器
     */
    private var mEmojiClickListener: OnEmojiClickListener? = null

    init {

        orientation = VERTICAL

        //初始化基本信息
        initParams()

        //表情界面
        mEmojiPager = ViewPager(ctx)
        addView(mEmojiPager)
        // This call must come after mEmojiPager is created because it sets the pager's layout
        // params; the indicator row is added afterwards so it sits below the pager.
        setColumnSize(DEFAULT_COLUMN_SIZE)

        mIndicatorLayout = LinearLayout(ctx)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mIndicatorLayout.gravity = Gravity.CENTER
        addView(mIndicatorLayout, params)

    }

    private fun initParams() {
        //是否需要空白页
        enableBlankPage = DEFAULT_ENABLE_BLANK_PAGE
        //信息条数
        pageSize = DEFAULT_PAGE_TOTAL_COUNT
    }

    private fun setColumnSize(column: Int) {
        if (column <= 0) throw IllegalArgumentException("column size is must bigger than zero.")
        // The sizes come from columnSize and the screen. Example: a 1080x1920 screen with 7
        // columns gives itemWidth 154 and itemHeight min(1080,1920)/7 = 154, and pager height
        // (154*3.2).toInt() = 492.
        val dm = resources.displayMetrics
        val w = dm.widthPixels
        val h = dm.heightPixels
        itemWidth = w / columnSize
        itemHeight = Math.min(w, h) / columnSize
        val lpPager = LayoutParams(LayoutParams.MATCH_PARENT, (itemHeight * 3.2).toInt())
        mEmojiPager.layoutParams = lpPager
    }

    /**
     * 启动表情面板，在初始化后必须调用。
     */
    fun bindValues() {
        // Must run before anything reads emojiPages, pageViews, adapters or points, because all
        // four are lateinit and are first assigned in this path.
        emojis = EmojiUtil.instances().emojis
        emojiPages = EmojiUtil.instances().getEmojiPages(emojis, pageSize, true, true)
        initViewPager()
        // There is one dot per page view, blank pages included, so dot indexes match pager
        // positions.
        initPoint(pageViews.size)
        // Position 1 is the first real emoji page, just after the leading blank page; oldPosition
        // starts there so the first drawPoint clears the correct dot.
        oldPosition = 1
        current = 0
        mEmojiPager.currentItem = oldPosition
    }

    /**
     * 初始化表情界面
     */
    private fun initViewPager() {
        pageViews = ArrayList<View>()

        if (enableBlankPage) {
            pageViews.add(createBlankView())
        }

        adapters = ArrayList<SysEmojiAdapter>()
        for (i in emojiPages.indices) {
            // The value 5 is used directly as the grid's spacing and padding values.
            val page = createPageView(columnSize, 5)
            // Adapters are stored in page order, so adapters[i] belongs to pager position i + 1
            // when the leading blank page exists.
            val adapter = SysEmojiAdapter(ctx, emojiPages[i], itemWidth, itemHeight)
            page.adapter = adapter
            adapters.add(adapter)
            page.onItemClickListener = this
            pageViews.add(page)
        }

        if (enableBlankPage)
            pageViews.add(createBlankView())

        // The pager adapter holds these same view instances and re-adds them as pages come into
        // view.
        mEmojiPager.adapter = EmojiViewPagerAdapter(pageViews)
        mEmojiPager.setOnPageChangeListener(this)
    }

    /**
     * 根据表情页数量，创建相应指示器
     *
     * @param size 表情页数量
     */
    private fun initPoint(size: Int) {
        mIndicatorLayout.removeAllViews()
        val lp = initPointParams()
        points = ArrayList<ImageView>(size)
        // Example: 3 emoji pages plus 2 blank pages give 5 dots, where dots 0 and 4 are hidden and
        // dots 1 to 3 stay visible.
        for (i in 0..size - 1) {
            val point = ImageView(ctx)
            point.layoutParams = lp
            points.add(point)
            if (i == 0 || i == size - 1) {
                point.visibility = View.GONE
            }
            // Every dot gets the unfocused background; drawPoint only swaps the image layered on
            // top of it.
            point.setBackgroundResource(R.drawable.page_indicator_blue)
            mIndicatorLayout.addView(point)
        }
    }

    private fun initPointParams(): LayoutParams {
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val margin = 10
        lp.setMargins(margin, margin, margin, margin)
        return lp
    }

    /**
     * 创建一页表情界面
     *
     * @param numColumns 列数
     * @return 界面组建
     */
    fun createPageView(numColumns: Int, dipMargin: Int): GridView {
        val mWrapWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val mWrapHeight = ViewGroup.LayoutParams.WRAP_CONTENT

        val pageView = GridView(ctx)
        pageView.layoutParams = ViewGroup.LayoutParams(mWrapWidth, mWrapHeight)
        pageView.numColumns = numColumns
        pageView.setBackgroundColor(Color.TRANSPARENT)
        pageView.horizontalSpacing = dipMargin
        pageView.verticalSpacing = dipMargin
        pageView.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        pageView.cacheColorHint = 0
        pageView.setPadding(dipMargin, dipMargin / 2, dipMargin, dipMargin / 2)
        pageView.selector = ColorDrawable(Color.TRANSPARENT)
        pageView.overScrollMode = View.OVER_SCROLL_NEVER
        pageView.gravity = Gravity.CENTER
        return pageView
    }

    /**
     * 创建空白页
     */
    private fun createBlankView(): View {
        val blankView = View(ctx)
        blankView.setBackgroundColor(Color.TRANSPARENT)
        return blankView
    }

    fun setOnEmojiClickListener(listener: OnEmojiClickListener) {
        mEmojiClickListener = listener
    }

    /**
     * EmojiView点击处理
     * @see android.widget.AdapterView.OnItemClickListener
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            if (mEmojiClickListener == null) {
                return
            }
            // The last cell of the current page is treated as the delete key. For example, if an
            // adapter reports 21 items, position 20 triggers onEmojiDeleteClick.
            if (position == adapters[current].count - 1) {
                mEmojiClickListener?.onEmojiDeleteClick()
            } else {
                val emoji = adapters[current].getItem(position) as? Emoji
                // Cells that are not an Emoji, or whose value is null or empty, are ignored, so
                // the !! below is only reached with a non-null emoji.
                if (emoji?.value.isNullOrEmpty()) {
                    return
                }
                mEmojiClickListener?.onEmojiClick(emoji!!.value)
            }
        } catch (e: Throwable) {
            // Errors here, such as current lying outside adapters, are only printed, so a bad
            // click never reaches the caller.
            e.printStackTrace()
        }

    }

    /**
     * EmojiPager页选项改变
     *
     * @see android.support.v4.view.ViewPager.OnPageChangeListener
     */
    override fun onPageSelected(position: Int) {
        // current is set from the raw position, so on a blank end page it is -1 or adapters.size
        // until a real page is selected.
        current = position - 1

        drawPoint(position)

        // The blank end pages are not meant to stay selected. With 5 page views, selecting 0 jumps
        // to 1 and selecting 4 jumps to 3, and the matching dot is focused.
        if (position == points.size - 1 || position == 0) {
            if (position == 0) {
                drawPoint(1)
                mEmojiPager.currentItem = 1
            } else {
                drawPoint(position - 1)
                mEmojiPager.currentItem = position - 1
            }
        }
    }

    /**
     * 绘制指示器
     *
     * @param index 默认选中的page
     */
    private fun drawPoint(index: Int) {

        // The previously focused dot is reset before the new one is focused, and oldPosition then
        // records the new dot for the next call.
        points[oldPosition].setImageResource(R.drawable.page_indicator_blue)

        points[index].setImageResource(R.drawable.page_indicator_blue_focus)

        oldPosition = index
    }

    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

    override fun onPageScrollStateChanged(arg0: Int) {}


    /**
     * EmojiViewPager适配器
     */
    private class EmojiViewPagerAdapter
    /**
     * 初始化
     */
    (private val pageViews: List<View>) : PagerAdapter() {

        override fun getCount(): Int {
            return pageViews.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Pages are never rebuilt; the same view is only detached, so instantiateItem can add
            // it back later.
            container.removeView(pageViews[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pageViews[position])
            return pageViews[position]
        }

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            // This is an identity check, because instantiateItem returns the page view itself as
            // the key.
            return arg0 === arg1
        }

    }

    /**
     * 自定义表情事件监听器
     */
    interface OnEmojiClickListener {

        /**
         * 当表情项点击时调用。
         *
         * @param value 点击的表情文字
         */
        fun onEmojiClick(value: String)

        /**
         * 当点击了删除按钮时调用
         */
        fun onEmojiDeleteClick()
    }

    /**
     * By default a page holds 20 emojis in 7 columns, with blank pages at both ends.
     */
    companion object {
        /**
         * 每页表情的默认大小
         */
        const val DEFAULT_PAGE_TOTAL_COUNT = 20

        /**
         * 每行显示几个表情的默认设置
         */
        const val DEFAULT_COLUMN_SIZE = 7
        /**
         * 是否需要空页
         */
        const val DEFAULT_ENABLE_BLANK_PAGE = true

        /**
         * 处理emoji表情的点击
         *
         * @param value
         * @param editText 目的EditText
         */
        @JvmStatic
        fun handleEmojiClick(value: String, editText: EditText) {
            // The value is inserted at the cursor, then the whole text is replaced with the result
            // of transferEmoji. The cursor is placed after the inserted value, so a cursor at 3
            // with a 4-character value ends at 7.
            val oriStart = editText.selectionStart
            editText.text.insert(oriStart, value)
            editText.setText(EmojiUtil.instances().transferEmoji(editText.context, editText.text))
            editText.setSelection(oriStart + value.length)
        }

        /**
         * 处理emoji删除事件
         */
        @JvmStatic
        fun handleDeleteEmojiClick(editText: EditText) {
            val index = editText.selectionStart
            // With the cursor at the start there is nothing before it to delete.
            if (index <= 0)
                return
            val pre = editText.text.length
            editText.setText(EmojiUtil.instances().delEmoji(editText.context, editText.text.toString(), index))
            // The cursor moves back by however many characters delEmoji removed. For example,
            // length 10 with the cursor at 6 becomes length 6, so the cursor moves to 6 - 4 = 2;
            // the result is then clamped to 0..length.
            var newIndex = index - (pre - editText.text.length)
            if (newIndex < 0)
                newIndex = 0
            editText.setSelection(if (newIndex > editText.text.length) editText.text.length else newIndex)
        }

        /**
         * 创建一个用于处理目标editText的Emoji点击监听器
         */
        @JvmStatic
        fun newEditTextEmojiClickListener(editText: EditText): OnEmojiClickListener {
            // This binds both helpers to one EditText, so a panel can be wired to a text field
            // with a single setOnEmojiClickListener call.
            return object : OnEmojiClickListener {
                val target = editText

                override fun onEmojiClick(value: String) {
                    handleEmojiClick(value, target)
                }

                override fun onEmojiDeleteClick() {
                    handleDeleteEmojiClick(target)
                }
            }
        }
    }
}

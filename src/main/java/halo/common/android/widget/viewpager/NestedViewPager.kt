/*
 * Sizes the ViewPager's height to the measured height of the selected page, instead of filling its
 * parent. The inner adapter records each page View by position when a page is created and clears
 * it when the page is destroyed. Page selection stores the new position and writes a height into
 * layoutParams. onMeasure then measures the recorded View for that position and forces the pager
 * to exactly that height. An optional cap limits the height, and a flag can block swiping.
 */
package halo.common.android.widget.viewpager

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import halo.common.android.listener.LiteOnPageChangeListener
import halo.common.util.orDefault

class NestedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /**
     * This is the last height taken from the current page in onMeasure. It stays 0, so the pager
     * is 0 tall, until a recorded page has been measured.
     */
    private var currentChildViewHeight = 0
    private var enableMaxChildViewHeight = false
    private var maxChildViewHeight = 0

    /**
     * Page Views are keyed by position. Null entries mark destroyed pages, and onMeasure measures
     * only positions that hold a View.
     */
    private val childrenViewMap = LinkedHashMap<Int, View?>()

    /**
     * 是否可以滑动
     */
    @JvmField
    var isScrollable = true

    init {
        //默认缓存widget3张
        offscreenPageLimit = 3

        // Errors from resetHeight are swallowed, so selecting a page never throws from here.
        addOnPageChangeListener(object : LiteOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                try {
                    resetHeight(position)
                } catch(e:Throwable){
                }
            }
        })

    }

    private var currentChildViewPosition = 0
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

            // When no View is recorded for the current position, the previous height is reused.
            if (childrenViewMap[currentChildViewPosition] != null) {
                val view = childrenViewMap[currentChildViewPosition]
                if (enableMaxChildViewHeight) {
                    // With the cap on, a page can be at most maxChildViewHeight tall; for example,
                    // a 3000px page with a 1920px cap measures to at most 1920.
                    view?.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxChildViewHeight, View.MeasureSpec.AT_MOST))
                } else {
                    // UNSPECIFIED lets the page report its full natural height.
                    view?.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                }
                currentChildViewHeight = view?.measuredHeight.orDefault()
                if (enableMaxChildViewHeight) {
                    currentChildViewHeight = Math.min(currentChildViewHeight, maxChildViewHeight)
                }
                println("resetHeight currentChildViewHeight = $currentChildViewHeight screenHeight=${context.resources.displayMetrics.heightPixels}")
            }
        // EXACTLY forces the pager to the page height, whatever height spec the parent passed.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(currentChildViewHeight, View.MeasureSpec.EXACTLY))
    }


    private fun resetHeight(current: Int) {
        this.currentChildViewPosition = current
        if (childrenViewMap[current] != null) {
            // This is still the height from the last measure pass. Assigning layoutParams requests
            // a new layout, and the onMeasure that follows recomputes the height for the new
            // position.
            var height = if (enableMaxChildViewHeight) Math.min(currentChildViewHeight, maxChildViewHeight) else currentChildViewHeight
            // When no params are set yet, new MATCH_PARENT-wide params are created.
            layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)).apply {
                this.height = height
            }
        }

        println("resetHeight height = $currentChildViewHeight screenHeight=${context.resources.displayMetrics.heightPixels}")
    }

    /**
     * Passing null takes the page out of measurement.
     */
    fun setViewForPosition(view: View?, position: Int) {
        childrenViewMap.put(position, view)
    }

    /**
     * 最大只能显示一屏的高度
     */
    fun setEnableMaxChildViewHeight(enable: Boolean, maxChildHeight: Int = context.resources.displayMetrics.heightPixels) {
        // A cap of zero passes this check, and with the cap on it makes every page 0 tall.
        if (maxChildHeight < 0) {
            throw IllegalArgumentException("maxChildHeight的值必须大于0")
        }
        enableMaxChildViewHeight = enable
        maxChildViewHeight = maxChildHeight
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When scrolling is off, touches are consumed without paging.
        return if (!isScrollable) true else super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When scrolling is off, touches are never intercepted, so child views still receive them.
        return if (!isScrollable) false else super.onInterceptTouchEvent(ev)
    }

    /**
     * Subclasses implement instantiateItemImpl. The final instantiateItem records any View result
     * in the pager so that it can be measured. Page objects that are not Views are returned but
     * never recorded, so they take no part in sizing.
     */
    abstract class NestedPagerAdapter(private val parent: NestedViewPager) : PagerAdapter() {

        /**
         * 实现PagerAdapter的instantiateItem就行
         */
        abstract fun instantiateItemImpl(container: ViewGroup, position: Int): Any

        final override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val v = instantiateItemImpl(container, position)
            if (v is View) {
                parent.setViewForPosition(v, position)
            }
            return v
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val ov = `object`
            if (ov is View) {
                container.removeView(ov)
                // Clearing the entry stops onMeasure from measuring a page that has been removed.
                parent.setViewForPosition(null, position)
            }
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }
}

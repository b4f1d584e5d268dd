/*
 * Draws a row of page markers for a ViewPager whose adapter is a GrowthPagerAdapter, with one
 * IndicatorView per page. setup registers this view as both the adapter-change and the page-change
 * listener, then builds the children from the adapter's page data. Swapping the adapter rebuilds
 * the whole row, while selecting a page only changes which child shows its focus image. Children
 * are separated by a MyDividerDrawable, so every gap is one sixth of the screen wide and the line
 * is 1dp tall. setup needs the pager's adapter to be set first, or it throws.
 */
package ucux.mdl.ygxy.study.growth

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import halo.common.android.util.dimen
import halo.common.android.util.dip

import ucux.app.R
import ucux.core.app.getScreenWidth

class GrowthPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : LinearLayout(context, attrs, defStyleAttr), ViewPager.OnAdapterChangeListener, ViewPager.OnPageChangeListener {
  /**
   * Side length in pixels of the unfocused marker image, read from a dimension resource in init;
   * the field below holds the same for the focused image.
   */
  private val indicatorSize: Int
  private val indicatorFocusSize: Int

  // Reports a fixed divider size and centres the wrapped drawable vertically at that height
  private class MyDividerDrawable(val realDrawable: Drawable, val realWidth: Int, val realheight: Int) : Drawable() {
    override fun draw(canvas: Canvas) {
      realDrawable.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
      realDrawable.alpha = alpha
    }

    override fun getOpacity(): Int {
      return realDrawable.opacity
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
      realDrawable.colorFilter = colorFilter
    }

    /**
     * In a horizontal LinearLayout the divider's intrinsic width becomes the gap between children,
     * so realWidth sets the spacing, not the wrapped drawable's own size.
     */
    override fun getIntrinsicWidth(): Int {
      return realWidth
    }

    override fun getIntrinsicHeight(): Int {
      return realheight
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
      // Example with top 0 and bottom 40 and a 3px line: y = (40 - 3) / 2 = 18, so the line covers
      // rows 18 to 21.
      val y = (bottom - top - realheight) / 2
      realDrawable.setBounds(left, y, right, y + realheight)
    }

    override fun setBounds(bounds: Rect) {
      // Same centring as the four-int overload, done by changing the passed Rect in place before
      // handing it to the wrapped drawable.
      bounds.top = (bounds.bottom - bounds.top - realheight) / 2
      bounds.bottom = bounds.top + realheight
      realDrawable.bounds = bounds
    }
  }

  // Shows either the normal or the focused indicator image
  private class IndicatorView(normalImage: Int,
                              focusImage: Int,
                              indicatorSize: Int,
                              focusIndicatorSiz: Int,
                              context: Context) : FrameLayout(context) {
    /**
     * Both images stay attached for the view's whole life, and setCurrent only switches which one
     * is visible.
     */
    val normalImageView: ImageView
    val focusImageView: ImageView

    init {
      clipChildren = false
      normalImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
        layoutParams = ViewGroup.LayoutParams(indicatorSize, indicatorSize)
        setImageResource(normalImage)
      }
      focusImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
        layoutParams = ViewGroup.LayoutParams(focusIndicatorSiz, focusIndicatorSiz)
        setImageResource(focusImage)
      }
      addView(normalImageView)
      addView(focusImageView)
    }

    /**
     * GONE rather than INVISIBLE, so the frame measures only the visible image and takes the
     * normal or the focus size to match.
     */
    fun setCurrent(isCurrent: Boolean) {
      if (isCurrent) {
        focusImageView.visibility = View.VISIBLE
        normalImageView.visibility = View.GONE
      } else {
        normalImageView.visibility = View.VISIBLE
        focusImageView.visibility = View.GONE
      }
    }

  }

  init {
    indicatorSize = dimen(context, R.dimen.growth_indicator_size)
    indicatorFocusSize = dimen(context, R.dimen.growth_indicator_focus_size)
    // Gap width between markers; for example, a 1080px-wide screen gives 180px per gap.
    val childWidth = getScreenWidth() / 6
    orientation = LinearLayout.HORIZONTAL
    dividerDrawable = MyDividerDrawable(context.resources.getDrawable(ucux.bl.R.drawable.divider_horizontal_light_gray_1dp), childWidth, dip(context, 1))
    // Dividers go only between children, so five pages give four gaps.
    showDividers = SHOW_DIVIDER_MIDDLE
    gravity = Gravity.CENTER
  }

  fun setup(viewPager: ViewPager) {
    // Removing before adding means repeated setup calls on the same pager never register this view
    // twice.
    viewPager.removeOnAdapterChangeListener(this)
    viewPager.addOnAdapterChangeListener(this)
    viewPager.removeOnPageChangeListener(this)
    viewPager.addOnPageChangeListener(this)
    // Any other adapter type, or no adapter, fails this cast and throws.
    val adapter = viewPager.adapter as? GrowthPagerAdapter
            ?: throw IllegalArgumentException("viewPager adapter 必须是GrowthPagerAdapter")
    resetChildren(adapter, viewPager.currentItem)
  }

  /**
   * Rebuilds from scratch each call: existing children are discarded and one IndicatorView is made
   * per adapter item, with only currentPosition focused; a null adapter leaves the row empty.
   */
  private fun resetChildren(adapter: GrowthPagerAdapter?, currentPosition: Int) {
    if (adapter == null) {
      removeAllViews()
      return
    }
    removeAllViews()
    for (position in 0 until adapter.count) {
      val pageData = adapter.getItem(position)
      val child = IndicatorView(pageData.normalIndicator, pageData.currentIndicator, indicatorSize, indicatorFocusSize, context)
      child.setCurrent(position == currentPosition)
      addView(child)
    }
  }

  override fun onAdapterChanged(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
    // A new adapter of another type casts to null, which clears the row.
    resetChildren(newAdapter as? GrowthPagerAdapter, viewPager.currentItem)
  }

  override fun onPageScrollStateChanged(state: Int) {

  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
  }

  override fun onPageSelected(position: Int) {
    // Each child is looked up with a safe cast, so an index with no IndicatorView is skipped; only
    // the child at position is marked current.
    for (i in 0..childCount) {
      val child = getChildAt(i) as? IndicatorView
      child?.setCurrent(i == position)
    }
  }


}

/*
 * Draws one tree trunk image and places one child view per sub-task over it, taking the item views
 * from an Adapter. Child 0 is the trunk ImageView created in init, and adapter views follow from
 * index CHILD_ADAPTER_OFFSET. setTrunkData builds an AppleLeafAdapter, swaps the children and
 * picks a trunk drawable by sub-task count and side. onMeasure then sizes items as fractions of
 * the image, and onLayout places them at the adapter's fractional coordinates.
 */
package ucux.app.dns.tree

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import ucux.app.R
import ucux.entity.dns.TaskTreeDetail

class TrunkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Kept so the drawable pickers can tell a missing task (null) from a task with no sub-tasks.
     */
    private var trunkData: TaskTreeDetail? = null
    /**
     * Starts as a zero-item DummyAdapter, so the measure and layout loops run over nothing until
     * setTrunkData installs real data.
     */
    private var adapter: Adapter<out Any> = DummyAdapter()

    init {
        init()
    }


    private fun init() {
        var trunkImg = ImageView(context)
        trunkImg.adjustViewBounds = true
        trunkImg.scaleType = ImageView.ScaleType.FIT_XY
        var para = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        addView(trunkImg, 0, para)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var imgView = getChildAt(0);
        imgView.measure(widthMeasureSpec, heightMeasureSpec)
        var totalWidth = imgView.measuredWidth
        var totalHeight = imgView.measuredHeight
        var count = adapter.getItemCount()
        for (i in 0..count - 1) {
            var child = getChildAt(i + CHILD_ADAPTER_OFFSET)
            // each item is sized as a fixed fraction of the trunk image
            var heightSpec = (totalHeight * 0.43865f * 0.48f)
            // Example: a 1000×2000 px trunk gives items 1000 × 0.07869 × 0.48 = 37 px wide and
            // 2000 × 0.43865 × 0.48 = 421 px high after truncation.
            var widthSpec = (totalWidth * 0.07869f * 0.48f)
            child.measure(MeasureSpec.makeMeasureSpec(widthSpec.toInt(), MeasureSpec.EXACTLY)
                    , MeasureSpec.makeMeasureSpec(heightSpec.toInt(), MeasureSpec.EXACTLY))
            // items narrower than 20dp are not interactive
            var limitSpec = dp2px(20f)
            // At density 2.0 the limit is 40 px, so the 37 px item above is both disabled and not
            // focusable.
            child.isEnabled = child.measuredWidth >= limitSpec
            child.isFocusable = child.measuredWidth >= limitSpec
        }
        setMeasuredDimension(imgView.measuredWidth, imgView.measuredHeight)
    }

    private fun dp2px(dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        var realWidth = measuredWidth
        var realHeight = measuredHeight
        var count = adapter.getItemCount()
        for (i in 0..count - 1) {
            var child = getChildAt(i + CHILD_ADAPTER_OFFSET)
            var coordinateX = adapter.getCoordinateX(i)
            // Negative coordinates are clamped to 0. Values above 1 are not limited.
            coordinateX = Math.max(coordinateX, 0f)
            var coordinateY = adapter.getCoordinateY(i)
            coordinateY = Math.max(coordinateY, 0f)
            // The anchor is centred horizontally and sits 40% down the item. For example, x 0.3
            // and y 0.5 on a 1000×2000 view with a 37×421 item give left 300 − 18 = 282 and top
            // 1000 − 168.4 = 831.6. The item is laid out at 282, 831, 319, 1252.
            var left = coordinateX * realWidth - child.measuredWidth / 2
            var top = coordinateY * realHeight - 0.4f * child.measuredHeight
            child.layout(left.toInt(), top.toInt(), (left + child.measuredWidth).toInt(), (top + child.measuredHeight).toInt())
        }
    }

    /**
     * Picks one of ten left trunk drawables in steps of three: 1–2 → 1, 3–5 → 2, up to 21–23 → 8,
     * and 24 or more → 9. For example, 7 gives 3. A count below 1 gives 0 only when no task is
     * set; otherwise it gives 1.
     */
    private fun getTrunkLeftRes(count: Int): Int {
        var res = R.drawable.tree_trunk_left_9;
        if (count < 1) {
            res = if (trunkData == null)
                R.drawable.tree_trunk_left_0
            else
                R.drawable.tree_trunk_left_1
        } else if (count < 3) {
            res = R.drawable.tree_trunk_left_1
        } else if (count < 6) {
            res = R.drawable.tree_trunk_left_2
        } else if (count < 9) {
            res = R.drawable.tree_trunk_left_3
        } else if (count < 12) {
            res = R.drawable.tree_trunk_left_4
        } else if (count < 15) {
            res = R.drawable.tree_trunk_left_5
        } else if (count < 18) {
            res = R.drawable.tree_trunk_left_6
        } else if (count < 21) {
            res = R.drawable.tree_trunk_left_7
        } else if (count < 24) {
            res = R.drawable.tree_trunk_left_8
        }
        return res
    }

    private fun getTrunkRightRes(count: Int): Int {
        var res = R.drawable.tree_trunk_right_9;
        if (count < 1) {
            res = if (trunkData == null)
                R.drawable.tree_trunk_right_0
            else
                R.drawable.tree_trunk_right_1
        } else if (count < 3) {
            res = R.drawable.tree_trunk_right_1
        } else if (count < 6) {
            res = R.drawable.tree_trunk_right_2
        } else if (count < 9) {
            res = R.drawable.tree_trunk_right_3
        } else if (count < 12) {
            res = R.drawable.tree_trunk_right_4
        } else if (count < 15) {
            res = R.drawable.tree_trunk_right_5
        } else if (count < 18) {
            res = R.drawable.tree_trunk_right_6
        } else if (count < 21) {
            res = R.drawable.tree_trunk_right_7
        } else if (count < 24) {
            res = R.drawable.tree_trunk_right_8
        }
        return res
    }

    fun setTrunkData(gid: Long, trunkData: TaskTreeDetail?, isRight: Boolean) {
        // This is assigned first because the drawable pickers called below read it.
        this.trunkData = trunkData
        val context = context
        val subTasks = trunkData?.subTasks ?: ArrayList()
        val appleLeafAdapter = AppleLeafAdapter(context, subTasks, isRight)
        appleLeafAdapter.setGid(gid)
        // A null task gives an empty sub-task list and task number 0, which means no items and the
        // _0 trunk image.
        appleLeafAdapter.setTaskNoID(if (trunkData == null) 0 else trunkData.taskNoID)
        setAdapter(appleLeafAdapter)
        var trunkImg = getChildAt(0) as ImageView
        // This is checked after setAdapter, so it reads the AppleLeafAdapter just built.
        if (adapter.isInRightTrunk())
            trunkImg.setImageResource(getTrunkRightRes(appleLeafAdapter.getItemCount()))
        else
            trunkImg.setImageResource(getTrunkLeftRes(appleLeafAdapter.getItemCount()))
    }


    private fun setAdapter(adapter: Adapter<out Any>) {
        this.adapter = adapter
        // Everything except the trunk image at index 0 is removed. Adapter views therefore start
        // again at CHILD_ADAPTER_OFFSET and line up with positions 0..n−1 used in onMeasure and
        // onLayout.
        if (childCount > 1)
            removeViews(1, childCount - 1)
        var views = (0..this.adapter.getItemCount() - 1)
                .map { this.adapter.getView(it, this) }
        views.forEach {
            this.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Returns true before any setTrunkData call and for a task with no sub-tasks.
     */
    fun isEmpty(): Boolean {
        return adapter.getItemCount() <= 0
    }

    /**
     * onLayout reads getCoordinateX and getCoordinateY as fractions of this view's width and
     * height. setTrunkData reads isInRightTrunk to choose the trunk side.
     */
    abstract class Adapter<T> {
        abstract fun getItemCount(): Int
        abstract fun getType(pos: Int): Int
        open fun getItem(pos: Int): T? = null
        abstract fun getView(pos: Int, parent: ViewGroup): View?
        abstract fun getCoordinateX(pos: Int): Float
        abstract fun getCoordinateY(pos: Int): Float
        abstract fun isInRightTrunk(): Boolean
    }

    class DummyAdapter : Adapter<Any>() {
        override fun getCoordinateX(pos: Int): Float {
            return 0f
        }

        override fun getCoordinateY(pos: Int): Float {
            return 0f
        }

        override fun getItemCount(): Int {
            return 0
        }

        override fun getType(pos: Int): Int {
            return 0
        }

        override fun getView(pos: Int, parent: ViewGroup): View? {
            return null
        }

        override fun isInRightTrunk(): Boolean {
            return true
        }
    }

    companion object {
        const val CHILD_ADAPTER_OFFSET = 1

    }
}

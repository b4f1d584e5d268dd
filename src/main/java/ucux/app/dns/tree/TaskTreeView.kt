/*
 * Shows a task tree as a vertical, bottom-up RecyclerView that is far wider than this FrameLayout
 * and slides sideways inside it. Horizontal drags reach this view as nested pre-scrolls from the
 * recycler and move the recycler's left edge within a clamped range. Horizontal flings are read
 * from a VelocityTracker fed in dispatchTouchEvent, then played out by a ValueAnimator that uses
 * spline distance and duration formulas. The inner TrunkAdapter puts a base row at position 0 and
 * fills each later row with two consecutive data entries. refresh replaces the adapter's data, and
 * setGid sets the id handed to every TrunkView when it is bound.
 */
package ucux.app.dns.tree

import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.view.NestedScrollingParent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Interpolator
import android.widget.FrameLayout

import ucux.app.R
import ucux.entity.dns.TaskTreeDetail

class TaskTreeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), NestedScrollingParent {
    private lateinit var mTreeRecycler: TreeRecyclerView
    private val trunkAdapter by lazy { TrunkAdapter(context) }
    private var mVelocityTracker: VelocityTracker? = null
    private var mMinFlingVelocity: Int = 0
    private var mMaxFlingVelocity: Int = 0

    /**
     * The recycler's left edge stays in this range. The upper bound 0 puts its left edge at ours,
     * and the lower bound is where its right edge meets ours. Both bounds are set in onMeasure.
     */
    private var mTreeRecyclerMinLeft: Int = 0
    private var mTreeRecyclerMaxLeft: Int = 0

    private var mHorizontalScrollAnimator: ValueAnimator? = null
    private var gid: Long = 0

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so init() runs
     * before mFlingFriction, ppi, mPhysicalCoeff, mScaleFactor and mRecyclerLeft are assigned
     * further down. It must not read them.
     */
    init {
        init()
    }

    private fun init() {
        val vc = ViewConfiguration.get(context)
        mMinFlingVelocity = vc.scaledMinimumFlingVelocity
        mMaxFlingVelocity = vc.scaledMaximumFlingVelocity
        mTreeRecycler = TreeRecyclerView(context)
        // Reverse layout puts adapter position 0, the base row, at the bottom, with trunk rows
        // stacking upward.
        mTreeRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        mTreeRecycler.adapter = trunkAdapter
        addView(mTreeRecycler)
    }

    fun canChildScrollUp(): Boolean {
        return mTreeRecycler.canScrollVertically(-1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // The recycler is made exactly mScaleFactor times our width. For example, width 1080 at
        // factor 8 gives 8640, so mTreeRecyclerMinLeft becomes 1080 - 8640 = -7560.
        mTreeRecycler.measure(View.MeasureSpec.makeMeasureSpec((widthSize * mScaleFactor).toInt(), View.MeasureSpec.EXACTLY), heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
        mTreeRecyclerMinLeft = measuredWidth - mTreeRecycler.measuredWidth
        mTreeRecyclerMaxLeft = 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mVelocityTracker?.recycle()
        mVelocityTracker = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every event goes to the tracker, including those later handled by children, so
        // onNestedPreFling can read the raw horizontal velocity.
        mVelocityTracker?.addMovement(ev)
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running horizontal fling, so the tree stays where the finger
            // caught it.
            mHorizontalScrollAnimator?.cancel()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Once a second pointer is down, the gesture is taken away from the children.
        if (ev?.pointerCount == 2) return true
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val trunkHeight = mTreeRecycler.measuredHeight
        val trunkWidth = mTreeRecycler.measuredWidth
        // Centering happens only on the first layout; later layouts keep the position reached by
        // dragging or flinging, since mRecyclerLeft is then taken from the recycler's current left.
        if (mRecyclerLeft == -1) {
            // Centers the wide recycler. With width 1080 and recycler width 8640 this gives 540 -
            // 4320 = -3780.
            mRecyclerLeft = measuredWidth / 2 - trunkWidth / 2
        } else {
            mRecyclerLeft = mTreeRecycler.left
        }
        mTreeRecycler.layout(mRecyclerLeft, 0, mRecyclerLeft + trunkWidth, trunkHeight)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // Accepts every nested scroll on any axis, so both drags and flings from the recycler
        // reach this view.
        return true
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // Moves the recycler against dx, clamped between mTreeRecyclerMinLeft and 0.
        val left = Math.max(mTreeRecyclerMinLeft, Math.min(mTreeRecyclerMaxLeft, mTreeRecycler.left - dx))
        mTreeRecycler.layout(left, mTreeRecycler.top, left + mTreeRecycler.width, mTreeRecycler.bottom)
        // All of dx is reported as consumed, even when the clamp stopped the movement, so the
        // recycler never scrolls horizontally itself. Only dy is left to it.
        consumed[0] = dx
    }


    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return false
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // Units of 1000 give pixels per second, capped at the system maximum fling velocity.
        mVelocityTracker?.computeCurrentVelocity(1000, mMaxFlingVelocity.toFloat())
        val xVelocity = mVelocityTracker?.xVelocity?.toInt() ?: 0
        // The fling is treated as horizontal only when it reaches the minimum fling speed and is
        // at least as fast as the vertical fling.
        if (Math.abs(xVelocity) >= mMinFlingVelocity && Math.abs(xVelocity) >= Math.abs(velocityY)) {
            animateScrollHorizontal(xVelocity)
            // Returning false lets the recycler still fling vertically while the horizontal
            // animation runs.
            return false
        } else {
            // Otherwise a negative vertical fling is swallowed when the recycler cannot scroll
            // further up. Every other fling is left to the recycler.
            return if (velocityY < 0) !canChildScrollUp() else false
        }
    }

    override fun onStopNestedScroll(target: View) {
    }

    private fun getSplineDeceleration(velocity: Int): Double {
        // Takes the natural log of INFLEXION times |velocity|, divided by friction times the
        // physical coefficient. A zero velocity would give log(0), but the only caller passes a
        // velocity that already passed the minimum-fling check.
        return Math.log((INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff)).toDouble())
    }

    private fun getSplineFlingDistance(velocity: Int): Double {
        val l = getSplineDeceleration(velocity)
        val decelMinusOne = DECELERATION_RATE - 1.0
        // The distance is friction times coefficient times exp(l·rate/(rate−1)). It is in pixels
        // and never negative.
        return mFlingFriction.toDouble() * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l)
    }

    private fun getSplineFlingDuration(velocity: Int): Int {
        val l = getSplineDeceleration(velocity)
        val decelMinusOne = DECELERATION_RATE - 1.0
        // The duration in milliseconds is 1000·exp(l/(rate−1)), so it grows with the fling
        // velocity.
        return (1000.0 * Math.exp(l / decelMinusOne)).toInt()
    }

    /**
     * Animates the tree horizontally with a [getSplineFlingDuration]
     * and [getSplineFlingDistance].
     * @param velocityX The initial velocity in the X direction.
     */
    private fun animateScrollHorizontal(velocityX: Int) {
        val duration = getSplineFlingDuration(velocityX)
        val distance = getSplineFlingDistance(velocityX)
        // The spline distance has no sign, so the velocity's sign sets the direction.
        val restXPulse = (distance * Math.signum(velocityX.toDouble())).toInt()
        val startLeft = mTreeRecycler.left
        // The target uses the same clamp as drags, so a fling stops at the tree's edge.
        val finalRestLeft = Math.max(mTreeRecyclerMinLeft, Math.min(mTreeRecyclerMaxLeft, mTreeRecycler.left + restXPulse))
        // The animator and its single update listener are created once and then reused. A later
        // fling cancels the running animation and restarts it with new values.
        if (mHorizontalScrollAnimator == null) {
            mHorizontalScrollAnimator = ValueAnimator()
            mHorizontalScrollAnimator!!.interpolator = quinticInterpolator
            mHorizontalScrollAnimator!!.addUpdateListener { animation ->
                val value = animation.animatedValue
                if (value is Int) {
                    // Moves the recycler by laying it out again, so onLayout later keeps this left
                    // edge.
                    mTreeRecycler.layout(value, mTreeRecycler.top, value + mTreeRecycler.width, mTreeRecycler.bottom)
                }
            }
        } else {
            mHorizontalScrollAnimator!!.cancel()
        }
        mHorizontalScrollAnimator!!.duration = duration.toLong()
        mHorizontalScrollAnimator!!.setIntValues(startLeft, finalRestLeft)
        mHorizontalScrollAnimator!!.start()
    }

    fun refresh(data: List<TaskTreeDetail>?) {
        trunkAdapter.refresh(data)
    }

    companion object {
        //region 惯性滚动
        private val DECELERATION_RATE = (Math.log(0.78) / Math.log(0.9)).toFloat()
        private var INFLEXION = 0.35f
        var MAX_SCALE_FACTOR = 8F
            private set
    }

    private var mFlingFriction = ViewConfiguration.getScrollFriction()


    private val ppi = context.resources.displayMetrics.density * 160.0f
    private val mPhysicalCoeff = ppi * 386.0878f * 0.84f //0.84是压缩因子
    private val quinticInterpolator: Interpolator = QuinticInterpolator

    //endregion
    fun setGid(gid: Long) {
        this.gid = gid
    }

    private class TreeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
        override fun onMeasure(widthSpec: Int, heightSpec: Int) {
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec))
        }
    }

    /**
     * Width multiplier applied to the recycler in onMeasure.
     */
    private var mScaleFactor = MAX_SCALE_FACTOR

    /**
     * @param context
     * @param data 所有树干
     */
    inner class TrunkAdapter(private val context: Context, val data: MutableList<TaskTreeDetail> = ArrayList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var ITEM_TYPE_BASE = 0
            private set
        val ITEM_TYPE_TRUNK = 1
        private val inflater = LayoutInflater.from(context)
        fun refresh(nw: List<TaskTreeDetail>?) {
            // Clears and then copies, so the adapter keeps its own list. Null or empty input
            // leaves no entries.
            data.clear()
            if (nw != null && !nw.isEmpty()) {
                data.addAll(nw)
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            val width = context.resources.displayMetrics.widthPixels
            val height = context.resources.displayMetrics.heightPixels
            val wd = width * MAX_SCALE_FACTOR / 11.0f//计算树叶节点的尺寸 不考虑边距 以及偶数整除处理
            // Takes the larger of the rows needed at two entries each and the rows needed to fill
            // the screen height, then adds the base row. For example, on a 1080×1920 screen wd ≈
            // 785.5 and ceil(1920/785.5) = 3; with 5 entries (5+1)/2 = 3, so there are 3 + 1 = 4
            // items.
            return Math.max((data.size + 1) / 2, Math.ceil(height.toDouble() / wd.toDouble()).toInt()) + 1//总数为： 底 + 树干 + 0、1、3、4(树顶端)
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                ITEM_TYPE_BASE
            } else ITEM_TYPE_TRUNK
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == ITEM_TYPE_BASE) TreeHolder(inflater.inflate(R.layout.adapter_tree_base, parent, false)) else if (viewType == ITEM_TYPE_TRUNK) TreeHolder(inflater.inflate(R.layout.adapter_tree, parent, false)) else TreeHolder(ViewStub(context))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val treeHolder = holder as TreeHolder
            // Position 0 is the base and binds nothing. Trunk positions shift down by one, so
            // position 1 shows entries 0 and 1.
            if (getItemViewType(position) == ITEM_TYPE_TRUNK) treeHolder.bind(position - 1)
        }

        inner class TreeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The fields are nullable, so a layout without these ids still makes a holder, and
             * bind then skips that side.
             */
            private var trunkLeft: TrunkView? = itemView.findViewById(R.id.trunk_left) as TrunkView?
            private var trunkRight: TrunkView? = itemView.findViewById(R.id.trunk_right) as TrunkView?
            fun bind(position: Int) {
                // Row r shows entry 2r on the left with flag false and entry 2r+1 on the right
                // with flag true, passing null past the end. For example, row 2 with 5 entries
                // gets entry 4 and null. The gid passed is whatever is current at bind time.
                trunkLeft?.setTrunkData(gid, if (position * 2 < data.size) data[position * 2] else null, false)
                trunkRight?.setTrunkData(gid, if (position * 2 + 1 < data.size) data[position * 2 + 1] else null, true)
            }

        }

        /**
         * @return 假数据
         */
        private fun mockData(): MutableList<TaskTreeDetail.SubTask> {
            val result = ArrayList<TaskTreeDetail.SubTask>()
            for (i in 0 until 26) {
                val node = TaskTreeDetail.SubTask()
                node.condition = AppleLeafAdapter.TYPE_APPLE_RED
                result.add(node)
            }
            return result
        }
    }

    /**
     * -1 means no layout has happened yet, so onLayout centers the recycler once and then keeps
     * its current left.
     */
    private var mRecyclerLeft = -1
}

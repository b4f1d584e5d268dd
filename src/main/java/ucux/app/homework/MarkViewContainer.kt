/*
 * Hosts MarkView children, each placed by its mark's coordinates as fractions of this container's
 * size, and lets the user drop a placeholder mark of type 10 by tapping once manual adding is
 * enabled. A touch creates or moves that placeholder, which is kept in addingTypeView. A later
 * addMark call with any other type fills the placeholder in place and reports completion through
 * MarkCallback. Tapping the placeholder removes it and reports cancellation. Taps on other marks
 * go first to an outside listener, then to the built-in handling for types 6 to 9, which opens a
 * text dialog or plays audio.
 */
package ucux.app.homework

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import halo.common.util.orDefault
import ucux.app.R
import ucux.app.media.audio.AudioPlayer
import ucux.app.media.audio.AudioPlayerHelper
import ucux.entity.homework.Explain
import kotlin.math.max

// 作业批阅的View容器
class MarkViewContainer : ViewGroup {
    /**
     * Gets told when a placeholder is prepared, when it is filled, and when it is cancelled.
     */
    private var markCallback: MarkCallback? = null
    /**
     * Holds the one pending placeholder view; it is non-null from the tap that creates it until it
     * is filled or cancelled.
     */
    private var addingTypeView: MarkView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Children are measured with this view's own specs so that their measured sizes are ready for
     * onLayout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            // Every child must be a MarkView; any other child makes this cast throw.
            val child = getChildAt(i) as MarkView
            val mark = child.mark
            // Centres the child on its fractional point, clamped at zero. For example, coordinateX
            // 0.5 in a width of 1000 with a child width of 100 gives left = 450.
            var left = max(mark.coordinateX * measuredWidth - child.measuredWidth / 2, 0.0).toInt()
            var top = max(mark.coordinateY * measuredHeight - child.measuredHeight / 2, 0.0).toInt()
            var right = left + child.measuredWidth
            var bottom = top + child.measuredHeight
            // Shifts a child that overflows back inside. For example, 0.98 in a width of 1000
            // gives left 930 and right 1030, which becomes right 1000 and left 900.
            if (right > measuredWidth) {
                right = measuredWidth
                left = measuredWidth - child.measuredWidth
            }
            if (bottom > measuredHeight) {
                bottom = measuredHeight
                top = measuredHeight - child.measuredHeight
            }
            child.layout(left, top, right, bottom)
        }
    }

    /**
     * Children whose type is not listed become INVISIBLE rather than GONE, so they keep their
     * place in the layout.
     */
    private fun filterType(types: Array<Int>) {
        val set = types.toSet()
        for (i in 0 until childCount) {
            val child = getChildAt(i) as MarkView
            if (set.contains(child.mark.type))
                child.visibility = View.VISIBLE
            else
                child.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns only marks flagged as changed with the given type, in child order.
     */
    fun getMarkByType(type: Int): List<Mark> {
        return (0 until childCount)
                .map { getChildAt(it) as MarkView }
                .map { it.mark }
                .filter { it.isChanged }
                .filter { it.type == type }
    }

    /**
     * A null list just clears all marks.
     */
    fun setMarks(marks: List<Mark>?) {
        removeAllViews()
        marks?.forEach { this.addMark(it) }
    }

    fun addMark(mark: Mark) {
        // type 10 is the placeholder mark shown while a mark is being added manually
        if (mark.type != 10) {
            // The placeholder takes the new mark's type and data but keeps its own coordinates. No
            // new view is added, and the early return skips the rest of addMark.
            addingTypeView?.mark?.let { oldMark ->
                oldMark.type = mark.type
                oldMark.data = mark.data
                addingTypeView?.updateView()
                markCallback?.onAddMarkCompleted(mark)
                addingTypeView = null
                return
            }
        }

        // With no pending placeholder, or for a type-10 mark, a new view is appended.
        val view = MarkView(context, mark, this)
        this.addView(view)

        view.setOnClickListener {
            val m = view.mark
            // Tapping the placeholder discards it and reports cancellation.
            if (m.type == 10) {
                this.removeView(addingTypeView)
                markCallback?.onAddMarkCancel()
                addingTypeView = null
            } else {
                (markClickListener?.invoke(view).orDefault(false)).let {
                    if (!it) onClick(view, m)
                }
            }
        }

        // With no listener set, this returns true, so long presses are still consumed.
        view.setOnLongClickListener {
            (markLongClickListener?.invoke(view) ?: true)
        }

        if (mark.type == 10) addingTypeView = view
    }

    fun enableAddMarkManual() {
        addMarkManualEnable = true
    }

    private var addMarkManualEnable: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Accepting ACTION_DOWN is what lets this view receive the matching ACTION_UP.
        if (addMarkManualEnable && event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // Stores the tap as a fraction of the view size. For example, x = 250 in a
                    // width of 500 gives 0.5. An existing placeholder is moved and laid out again;
                    // otherwise a new one is created and onAddMarkPrepared fires.
                    addingTypeView?.mark?.let { mark ->
                        mark.coordinateX = event.x.toDouble() / width
                        mark.coordinateY = event.y.toDouble() / height
                        requestLayout()
                    } ?: run {
                        val mark = Mark(10)
                        mark.coordinateX = event.x.toDouble() / width
                        mark.coordinateY = event.y.toDouble() / height
                        addMark(mark)
                        markCallback?.onAddMarkPrepared()
                    }

                    return true
                }
            }
        }
        // Touches are left to the default handling when manual adding is off, and for any action
        // other than DOWN and UP.
        return super.onTouchEvent(event)
    }

    interface MarkCallback {
        fun onAddMarkPrepared()
        fun onAddMarkCompleted(mark: Mark)
        fun onAddMarkCancel()
    }

    fun setMarkCallBack(markCallback: MarkCallback) {
        this.markCallback = markCallback
    }

    private var markClickListener: ((MarkView) -> Boolean)? = null
    fun setOnMarkClickListener(markClickListener: (MarkView) -> Boolean) {
        this.markClickListener = markClickListener
    }

    private var markLongClickListener: ((MarkView) -> Boolean)? = null
    fun setOnMarkLongClickListener(markLongClickListener: (MarkView) -> Boolean) {
        this.markLongClickListener = markLongClickListener
    }

    fun showErrorMark() {
        // Shows only marks of types 3, 4 and 5 and hides all the others.
        filterType(arrayOf(3, 4, 5))
    }

    fun hideAllMark() {
        for (i in 0 until childCount) getChildAt(i).visibility = View.INVISIBLE
    }

    fun showAllMark() {
        for (i in 0 until childCount) getChildAt(i).visibility = View.VISIBLE
    }

    /**
     * Shared audio playback is released on detach, and any error from that release is ignored.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d(MarkViewContainer::class.java.simpleName, "releaseVoicePlayer")
        try {
            AudioPlayerHelper.release()
        } catch (t: Throwable) {
        }
    }

    /**
     * The next sequence number is one above the largest exseqid among Explain marks, so exseqids 2
     * and 5 give 6. With no Explain marks it gives 1.
     */
    val addingOrder: Long get() {
        var maxOrder = 0L
        for (i in 0 until childCount) {
            val mark = (getChildAt(i) as MarkView).mark
            val data = mark.data
            if (data is Explain) {
                if (data.exseqid > maxOrder) maxOrder = data.exseqid
            }
        }
        return maxOrder + 1
    }

    /**
     * Formats the placeholder's fractions as "x,y", for example "0.5,0.25". It is empty when there
     * is no placeholder.
     */
    val addingCoordinate: String get() {
        addingTypeView?.let { mv ->
            val mark = mv.mark
            return "${mark.coordinateX},${mark.coordinateY}"
        }
        return ""
    }

    /**
     * Moves every exseqid above order down by one; with order 3, values 4 and 5 become 3 and 4.
     * Only the views that change are refreshed, and the placeholder is refreshed as well.
     */
    fun reOrderAfter(order: Long) {
        for (i in 0 until childCount) {
            val mv = getChildAt(i) as MarkView
            val mark = mv.mark
            val data = mark.data
            if (data is Explain) {
                if (data.exseqid > order) {
                    data.exseqid--
                    mv.updateView()
                }
            }
        }
        addingTypeView?.updateView()
    }

    /**
     * Types 6 and 7 show the Explain text in a dialog, but only when the context is a
     * FragmentActivity. Types 8 and 9 toggle voice playback on the view's ivVoice icon, using
     * different playing and idle drawables for each type.
     */
    private fun onClick(view: MarkView, mark: Mark) {
        when (mark.type) {
            6,
            7 -> {
                context.let {
                    if (it !is FragmentActivity) return
                    val explain = mark.data
                    if (explain is Explain) {
                        HwTextDialog().setText(explain.text).show(it.supportFragmentManager, "text")
                    }
                }
            }
            8 -> {
                val img = view.findViewById<ImageView>(R.id.ivVoice)
                val explain = mark.data
                if (explain is Explain) {
                    AudioPlayerHelper.playOrStop(context, explain.sndLocalpath, explain.sndpath, MarkView.MyVoicePlayStateCallback(img, R.drawable.hw_voice_playing, R.drawable.hw_ic_voice))
                }
            }
            9 -> {
                val img = view.findViewById<ImageView>(R.id.ivVoice)
                val explain = mark.data
                if (explain is Explain) {
                    AudioPlayerHelper.playOrStop(context, explain.sndLocalpath, explain.sndpath, MarkView.MyVoicePlayStateCallback(img, R.drawable.hw_voice_playing_ask, R.drawable.hw_ic_voice_ask))
                }
            }
        }
    }
}

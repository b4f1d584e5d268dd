/*
 * Shows at most three pinned topics as a vertical list of tappable rows and hides itself when
 * there are none. bindData rebuilds every row from a list, addData appends one while below the
 * cap, and removeData drops rows whose tagged topic has a matching primaryId; each path ends by
 * recomputing visibility. Each row stores its topic as its tag, which removeData relies on to find
 * it.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import ucux.app.R
import ucux.frame.emojiutil.EmojiUtil
import ucux.impl.TopicDisplay

class TopTopicView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Cap shared by bindData and addData, so five topics bound at once show only the first three.
     */
    val MAX_ITEM_COUNT = 3

    constructor(context: Context?) : this(context, null)

    init {
        initViews()
    }

    private fun initViews() {
        layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        dividerDrawable = context.resources.getDrawable(R.drawable.divider_horizontal_gray_1px)
        showDividers = SHOW_DIVIDER_MIDDLE
        setBackgroundResource(R.color.white)
    }

    fun bindData(topics: List<TopicDisplay>?, itemClick: (TopicDisplay) -> Unit, itemLongClick: (TopicDisplay) -> Unit) {
        removeAllViews()
        if (null != topics) {
            val count = Math.min(MAX_ITEM_COUNT, topics.size)
            (0 until count).forEach {
                addTopView(topics[it], itemClick, itemLongClick)
            }
        }
        resetVisibility()
    }

    private fun resetVisibility() {
        // With zero rows the view is GONE, so no empty white strip takes up space.
        visibility = if (childCount <= 0) View.GONE else View.VISIBLE
    }

    fun addData(data: TopicDisplay, itemClick: (TopicDisplay) -> Unit, itemLongClick: (TopicDisplay) -> Unit) {
        // When the list is already full, the new topic is silently ignored and visibility is left
        // unchanged.
        if (childCount < MAX_ITEM_COUNT) {
            addTopView(data, itemClick, itemLongClick)
            resetVisibility()
        }
    }

    fun removeData(data: TopicDisplay) {
        val childCount = this.childCount
        // walk backwards so removing a child doesn't shift the ones still to visit
        for (i in childCount - 1 downTo 0) {
            val view = getChildAt(i)
            val tagData = view.tag as? TopicDisplay
            // Every row whose id matches is removed, not only the first one.
            if (null != tagData && tagData.primaryId.equals(data.primaryId)) {
                removeView(view)
            }
        }
        resetVisibility()
    }

    private fun addTopView(data: TopicDisplay, itemClick: (TopicDisplay) -> Unit, itemLongClick: (TopicDisplay) -> Unit): View {
        // attachToRoot is false so the row keeps its layout params and is added by addView below.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_circle_list_zdtz, this, false)
        val tView = view.findViewById<TextView>(R.id.zdtz_text)
        // A topic with no content entity shows an empty row.
        tView.text = EmojiUtil.instances().transferEmoji(context, data.realContentEntity?.desc ?: "")

        view.tag = data
        view.setOnClickListener {
            itemClick(data)
        }
        view.setOnLongClickListener {
            itemLongClick(data)
            // Returning true consumes the long press, so the click callback does not also fire.
            true
        }
        view.setBackgroundResource(R.drawable.slt_pressed_white_gray)
        addView(view)
        return view
    }
}

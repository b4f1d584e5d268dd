/*
 * Shows up to three pinned topics as a vertical, divider-separated list of clickable rows, and
 * hides itself when empty. bindData replaces all rows, addData appends one while below the cap,
 * and removeData drops rows whose tag has a matching comparatorID. Each change ends with
 * resetVisibility, so the view is GONE exactly when it has no children.
 */
package ucux.app.sns.editor.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import ucux.app.R
import ucux.frame.emojiutil.EmojiUtil
import ucux.model.sns.TopicDisplay

class TopTopicView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    val MAX_ITEM_COUNT = 3

    init { initViews(); }

    private fun initViews() {
        layoutParams = ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        dividerDrawable = context.resources.getDrawable(R.drawable.divider_horizontal_gray_1px)
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        setBackgroundResource(R.color.white)
    }

    fun bindData(topics: List<TopicDisplay>?, itemClick: (TopicDisplay) -> Unit, itemLongClick: (TopicDisplay) -> Unit) {
        removeAllViews()
        topics?.let {
            // With 5 topics mst is 3 and only the first three rows are added; a null list leaves
            // the view empty and gone.
            val mst = minOf(MAX_ITEM_COUNT, it.size)
            (0 until mst).forEach { i -> addTopView(it[i], itemClick, itemLongClick) }
        }
        resetVisibility()
    }

    private fun resetVisibility() {
        visibility = if (childCount <= 0) View.GONE else View.VISIBLE
    }

    /**新增置顶主题*/
    fun addData(data: TopicDisplay, itemClick: (TopicDisplay) -> Unit, itemLongClick: (TopicDisplay) -> Unit) {
        if (childCount >= MAX_ITEM_COUNT) return
        addTopView(data, itemClick, itemLongClick)
        resetVisibility()
    }

    fun removeData(data: TopicDisplay) {
        (childCount - 1 downTo 0).forEach {
            val view = getChildAt(it)
            val d = view.tag as? TopicDisplay
            if (null != d && d.comparatorID == data.comparatorID) {
                removeView(view)
            }
        }
        resetVisibility()
    }

    private fun addTopView(data: TopicDisplay, itemClick: (TopicDisplay) -> Unit, itemLongClick: (TopicDisplay) -> Unit): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val convertView = inflater.inflate(R.layout.view_circle_list_zdtz, this, false)
        val text = convertView.findViewById<TextView>(R.id.zdtz_text)
        // A null realContentEntity or desc falls back to empty text.
        text.text = EmojiUtil.instances().transferEmoji(context, data.realContentEntity?.desc ?: "")
        convertView.tag = data
        convertView.setOnClickListener { itemClick(data);  }
        convertView.setOnLongClickListener { itemLongClick(data); true }
        convertView.setBackgroundResource(R.drawable.slt_pressed_white_gray);
        addView(convertView)
        return convertView
    }
}

/*
 * A RecyclerView row holder that shows one TopicDisplay with its avatar, name, date, hot tag, like
 * count and comment count. All child views are looked up once when the holder is built. bindData
 * fills them and stores the item as the tag of the like and comment views. onClick later reads
 * that tag back, so bindData must run before either view is clicked. Like clicks change the item
 * at once and undo the change if the update throws. Comment, row and long-press clicks go to the
 * shared TopicAdapterItemContext.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import ms.view.RoundImageView

import ucux.app.R
import ucux.app.utils.AppUtil
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.frame.app.showExceptionMsg
import ucux.model.sns.TopicDisplay

abstract class BaseTopicDisplayVH(itemView: View, var mItemCtx: TopicAdapterItemContext) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

    lateinit  var  avatarImage: RoundImageView

    lateinit  var nameText: TextView

    lateinit var dateText: TextView

    lateinit var leavText: TextView

    lateinit var tagView: TextView

    lateinit  var favCheck: CheckBox

    lateinit  var listContentView: ListContentView



    /**
     * Inflates item_topic_display without attaching it, so the RecyclerView adds the row itself.
     */
    constructor(ctx: Context, parent: ViewGroup?, parentCtx: TopicAdapterItemContext) : this(
            (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.item_topic_display, parent, false), parentCtx)

    init {
        // Runs with the primary constructor after mItemCtx is set, so the listeners below can use
        // it.
        init()
    }

    private fun init() {
        avatarImage = itemView.findViewById(R.id.user_pic) as RoundImageView
        nameText =  itemView.findViewById(R.id.user_name) as TextView
        tagView = itemView.findViewById(R.id.hot_tag_img) as TextView
        dateText =  itemView.findViewById(R.id.date_text) as TextView
        leavText =  itemView.findViewById(R.id.leave_text) as TextView
        favCheck =  itemView.findViewById(R.id.zan_text) as CheckBox
        listContentView =  itemView.findViewById(R.id.listContentView) as ListContentView

        leavText.setOnClickListener(this)
        favCheck.setOnClickListener(this)
        // Row taps and long presses go straight to the context; only the like and comment views
        // pass through onClick.
        itemView.setOnClickListener { mItemCtx.onAdapterItemClick(it) }
        itemView.setOnLongClickListener { mItemCtx.onAdapterItemLongClick(it) }
    }

    override fun onClick(v: View?) {
        val context = v?.context ?: return
        try {
            // The tag is the item stored by bindData; a missing tag makes this cast throw, and the
            // catch reports it.
            val data = v.tag as TopicDisplay
            when (v.id) {
                R.id.zan_text -> onFavClick(data)
                R.id.leave_text -> mItemCtx.onAdapterCommentClick(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, context)
        }
    }


    protected open fun onFavClick(data: TopicDisplay) {

        val checked = favCheck.isChecked

        // isChecked already holds the new state when the click arrives, so checking adds one and
        // unchecking subtracts one.
        val i = if (checked) 1 else -1

        // Clamped at zero, so unchecking with favCnt 0 stores 0, not -1.
        val newFavCnt = Math.max(0, data.favCnt + i)

        data.isPraise = checked
        data.favCnt = newFavCnt

        try {
            favCheck.text = Math.max(0, data.favCnt).toString()
            // If this throws, the checkbox, isPraise and count are put back and a toast is shown.
            updateForFavClick(data)
        } catch (e: Exception) {
            e.printStackTrace()
            // 还原
            favCheck.setChecked(!checked)
            // 还原
            data.isPraise = !checked
            // 还原
            data.favCnt = data.favCnt - i
            favCheck.text = Math.max(0, data.favCnt).toString()
            AppUtil.showTostMsg(favCheck.getContext(), e)
        }

    }

    /**
     * Override point; by default the changed item goes to the context.
     */
    protected open fun updateForFavClick(data: TopicDisplay) {
        mItemCtx.updateForFavClick(data)
    }

    open fun bindData(data: TopicDisplay) {

        // 头像
        avatarImage.loadImageUrl(data.pic, data.defaultPic)

        // 用户名
        nameText.text = data.name

        // 日期
        dateText.setText(data.dateString)

        // hot标签
        tagView.visibility = if (data.isHotArtical) View.VISIBLE else View.GONE

        // 赞
        favCheck.tag = data
        favCheck.setChecked(data.isPraise)
        favCheck.text = Math.max(0, data.favCnt).toString()

        // 评论
        leavText.tag = data
        // A negative comment count is shown as 0.
        leavText.text = Math.max(0, data.cmtCnt).toString()
    }

}

/*
 * Shows one NormalDisplayItem as a RecyclerView row, with Title and SubTitle in two text views. A
 * non-empty Action shows the arrow and makes the row clickable. A click hands that Action to the
 * app's UX delegate as a link, and any exception it throws is printed and shown to the user.
 */
package ucux.frame.view.bizview

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import ucux.entity.common.diplaytmp.NormalDisplayItem
import ucux.frame.FrameApp
import ucux.frame.R
import ucux.frame.app.showExceptionMsg

/**
 * 通用
 */
class NormalItemVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    var mLabelText: TextView = itemView.findViewById(R.id.labelText) as TextView
    var mValueText: TextView = itemView.findViewById(R.id.valueText) as TextView
    var mArrowV: View = itemView.findViewById(R.id.rightArrowV)
    var mData: NormalDisplayItem? = null

    fun bindData(data: NormalDisplayItem) {
        mData = data
        mLabelText.text = data.Title
        mValueText.text = data.SubTitle
        if (data.Action?.isNotEmpty() == true) {
            mArrowV.visibility = View.VISIBLE
            itemView.setOnClickListener(this)
        } else {
            mArrowV.visibility = View.GONE
            // The listener is cleared here so that a recycled holder does not keep the click
            // handler of an earlier item that had an Action.
            itemView.setOnClickListener(null)
        }
    }

    override fun onClick(v: View?) {
        val ctx = v?.context ?: return
        try {
            // Action is checked again at click time because mData may have been rebound since the
            // listener was set.
            if (mData?.Action?.isNotEmpty() != true)
                return
            FrameApp.instance().getUxDelegate().onLinkTextUrlClick(v.context, mData?.Action)
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(ctx)
        }
    }
}

/*
 * Gives session list adapters shared logic over one mutable list that the implementer supplies,
 * plus a decoration that draws each row. Every change that adds or replaces items ends in
 * updateBySort, which keeps the list ordered by MSESSION_ADAPTER_COMPARATOR and refreshes the
 * view. Removal only refreshes, because removing items keeps the remaining order. getValidMaxSNO
 * and getNextUnreadPosition rely on that sorted order and on list indexes matching row positions.
 */
package ucux.app.v4.content

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import halo.common.util.orDefault

import ms.view.RoundImageView

import ucux.app.R
import ucux.app.views.widgets.SessionTagView
import ucux.core.integration.imageloader.ImageLoader
import ucux.enums.SDType
import ucux.frame.biz.AppSdUISupport
import ucux.impl.IMSessionAdapter
import ucux.lib.util.SkinUtil

interface BaseMSessionAdapter {
    fun getCtx(): Context
    fun getDataList(): ArrayList<IMSessionAdapter>
    fun getDecorate(): MSessionDescDecoration
    fun notifyDataSetChanged()

    fun updateBySort() {
        getDataList().sortWith(MSESSION_ADAPTER_COMPARATOR)
        notifyDataSetChanged()
    }

    /**
     * Fills one row from the item at position. The row layout must contain every id looked up
     * here, and tagText is always hidden.
     */
    fun bindViewValues(itemView: View, position: Int) {
        val data = getDataList()[position]
        getDecorate().renderBackground(itemView.findViewById<RelativeLayout>(R.id.root), data)
        ImageLoader.load(data.sessionIconUrl,
                itemView.findViewById<RoundImageView>(R.id.headImg),
                SkinUtil.getDrawable(getCtx(), AppSdUISupport.getSessionDefaultIcon(data)))
        getDecorate().renderUnread(itemView.findViewById<TextView>(R.id.unreadTxt),
                itemView.findViewById<ImageView>(R.id.unreadImg), data)
        getDecorate().renderTitle(itemView.findViewById<TextView>(R.id.nameText), data)
        getDecorate().renderMark(itemView.findViewById<SessionTagView>(R.id.session_tag_view), data)
        getDecorate().renderDate(itemView.findViewById<TextView>(R.id.timeText), data)
        getDecorate().renderDesc(itemView.findViewById<TextView>(R.id.detailText), data)

        itemView.findViewById<TextView>(R.id.tagText).visibility = View.GONE
    }

    /**
     * Since the list is sorted by SNO in descending order, the first item that is not Custom holds
     * the highest SNO among such items. The result is 0 when there is no such item.
     */
    fun getValidMaxSNO(): Int {
        return getDataList().firstOrNull { it.sessionType != SDType.Custom }?.sessionSNO.orDefault(0)
    }

    fun delete(item: IMSessionAdapter) {
        // Matches on sessionKey, not identity, so every copy of the session is removed. The view
        // is refreshed only if something was removed.
        if (getDataList().removeAll { it.sessionKey == item.sessionKey }) {
            notifyDataSetChanged()
        }
    }

    fun changeItems(datas: List<IMSessionAdapter>) {
        getDataList().let {
            it.clear()
            it.addAll(datas)
        }
        updateBySort()
    }

    fun getItem(position: Int): IMSessionAdapter {
        return getDataList()[position]
    }

    /**
     * Returns the index of the first item after currentFirstPosition that has badge type 1 and
     * unread messages. If there is none, or the range is empty, it returns 0, which sends the
     * caller back to the top.
     */
    fun getNextUnreadPosition(currentFirstPosition: Int): Int {
        getDataList().let {
            val last = it.size - 1
            for (i in currentFirstPosition + 1..last) {
                val item = it[i]

                if (item.sessionBadgeType == 1 && item.sessionUnreadCnt > 0) {
                    return i
                }

                if (i == last) {
                    return 0
                }
            }

            return 0
        }
    }

    fun addItems(datas: List<IMSessionAdapter>) {
        getDataList().addAll(datas)
        updateBySort()
    }

    /**
     * An item with the same sessionKey is replaced in place. The return inside the lambda leaves
     * the whole method, so the item is not appended.
     */
    fun addOrReplace(data: IMSessionAdapter) {
        getDataList().forEachIndexed { i, item ->
            if (item.sessionKey == data.sessionKey) {
                getDataList()[i] = data
                updateBySort()
                return
            }
        }

        // A new PM session with a null or empty description is not added.
        if(data.sessionType == SDType.PM) {
            val desc = data.sessionDesc
            if(desc == null || desc.isNullOrEmpty()) {
                return
            }
        }
        getDataList().add(data)
        updateBySort()
    }
}

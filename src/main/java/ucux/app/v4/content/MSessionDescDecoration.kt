package ucux.app.v4.content

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import ucux.app.views.widgets.SessionTagView
import ucux.entity.session.sd.AppSD
import ucux.impl.IMSessionAdapter

/**
 * How a session row shows its parts. [scene] is MSESSION_SCENES_LIST (the message list) or
 * MSESSION_SCENES_FOR_INFO_SELECT (choosing a session to send to, without dates); without
 * [enableUnread] no unread badge is shown.
 */
class MSessionDescDecoration(val ctx: Context, val scene: Int, val enableUnread: Boolean) {

    private fun parseColor(value: String?, def: Int): Int {
        if (value.isNullOrEmpty()) return def
        return try {
            Color.parseColor(if (value.startsWith("#")) value else "#$value")
        } catch (e: Exception) {
            def
        }
    }

    fun renderBackground(root: RelativeLayout?, data: IMSessionAdapter) {
        root ?: return
        val color = data.sessionBgColor
        if (color != 0) {
            root.setBackgroundColor(color)
        }
    }

    /**
     * Badge type 1 shows the count ("99+" above 99); another type shows a dot.
     */
    fun renderUnread(unreadTxt: TextView?, unreadImg: ImageView?, data: IMSessionAdapter) {
        val count = data.sessionUnreadCnt
        if (!enableUnread || count <= 0) {
            unreadTxt?.visibility = View.GONE
            unreadImg?.visibility = View.GONE
            return
        }
        if (data.sessionBadgeType == 1) {
            unreadTxt?.visibility = View.VISIBLE
            unreadTxt?.text = if (count > 99) "99+" else count.toString()
            unreadImg?.visibility = View.GONE
        } else {
            unreadTxt?.visibility = View.GONE
            unreadImg?.visibility = View.VISIBLE
        }
    }

    fun renderTitle(titleTxt: TextView?, data: IMSessionAdapter) {
        titleTxt ?: return
        titleTxt.text = data.sessionTitle
        val color = parseColor(data.sessionTitleColor, 0)
        if (color != 0) titleTxt.setTextColor(color)
    }

    fun renderMark(tagView: SessionTagView?, data: IMSessionAdapter) {
        tagView ?: return
        val text = data.getSessionMarkText()
        if (text.isNullOrEmpty()) {
            tagView.visibility = View.GONE
        } else {
            tagView.visibility = View.VISIBLE
            tagView.setValue(text, parseColor(data.getSessionMarkBackgroundColor(), Color.RED))
        }
    }

    fun renderDate(dateTxt: TextView?, data: IMSessionAdapter) {
        dateTxt ?: return
        if (scene == MSESSION_SCENES_FOR_INFO_SELECT) {
            dateTxt.visibility = View.GONE
        } else {
            dateTxt.visibility = View.VISIBLE
            dateTxt.text = data.sessionDateText
        }
    }

    /**
     * A session's warning (e.g. "[草稿]") goes in red before its description.
     */
    fun renderDesc(descTxt: TextView?, data: IMSessionAdapter) {
        descTxt ?: return
        val desc = data.sessionDesc.orEmpty()
        val warn = (data as? AppSD)?.sdWarn
        if (warn.isNullOrEmpty()) {
            descTxt.text = desc
        } else {
            val sb = SpannableStringBuilder(warn).append(desc)
            sb.setSpan(ForegroundColorSpan(Color.RED), 0, warn.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            descTxt.text = sb
        }
    }
}

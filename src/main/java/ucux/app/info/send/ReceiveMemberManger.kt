/*
 * Shows a list of contact receivers as tappable text chips inside a container, either collapsed to
 * the first two plus a "..." chip or expanded to show all of them. Chips are inflated once per
 * position, cached in receiveTexts and reused on each redraw, and each chip's tag holds its
 * contact's primary key. A tap on a chip finds the contact by that key and asks for confirmation.
 * After confirmation the contact is dropped from the selection manager and, if that succeeds, from
 * the list and the container. changeDatas swaps the list and falls back to the collapsed view.
 */
package ucux.app.info.send

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.ArrayList

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.contact.SelectManager
import ucux.app.utils.AppUtil
import ucux.core.mgr.AlertBuilder
import ucux.frame.app.showExceptionMsg
import ucux.frame.util.DialogUtil
import ucux.impl.IContactBook
import ucux.impl.IContactSelect

/**
 * The init block calls showOneLine, so the container is cleared and filled as soon as the manager
 * is constructed.
 */
class ReceiveMemberManger @JvmOverloads constructor(val ctx: Context, val container: ViewGroup, var receives: MutableList<IContactBook> = ArrayList()) : View.OnClickListener {
    private var isExpand = false
    /**
     * Chip cache indexed by position; getTextView only appends to it, so it grows to the largest
     * count ever shown. The size argument only sets the initial capacity.
     */
    internal var receiveTexts: MutableList<TextView> = ArrayList(receives.size)
    internal var lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Chip added after the first two receivers when there are three or more; tapping it switches
     * to the expanded view.
     */
    internal var moreText = TextView(ctx).apply {
        text = "..."
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f)
        layoutParams = lp
    }.apply {
        setOnClickListener { showAll(it) }
    }

    init {
        showOneLine()
    }

    fun showOneLine() {
        isExpand = false
        container.removeAllViews()
        if (receives.size == 0)
            return
        // For example, 5 receivers give len 2, which shows chips 0 and 1 plus "..."; 2 receivers
        // show both chips and no "...".
        var len = Math.min(receives.size, 2)
        if (len == 0)
            return
        for (i in 0..len - 1) {
            val tv = getTextView(i)
            val one = receives[i]
            // Each receiver must also implement IContactSelect, otherwise this cast throws.
            tv.text = (one as IContactSelect).selectName
            // The primary key stored as the tag is what onClick uses to find the contact again.
            tv.tag = one.primaryKey
            container.addView(tv)
        }

        if (receives.size >= 3) {
            container.addView(moreText)
        }
    }

    fun showAll(v: View?) {
        isExpand = true
        container.removeAllViews()
        if (receives.size == 0)
            return
        val len = receives.size
        for (i in 0..len - 1) {
            val tv = getTextView(i)
            val one = receives[i]
            tv.text = (one as IContactSelect).selectName
            tv.tag = one.primaryKey
            container.addView(tv)
        }
    }

    private fun setExpand(isExpand: Boolean) {
        this.isExpand = isExpand
    }

    fun isExpand() = isExpand

    private fun getTextView(index: Int): TextView {
        // Example: with 2 cached chips, index 2 inflates a third one. Inflating with attachToRoot
        // false leaves adding the chip to the caller.
        if (receiveTexts.size < index + 1) {
            val tv = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.view_info_receive, container, false) as TextView
            receiveTexts.add(tv)
            tv.setOnClickListener(this)
            return tv
        } else {
            return receiveTexts[index]
        }
    }

    internal var clickBean: IContactBook? = null

    override fun onClick(v: View) {
        val ctx = ctx
        try {
            // The tag must be a Long; any other value throws here, and the catch block reports it.
            val findId = v.tag as Long
            clickBean = null
            // Linear search that stops at the first receiver with a matching key.
            for (one in receives) {
                if (one.primaryKey == findId) {
                    clickBean = one
                    break
                }
            }
            if (clickBean == null) {
                AppUtil.showTostMsg(v.context, "未找到联系人")
                return
            }
            clickBean?.let { clickBean ->
                val name = (clickBean as IContactSelect).selectName
                AlertBuilder.buildAlert(this@ReceiveMemberManger.ctx!!,
                        "确定移除" + name + "?",
                        null,
                        Pair("确定", {
                            dialog: SweetAlertDialog ->
                            if (SelectManager.getInstance().removeData(clickBean as IContactSelect)) {
                                receives.remove(clickBean)
                                this.clickBean = null
                                container.removeView(v)
                                if (!isExpand()) {
                                    // In collapsed mode, redrawing moves the next receiver into
                                    // the freed slot. In expanded mode, removing just the tapped
                                    // view is enough.
                                    showOneLine()
                                }
                            }
                            DialogUtil.hideDialog(dialog)
                        })
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(ctx)
        }
    }

    /**
     * 替换接收人列表（为null时清空）并重新显示一行

     * @param datas
     */
    fun changeDatas(datas: MutableList<IContactBook>?) {
        // A null argument clears the current list in place. Otherwise the given list is kept by
        // reference, so later removals also change the caller's list.
        if (datas == null) {
            receives.clear()
        } else {
            receives = datas
        }
        showOneLine()
    }
}

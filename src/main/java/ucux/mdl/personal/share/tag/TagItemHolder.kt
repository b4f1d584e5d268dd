/*
 * Inflates and drives one tag chip inside a FlowLayout, with an optional delete icon. bindValue
 * stores the text and resets the chip to unselected, while requestFocusOnTouchImpl and
 * clearFocusImpl toggle isSelected, the listener's text color, the icon and the background. Taps
 * on the text report the stored tag to the listener.
 */
package ucux.mdl.personal.share.tag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import halo.common.android.util.dip

import ucux.frame.util.AppUtil
import ucux.mdl.personal.R

import self.lucio.component.ui.flowlayout.FlowLayout

open class TagItemHolder(
        val ctx: Context,
        val listener: TagItemListener,
        parent: ViewGroup) {
    val itemView: View
    private val tvContent: TextView
    private val ivDel: ImageView

    /**
     * When false, init hides the delete icon and both focus methods leave it alone.
     */
    protected open val isEnableDeleteView = true

    private var data = ""
    fun getData() = data
    private fun setData(v: String) {
        data = v
    }

    var isSelected = false

    init {
        itemView = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_share_tag, parent, false)
        tvContent = itemView.findViewById(R.id.tv_label) as TextView
        tvContent.setOnClickListener({ v -> onTagItemClick(v) })
        ivDel = itemView.findViewById(R.id.iv_del) as ImageView
        if (isEnableDeleteView == false) {
            ivDel.visibility = View.GONE
        }
        // Each side gets a 2dp margin, so two neighbouring chips end up 4dp apart.
        val layoutParams = FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT)
        val margin = ctx.dip(2)
        layoutParams.setMargins(margin, margin, margin, margin)
        itemView.setLayoutParams(layoutParams)
    }

    fun bindValue(text: String) {
        setData(text)
        tvContent.setText(text)
        // Resets selection so a reused holder does not keep the previous tag's focused look.
        clearFocusImpl()
    }

    fun requestFocusOnTouchImpl() {
        isSelected = true
        tvContent.setTextColor(listener.tagItemFocusedTextColor)
        if (isEnableDeleteView == true) {
            ivDel.visibility = View.VISIBLE
        }
        itemView.setBackgroundResource(R.drawable.bg_label_focus)
    }

    fun clearFocusImpl() {
        isSelected = false
        tvContent.setTextColor(listener.tagItemTextColor)
        if (isEnableDeleteView == true) {
            ivDel.visibility = View.GONE
        }
        itemView.setBackgroundResource(R.drawable.bg_label)
    }

    private fun onTagItemClick(v: View) {
        try {
            // A tap reports unselect if the chip is already selected, and select otherwise. The
            // holder does not change its own state here, so the listener must call a focus method.
            if (isSelected == true) {
                listener.onTagItemUnSelected(getData())
            } else {
                listener.onTagItemSelected(getData())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(ctx, e)
        }
    }

}

/*
 * Provides a full-width, badge-capable row holding one single-line TextView for short notices.
 * setText is the only member that changes its content after construction.
 */
package ucux.app.info.header

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import easy.badge.view.BadgeRelativeLayout

import halo.common.android.util.dip

import ucux.app.R

class InfoNewMsgView(val ctx:Context):BadgeRelativeLayout(ctx) {
    lateinit var mTextView: TextView

    init{
        setBackgroundResource(R.drawable.slt_top_bottom_border)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The badge is placed on the left edge, with an 8 dp horizontal margin, no vertical margin
        // and 11 sp badge text.
        badgeConfigHelper.setBadgeHorizontalGravity(Gravity.LEFT)
        badgeConfigHelper.setBadgeVerticalGravity(1)
        badgeConfigHelper.setBadgeHorizontalMarginDp(8)
        badgeConfigHelper.setBadgeVerticalMarginDp(0)
        badgeConfigHelper.setBadgeTextSizeSp(11)

        mTextView = TextView(context)
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
        mTextView.layoutParams = lp
        // One line with an end ellipsis keeps a long message from growing the row. The minHeight
        // set below keeps the row at least ctx.dip(36f) tall even when the text is short.
        mTextView.maxLines = 1
        mTextView.ellipsize = TextUtils.TruncateAt.END
        val padding = ctx.resources.getDimensionPixelSize(R.dimen.margin_view).toInt()
        mTextView.setPadding(padding, padding, padding, padding)
        mTextView.minHeight = ctx.dip(36f)
        addView(mTextView)
    }

    fun setText(text:CharSequence){
        mTextView.text = text
    }
}

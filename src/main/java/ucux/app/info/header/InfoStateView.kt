/*
 * Provides a full-width state row whose background and left icon come from drawable resource ids
 * given at construction. It shows a centered text of up to two lines, and setText replaces that
 * text.
 */
package ucux.app.info.header

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import halo.common.android.util.dip

import ucux.app.R

class InfoStateView(val ctx:Context, @DrawableRes bgDrawableRes:Int, @DrawableRes leftDrawableRes:Int) : RelativeLayout(ctx) {
    lateinit var mTextView: TextView

    init{
        setBackgroundResource(bgDrawableRes)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        mTextView = TextView(context)
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        mTextView.layoutParams = lp
        mTextView.maxLines = 2
        mTextView.ellipsize = TextUtils.TruncateAt.END
        val padding = ctx.resources.getDimensionPixelSize(R.dimen.margin_view).toInt()
        mTextView.setPadding(padding, padding, padding, padding)
        mTextView.minHeight = ctx.dip(36f)
        mTextView.compoundDrawablePadding = ctx.resources.getDimensionPixelOffset(R.dimen.margin_view_big)
        // getDrawable throws Resources.NotFoundException if leftDrawableRes is not a valid
        // drawable id, so construction fails for a bad id.
        val leftDrawable: Drawable = ctx.resources.getDrawable(leftDrawableRes)
        // setCompoundDrawables draws the drawable within its own bounds, so they are set to its
        // minimum size here; left at 0×0, the icon would not appear.
        leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight);
        mTextView.setCompoundDrawables(leftDrawable, null, null, null);
        addView(mTextView)
    }

    fun setText(text:CharSequence){
        mTextView.text = text
    }
}

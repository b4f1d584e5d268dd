/*
 * Factory functions that build styled views: two tag views sized for a FlowLayout parent, and a
 * dismissable popup around a given view. Each call returns a new, fully configured view, and the
 * caller adds it to a parent or shows it.
 */
package ucux.mdl.belmerex.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.TextView

import halo.common.android.util.dip

import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.mdl.belmerex.R

fun createKnowledgeTagView(ctx: Context) = TextView(ctx).apply {
    val padding = ctx.dip(12)

    layoutParams = FlowLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
        gravity = Gravity.CENTER
        // With dip(12), the bottom margin is a third of the padding and the vertical padding is
        // half, i.e. 4dp and 6dp.
        bottomMargin = padding / 3
    }
    setTextColor(ctx.resources.getColor(R.color.gray_text))
    setBackgroundResource(R.drawable.bg_half_circle_stroke_gray_solid_light)
    setPadding(padding, padding / 2, padding, padding / 2)
}

fun createSwsCheckTagView(ctx: Context, textColor: ColorStateList = ctx.resources.getColorStateList(R.color.skin_black_text_to_primary_checked),
                          bgRes: Int = R.drawable.bg_half_circle_stroke_gray_to_stroke_primary_solid_diluted) = CheckBox(ctx).apply {
    val padding = ctx.dip(8)
    layoutParams = FlowLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
        gravity = Gravity.CENTER
        // With dip(8), each side gets a 4dp margin and the vertical padding is also 4dp.
        setMargins(padding / 2, padding / 2, padding / 2, padding / 2)
    }
    setBackgroundResource(bgRes)
    setTextColor(textColor)
    setPadding(padding, padding / 2, padding, padding / 2)
    // Without the check mark, the checked state shows only through the state-list text color and
    // background.
    buttonDrawable = null
}


fun createFilterPopup(contentView: View, width: Int = MATCH_PARENT, height: Int = WRAP_CONTENT) = PopupWindow(contentView, width, height).apply {
    // A background drawable is set alongside outside-touch dismissal, which older platform
    // versions of PopupWindow need before they react to touches outside the popup.
    setBackgroundDrawable(BitmapDrawable())
    isOutsideTouchable = true
    // Focusable lets the popup take key events such as back, which dismisses it.
    isFocusable = true
}

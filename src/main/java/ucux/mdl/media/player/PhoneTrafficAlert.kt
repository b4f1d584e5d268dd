/*
 * A small rounded badge with two stacked, centered lines of 11sp text: a blue usage line with a
 * white glow and a white tip line with a dark shadow. Each line stays hidden until it gets
 * non-empty text, so the badge shows only the lines callers have filled in. The background
 * drawable comes from ShapeDrawables.
 */
package ucux.mdl.media.player

import andmy.core.graphics.shapes.ShapeDrawables

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import halo.common.android.util.dip

class PhoneTrafficAlert @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val usageText: TextView
    private val tipText: TextView

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        // API 16 added the background property setter, and setBackgroundDrawable is kept for older
        // devices.
        if (Build.VERSION.SDK_INT >= 16)
            background = createBackground()
        else
            setBackgroundDrawable(createBackground())

        // dip turns 25dp horizontal and 8dp vertical padding into pixels for this display.
        setPadding(context.dip(25), context.dip(8), context.dip(25), context.dip(8))

        // Both children share this one LayoutParams instance, so changing it affects both.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER_HORIZONTAL

        // Opposite shadow colors keep each line readable against light or dark content.
        usageText = TextView(context).apply {
            setTextColor(Color.parseColor("#0E68B1"))
            textSize = 11f
            setShadowLayer(2f, 0f, 0f, Color.WHITE)
        }

        tipText = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 11f
            setShadowLayer(2f, 0f, 0f, Color.BLACK)
        }

        // Both lines start hidden, so before any text is set the badge shows only its padded
        // background.
        usageText.visibility = View.GONE
        tipText.visibility = View.GONE

        addView(usageText, lp)
        addView(tipText, lp)

    }

    fun setUsageText(usage: String?) {
        // Null or "" hides the line instead of showing an empty row.
        if (usage.isNullOrEmpty()) {
            usageText.visibility = View.GONE
        } else {
            usageText.visibility = View.VISIBLE
            usageText.text = usage
        }
    }

    fun setDescText(desc: String?) {
        if (desc.isNullOrEmpty()) {
            tipText.visibility = View.GONE
        } else {
            tipText.visibility = View.VISIBLE
            tipText.text = desc
        }
    }

    /**
     * Returns a new drawable on each call.
     */
    private fun createBackground(): Drawable =
            ShapeDrawables.newCircleArcRectDrawable(Color.WHITE, 128)
}

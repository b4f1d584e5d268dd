/*
 * A singleton object whose factory is exposed to Java as a static method through @JvmStatic. Each
 * call builds a fresh view, which is not yet added to the parent.
 */
package ucux.core.widget

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * Views the screens build in code.
 */
object AppViewFactory {

    /**
     * A centred grey hint that fills the parent, for lists with nothing to show; the caller sets
     * its text.
     */
    @JvmStatic
    fun createEmptyTextView(ctx: Context, parent: ViewGroup): TextView {
        val tv = TextView(ctx)
        // Uses the parent's measured height once it has been laid out. Before layout the height is
        // 0, and MATCH_PARENT is used instead.
        tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                if (parent.height > 0) parent.height else ViewGroup.LayoutParams.MATCH_PARENT)
        tv.gravity = Gravity.CENTER
        tv.setTextColor(Color.GRAY)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // 16 dp converted to pixels, for example 32 px at density 2.0.
        val padding = (16 * ctx.resources.displayMetrics.density).toInt()
        tv.setPadding(padding, padding, padding, padding)
        return tv
    }
}

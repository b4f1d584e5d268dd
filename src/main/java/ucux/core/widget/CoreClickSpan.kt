/*
 * Turns plain text in a TextView into tappable segments that are colored and not underlined.
 * attach finds each tag's first occurrence in the source and wraps it in a CoreClickSpan that
 * carries a callback, then sets the result as the view's text. attach2 turns tag-to-URL pairs into
 * callbacks that pass the URL to the app's resolveUrl, then delegates to attach. The span only
 * runs its stored callback on click and paints its text in the stored color.
 */
package ucux.core.widget

import android.content.Context
import android.support.annotation.ColorInt
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import ucux.core.app.CoreApp

/**
 * 可点击文本的工具类
 */
class CoreClickSpan(val ctx: Context, val color: Int, val onClick: (() -> Unit)?) : ClickableSpan() {

    companion object {
        /**
         * 设置可点击文本
         */
        @JvmStatic
        fun attach(textView: TextView, source: String, tagAndEvents: List<Pair<String, (() -> Unit)?>>, @ColorInt color: Int) {

            // Touches reach ClickableSpans only through LinkMovementMethod, so without it taps
            // would do nothing. The shared singleton is assigned only when the view holds a
            // different method.
            if (textView.movementMethod != LinkMovementMethod.getInstance()) {//避免重复设置
                textView.movementMethod = LinkMovementMethod.getInstance()
            }

            val spannableStr = SpannableStringBuilder(source)
            tagAndEvents.forEach {
                // Only the first case-sensitive occurrence counts. For example, tag "more" in
                // "more and more" covers characters 0 to 4 only. A tag that is missing (index -1)
                // or empty is skipped silently.
                val index = source.indexOf(it.first, 0, false)
                if (index >= 0 && it.first.isNotEmpty()) {
                    val spanClick = CoreClickSpan(textView.context, color, it.second)
                    // If two tags overlap, both spans are set on the same text.
                    spannableStr.setSpan(spanClick, index, index + it.first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            textView.text = spannableStr
        }

        /**
         * 设置可点击文本
         * @param tagAndUrls 标签和url的集合,符合页面解析规则
         * @param color 标签颜色
         */
        @JvmStatic
        fun attach2(textView: TextView, source: String, tagAndUrls: List<Pair<String, String>>, @ColorInt color: Int) {
            // Each lambda captures its own URL, and resolveUrl runs only at click time, not while
            // the text is built.
            val tagsMap = tagAndUrls.map { item ->
                item.first to {
                    CoreApp.instance().funcDelegate.resolveUrl(textView.context, item.second)
                }
            }
            attach(textView, source, tagsMap, color)
        }
    }

    /**
     * Lets callers pass a URL instead of a callback; a click resolves it with the given context.
     */
    constructor(ctx: Context, color: Int, url: String) : this(ctx, color, { CoreApp.instance().funcDelegate.resolveUrl(ctx, url) })

    override fun onClick(widget: View) {
        onClick?.invoke()
    }

    /**
     * Replaces the default link styling so the text uses the given color and has no underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}

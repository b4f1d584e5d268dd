/*
 * Builds the reply prefix shown before a reply: the span wraps the target name in a fixed prefix
 * and trailing colon. The factory then renders that text as a bitmap image span, or as a gray
 * clickable text span if no bitmap is produced. Either span carries the target as extra.
 */
package ucux.app.dns.base.reply

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import halo.common.android.util.createTextBitmap

import ucux.app.R
import ucux.core.app.CoreApp

class ReplyTextSpan(renderContent: String,
                    val extra: Any? = null) : ClickableSpan() {

    var content = renderContent
    var start = 0
    var end = 0

    /**
     * The init block replaces the raw name, so start and end cover the whole decorated text; for
     * example, the name "Tom" gives content of length 7, with end 7.
     */
    init {
        content = "回复 $renderContent:"
        start = 0
        end = content.length
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = DEFAULT_REPLY_COLOR
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {

    }

    companion object {

        @JvmOverloads
        @JvmStatic
        fun createReplySpannable(ctx: Context,
                                 targetContent: String,
                                 target:Any?=null): SpannableString {
            val span = ReplyTextSpan(targetContent, target)
            val str = SpannableString(span.content)
            // The bitmap is drawn at the font_small dimension in the same gray as the text span.
            val bmp = span.content.createTextBitmap(CoreApp.instance().resources.getDimensionPixelSize(R.dimen.font_small).toFloat(),
                    DEFAULT_REPLY_COLOR)
            // With no bitmap, the text span draws the string itself, using updateDrawState for
            // color and no underline.
            if (bmp == null)
                str.setSpan(span, span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            else
                str.setSpan(ReplyBitmapSpan(ctx, bmp, extra = target), span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return str
        }

        /**
         * Read from CoreApp resources when the companion object is first used, so the app instance
         * must exist by then.
         */
        val DEFAULT_REPLY_COLOR
                =CoreApp.instance().resources.getColor(R.color.gray_text)
    }
}

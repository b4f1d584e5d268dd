/*
 * Static text styling helpers: fake bold on a TextView's paint, one-line height from font metrics,
 * and color spans over a substring or a range.
 */
package halo.common.android.util

import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

object TextUtil {

    /**
     * 文字加粗（通过画笔的伪粗体，中文同样有效）
     */
    @JvmStatic
    fun applyBold(textView: TextView) {
        // Changes the TextView's own paint, so all of its text stays bold until clearBold;
        // invalidate redraws it.
        textView.paint.isFakeBoldText = true
        textView.invalidate()
    }

    /**
     * 取消[applyBold]的加粗
     */
    @JvmStatic
    fun clearBold(textView: TextView) {
        textView.paint.isFakeBoldText = false
        textView.invalidate()
    }

    /**
     * 画笔绘制一行文字的高度（descent - ascent，向上取整）
     */
    @JvmStatic
    fun textHeight(paint: Paint): Int {
        val fm = paint.fontMetrics
        // ascent is negative, so for example an ascent of -37.1 and a descent of 9.8 give 46.9,
        // rounded up to 47.
        return Math.ceil((fm.descent - fm.ascent).toDouble()).toInt()
    }

    /**
     * 把[text]中第一次出现的[highLight]用[color]高亮；不包含时原样返回。
     */
    @JvmStatic
    fun toHighLight(text: String, highLight: String?, color: Int): SpannableString {
        val result = SpannableString(text)
        if (highLight.isNullOrEmpty()) return result
        val start = text.indexOf(highLight)
        if (start >= 0) {
            // Only the first match is colored: in "abcabc", highlighting "bc" spans 1 to 3.
            result.setSpan(ForegroundColorSpan(color), start, start + highLight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }

    /**
     * 把[text]中[start]到[end]（不含）的文字用[color]高亮。
     */
    @JvmStatic
    fun toHighLight(text: String, start: Int, end: Int, color: Int): SpannableString {
        val result = SpannableString(text)
        // Requires 0 ≤ start ≤ end ≤ text.length; otherwise setSpan throws.
        result.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }
}

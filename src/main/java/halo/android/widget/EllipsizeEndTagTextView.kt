/*
 * Keeps the untruncated text apart from the shown text and redoes the cut in every onMeasure, so a
 * change of width or of endTag cuts again from the full text. A flag tells external setText calls
 * from internal ones; an external call switches the feature off.
 */
package halo.android.widget

import android.content.Context
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.AppCompatTextView
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.util.AttributeSet

/**
 * TextView that, when the text set with [setTextForEndTagEllipsize] needs more than maxLines,
 * cuts it and ends the last line with [endTag] (default "…") so the tag is always visible.
 */
open class EllipsizeEndTagTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Appended to the cut text.
     */
    var endTag: CharSequence = "…"
        set(value) {
            field = value
            // Requests a new measure pass so the cut is redone with the new tag; plain text needs
            // none.
            if (fullText != null) requestLayout()
        }

    private var fullText: CharSequence? = null
    /**
     * True only while setInternal runs, so the setText override keeps fullText during internal
     * calls.
     */
    private var isInternalSet = false

    /**
     * Shows text, cut to maxLines with [endTag] at the end when it does not fit.
     */
    fun setTextForEndTagEllipsize(text: CharSequence?) {
        setInternal(text)
        fullText = text
        requestLayout()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // A plain setText replaces the text set for ellipsizing.
        if (!isInternalSet) {
            fullText = null
        }
        super.setText(text, type)
    }

    private fun setInternal(text: CharSequence?) {
        isInternalSet = true
        try {
            setText(text)
        } finally {
            // Reset in finally, so an exception thrown from setText cannot make later external
            // calls look internal.
            isInternalSet = false
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val full = fullText ?: return
        val maxLines = TextViewCompat.getMaxLines(this)
        val width = measuredWidth - compoundPaddingLeft - compoundPaddingRight
        // When no line limit is set, or the view has no width yet, the full text is left as it is.
        if (maxLines <= 0 || maxLines == Int.MAX_VALUE || width <= 0) return
        val shown = ellipsizeText(full, width, maxLines)
        // Comparing strings avoids setting identical text again, which would request another
        // layout and loop; changed text needs a second measure.
        if (shown.toString() != text.toString()) {
            setInternal(shown)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun ellipsizeText(full: CharSequence, width: Int, maxLines: Int): CharSequence {
        val layout = makeLayout(full, width)
        if (layout.lineCount <= maxLines) return full
        // Start from the text of the first maxLines lines and shorten it until the tag fits.
        var end = layout.getLineEnd(maxLines - 1)
        while (end > 0) {
            val candidate = SpannableStringBuilder(full.subSequence(0, end).trimEnd()).append(endTag)
            if (makeLayout(candidate, width).lineCount <= maxLines) return candidate
            end--
        }
        return endTag
    }

    @Suppress("DEPRECATION")
    private fun makeLayout(text: CharSequence, width: Int): StaticLayout {
        return StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, includeFontPadding)
    }
}

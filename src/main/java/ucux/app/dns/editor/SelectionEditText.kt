/*
 * Reports each selection or cursor move to one optional listener, after the platform's own
 * handling has run. Calling setOnSelectionChangeListener again replaces the earlier listener, and
 * there is no way to clear it.
 */
package ucux.app.dns.editor

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class SelectionEditText : EditText {
    interface OnSelectionChangeListener {
        fun onSelectionChanged(selStart: Int, selEnd: Int)
    }

    private var selectionListener: OnSelectionChangeListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (this.selectionListener != null) {
            this.selectionListener!!.onSelectionChanged(selStart, selEnd)
        }
    }

    fun setOnSelectionChangeListener(lister: OnSelectionChangeListener) {
        this.selectionListener = lister
    }
}

/*
 * A RecyclerView whose touch handling runs as usual but reports each event as unconsumed.
 */
package ucux.core.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

open class InnerRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        super.onTouchEvent(e)
        // Returning false tells the dispatching parent the event was not handled, though super
        // already acted on it.
        return false
    }
}

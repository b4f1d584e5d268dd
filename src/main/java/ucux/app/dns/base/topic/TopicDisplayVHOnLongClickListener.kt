/*
 * The lambda's Boolean is returned as it is; false lets the view treat the long press as
 * unhandled.
 */
package ucux.app.dns.base.topic

/**
 * Adapts a Kotlin lambda to OnLongClickListener; returning true tells the view the long click was
 * consumed.
 */
internal class TopicDisplayVHOnLongClickListener (private val function: (android.view.View?) -> Boolean):
        android.view.View.OnLongClickListener {
    override fun onLongClick(p0: android.view.View?): Boolean {
        return function(p0)
    }
}

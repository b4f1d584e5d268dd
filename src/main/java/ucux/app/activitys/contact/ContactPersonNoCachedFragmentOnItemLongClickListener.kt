/*
 * Each long press calls the lambda once; when it returns false, the long press is left unconsumed
 * for AdapterView's own handling.
 */
package ucux.app.activitys.contact

/**
 * Adapts a Kotlin lambda to OnItemLongClickListener; returning true tells AdapterView the long
 * click was consumed.
 */
internal class ContactPersonNoCachedFragmentOnItemLongClickListener (private val function: (android.widget.AdapterView<*>?, android.view.View?, Int, Long) -> Boolean):
        android.widget.AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(p0: android.widget.AdapterView<*>?, p1: android.view.View?, p2: Int, p3: Long): Boolean {
        return function(p0, p1, p2, p3)
    }
}

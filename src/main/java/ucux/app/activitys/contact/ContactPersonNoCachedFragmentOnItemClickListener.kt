/*
 * Each row tap calls the lambda once with the list, row view, position and id; the list and view
 * are nullable, so the lambda must allow null.
 */
package ucux.app.activitys.contact

/**
 * Adapts a Kotlin lambda to OnItemClickListener, forwarding list, row view, position and id
 * unchanged.
 */
internal class ContactPersonNoCachedFragmentOnItemClickListener (private val function: (android.widget.AdapterView<*>?, android.view.View?, Int, Long) -> Unit):
        android.widget.AdapterView.OnItemClickListener {
    override fun onItemClick(p0: android.widget.AdapterView<*>?, p1: android.view.View?, p2: Int, p3: Long) {
        function(p0, p1, p2, p3)
    }
}

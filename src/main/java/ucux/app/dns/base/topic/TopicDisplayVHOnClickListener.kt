/*
 * Forwards each click, with a possibly null view, to the wrapped lambda unchanged.
 */
package ucux.app.dns.base.topic

internal class TopicDisplayVHOnClickListener (private val function: (android.view.View?) -> Unit):
        android.view.View.OnClickListener {
    override fun onClick(p0: android.view.View?) {
        function(p0)
    }
}

/*
 * Each load-more event calls the lambda once with the layout, which is typed nullable; finishing
 * the load is left to the lambda.
 */
package ucux.app.activitys.contact

/**
 * Adapts a Kotlin lambda to OnLoadmoreListener and passes the refresh layout through unchanged.
 */
internal class ContactPersonNoCachedFragmentOnLoadmoreListener (private val function: (com.scwang.smartrefresh.layout.api.RefreshLayout?) -> Unit):
        com.scwang.smartrefresh.layout.api.OnLoadmoreListener {
    override fun onLoadmore(p0: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
        function(p0)
    }
}

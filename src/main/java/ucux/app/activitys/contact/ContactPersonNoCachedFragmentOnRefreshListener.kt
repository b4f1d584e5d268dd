/*
 * Each pull-to-refresh calls the lambda once with the nullable layout; ending the refresh state is
 * left to the lambda.
 */
package ucux.app.activitys.contact

/**
 * Adapts a Kotlin lambda to OnRefreshListener and passes the refresh layout through unchanged.
 */
internal class ContactPersonNoCachedFragmentOnRefreshListener (private val function: (com.scwang.smartrefresh.layout.api.RefreshLayout?) -> Unit):
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    override fun onRefresh(p0: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
        function(p0)
    }
}

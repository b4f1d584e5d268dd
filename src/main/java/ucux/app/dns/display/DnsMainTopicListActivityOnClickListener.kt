/*
 * Wraps a lambda as a click listener, forcing the clicked view non-null.
 */
package ucux.app.dns.display

import android.view.View

internal class DnsMainTopicListActivityOnClickListener(private val function: (v : View) -> Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        function(v!!)
    }
}

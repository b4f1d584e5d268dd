/*
 * Gives the user topic adapter a Context and a row-click callback, on top of NestedAdapterContext.
 */
package ucux.app.sns.fblog.topicdisplay.user

import android.content.Context
import android.view.View

import ucux.core.widget.NestedAdapterContext

interface UserTopicIndexAdapterContext : NestedAdapterContext {
    fun onAdapterItemClick(view: View)
    val ctx: Context
}

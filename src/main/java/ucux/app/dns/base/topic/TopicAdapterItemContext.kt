/*
 * Callbacks a topic item makes on its host: item clicks and long clicks, comment clicks and
 * favourite updates, plus the host's Context.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View

import ucux.model.sns.TopicDisplay

interface TopicAdapterItemContext {

    fun onAdapterItemClick(view: View?)

    fun onAdapterItemLongClick(view: View?): Boolean

    fun onAdapterCommentClick(data:TopicDisplay)

    val ctx: Context

    fun updateForFavClick(data: TopicDisplay,postUpdateItemEvent:Boolean=false)
}

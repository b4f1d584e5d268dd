package ucux.app.dns.base.topic

import android.support.v4.app.FragmentActivity

import ucux.core.mgr.AlertBuilder
import ucux.model.sns.TopicDisplay

interface BaseTopicPresenterWithLongAction : BaseTopicPresenter {
    /**
     * called when topic long click
     */
    fun onTopicLongClick(ctx: FragmentActivity, topic: TopicDisplay, isAdmin: Boolean) {
        val menus = getTopicLongClickMenus(topic, isAdmin)
        // With no menu entries, no action sheet is shown.
        if (menus.isEmpty()) {
            return
        }

        // The sheet index maps back into this same menus array, so the implementation receives the
        // chosen label rather than its position.
        AlertBuilder.buildActionSheet(ctx, menus) { _, index ->
            onTopicLongClickImpl(ctx, menus[index], topic)
        }.show()
    }

    /**
     * called when topic long click implements(execute command)
     */
    fun onTopicLongClickImpl(
        ctx: FragmentActivity,
        menu: String,
        data: TopicDisplay
    )

    /**
     * called when topic long click, return menus
     */
    fun getTopicLongClickMenus(
        data: TopicDisplay,
        isAdmin: Boolean
    ): Array<String>
}

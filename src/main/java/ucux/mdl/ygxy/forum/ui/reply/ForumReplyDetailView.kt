/*
 * Callbacks the reply detail presenter uses to report loading, the parent question, the current
 * reply with its hasPrev and hasNext flags, and errors.
 */
package ucux.mdl.ygxy.forum.ui.reply

import ucux.mdl.ygxy.forum.model.Forum

interface ForumReplyDetailView {
    fun renderStopInitRequestLoading()
    fun renderInitRequestLoading()
    fun renderInitRequestError(e: Throwable?)
    fun renderInitTargetForum(data: Forum)
    fun renderReplyLoading()
    fun renderReplyForum(data: Forum, hasPrev: Boolean, hasNext: Boolean)
    fun renderReplyForumError(e: Throwable?)
}

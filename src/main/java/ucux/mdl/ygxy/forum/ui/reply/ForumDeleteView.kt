/*
 * Callbacks for one delete, keyed by item id: loading, then an error or success.
 */
package ucux.mdl.ygxy.forum.ui.reply

interface ForumDeleteView {

    fun renderDelLoading(id: Long)

    fun renderDeleteError(id: Long, e: Throwable?)

    fun renderDeleteSuccess(id: Long)
}

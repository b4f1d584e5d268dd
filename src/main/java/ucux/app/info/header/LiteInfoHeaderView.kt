/*
 * Contract for a header that shows or hides three rows: a new-comment row, a failed-message banner
 * and a send-state banner.
 */
package ucux.app.info.header

interface LiteInfoHeaderView {
    fun hideHeaderCommentView()
    fun renderHeaderCommentView(msg: String, count: Int)
    fun hideFailedMsgView()
    fun renderFailedMsgView(msg: String)
    fun hideHeaderSendStateView()
    fun renderHeaderSendStateView(msg: String)
}

package ucux.app.v4.mgr.unread

/**
 * Told when the unread count of a node changes. type is the node's alert type:
 * [UnreadNode.ALERT_NUMBER] shows the count, [UnreadNode.ALERT_POINT] shows only a dot.
 * May be called off the main thread.
 */
interface OnUnreadChangeListener {
    fun onUnreadChanged(key: String, count: Int, type: Int)
}

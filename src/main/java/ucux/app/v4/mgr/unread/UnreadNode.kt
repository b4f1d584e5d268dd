package ucux.app.v4.mgr.unread

/**
 * One node of the unread tree. A leaf holds its own count and alert type; a node with children
 * sums the numbered counts of its children, and when none of them has a number but some child
 * has a dot, it shows a dot itself.
 */
class UnreadNode(val key: String, alertType: Int = ALERT_NUMBER) {

    private var ownCount: Int = 0
    private var ownAlertType: Int = alertType

    val children: MutableList<UnreadNode> = mutableListOf()

    fun addChild(child: UnreadNode): UnreadNode {
        if (!children.contains(child)) children.add(child)
        return this
    }

    fun isLeaf(): Boolean = children.isEmpty()

    /**
     * Sets a leaf's own value; returns true when it changed.
     */
    fun setUnread(count: Int, alertType: Int): Boolean {
        val c = if (count < 0) 0 else count
        if (c == ownCount && alertType == ownAlertType) return false
        ownCount = c
        ownAlertType = alertType
        return true
    }

    val unreadCount: Int
        get() {
            if (isLeaf()) return ownCount
            val number = children.filter { it.alertType == ALERT_NUMBER }.sumBy { it.unreadCount }
            if (number > 0) return number
            return if (children.any { it.unreadCount > 0 }) 1 else 0
        }

    val alertType: Int
        get() {
            if (isLeaf()) return ownAlertType
            val number = children.filter { it.alertType == ALERT_NUMBER }.sumBy { it.unreadCount }
            if (number > 0) return ALERT_NUMBER
            return if (children.any { it.unreadCount > 0 }) ALERT_POINT else ALERT_NUMBER
        }

    /**
     * True when [node] is this node or lies below it.
     */
    fun contains(node: UnreadNode): Boolean = node === this || children.any { it.contains(node) }

    override fun toString(): String = "UnreadNode($key, count=$unreadCount, type=$alertType)"

    companion object {
        /** a dot only */
        const val ALERT_POINT = 0
        /** the count as a number */
        const val ALERT_NUMBER = 1
    }
}

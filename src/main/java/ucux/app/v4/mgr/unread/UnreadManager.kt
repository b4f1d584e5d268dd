package ucux.app.v4.mgr.unread

import ucux.app.biz.BasePushMsgBiz
import ucux.app.biz.SDBiz
import ucux.app.biz.SubAppBiz
import ucux.entity.base.TabApiModel
import ucux.entity.common.SubApp
import ucux.frame.biz.PushMsgBiz

/**
 * The unread-count tree of the home screen. Leaves are fed by the sessions, the friend requests,
 * the fblog pushes and the sub-app tips; the tab nodes and the root "AppRoot" add up their
 * children. Listeners are kept by node key, so one may register before [setup] builds the tree.
 */
object UnreadManager {

    const val KEY_ROOT = "AppRoot"

    // leaves
    const val KEY_SESSION = "Session"
    const val KEY_NEW_FRIEND = "NewFriend"
    const val KEY_FBLOG_COMMENT = "FblogComment"
    const val KEY_FBLOG_MAIN_TOPIC = "FblogMainTopic"
    const val KEY_USER_APP = "UserApp"
    const val KEY_FOUND_APP = "FoundApp"

    // tabs
    const val KEY_TAB_HOME = "TabHome"
    const val KEY_TAB_CONTACT = "TabContact"
    const val KEY_TAB_FBLOG = "TabFblog"
    const val KEY_TAB_MSG = "TabMsg"
    const val KEY_TAB_SUB_APP = "TabSubApp"

    private val nodes = LinkedHashMap<String, UnreadNode>()
    private val listeners = HashMap<String, MutableList<OnUnreadChangeListener>>()
    /** the value last told to the listeners of each node: count to type */
    private val notified = HashMap<String, Pair<Int, Int>>()

    /**
     * Builds the tree and loads every leaf from the local data.
     */
    @JvmStatic
    @Synchronized
    fun setup() {
        buildTree()
        loadAll()
    }

    private fun buildTree() {
        nodes.clear()
        notified.clear()
        val session = node(KEY_SESSION, UnreadNode.ALERT_NUMBER)
        val newFriend = node(KEY_NEW_FRIEND, UnreadNode.ALERT_POINT)
        val fblogComment = node(KEY_FBLOG_COMMENT, UnreadNode.ALERT_NUMBER)
        val fblogTopic = node(KEY_FBLOG_MAIN_TOPIC, UnreadNode.ALERT_POINT)
        val userApp = node(KEY_USER_APP, UnreadNode.ALERT_POINT)
        val foundApp = node(KEY_FOUND_APP, UnreadNode.ALERT_POINT)

        // the home tab holds the sessions and the user's own apps (IndexFragment)
        node(KEY_TAB_HOME).addChild(session).addChild(userApp)
        node(KEY_TAB_MSG).addChild(session)
        node(KEY_TAB_CONTACT).addChild(newFriend)
        node(KEY_TAB_FBLOG).addChild(fblogComment).addChild(fblogTopic)
        node(KEY_TAB_SUB_APP).addChild(foundApp)

        node(KEY_ROOT).addChild(session).addChild(newFriend).addChild(fblogComment)
                .addChild(fblogTopic).addChild(userApp).addChild(foundApp)
    }

    private fun node(key: String, alertType: Int = UnreadNode.ALERT_NUMBER): UnreadNode =
            nodes.getOrPut(key) { UnreadNode(key, alertType) }

    private fun loadAll() {
        resetSessionUnread()
        resetNewFriendUnread()
        resetFblogCommentUnread()
        resetFblogMainTopicUnread()
        resetUserAppUnread()
        resetFoundAppUnread()
    }

    /**
     * Node key of a home tab by its actType; a tab without unread items gets a key no node has.
     */
    @JvmStatic
    fun getTabNodeKey(actType: Int): String = when (actType) {
        TabApiModel.TabActType.Home -> KEY_TAB_HOME
        TabApiModel.TabActType.Contact -> KEY_TAB_CONTACT
        TabApiModel.TabActType.Fblog -> KEY_TAB_FBLOG
        TabApiModel.TabActType.Msg -> KEY_TAB_MSG
        TabApiModel.TabActType.SubApp -> KEY_TAB_SUB_APP
        else -> "Tab_$actType"
    }

    @JvmStatic
    @Synchronized
    fun getChild(key: String): UnreadNode? = nodes[key]

    /**
     * The listener hears the node's current value at once when the node exists.
     */
    @JvmStatic
    fun addOnUnReadChangedListener(key: String, listener: OnUnreadChangeListener) {
        val current: UnreadNode?
        synchronized(this) {
            val list = listeners.getOrPut(key) { mutableListOf() }
            if (!list.contains(listener)) list.add(listener)
            current = nodes[key]
        }
        current?.let { listener.onUnreadChanged(key, it.unreadCount, it.alertType) }
    }

    @JvmStatic
    @Synchronized
    fun removeOnUnreadChangedListener(key: String, listener: OnUnreadChangeListener) {
        listeners[key]?.remove(listener)
    }

    /**
     * On logout: every count drops to zero, the tree and its listeners are dropped; [setup]
     * builds them again for the next user.
     */
    @JvmStatic
    fun reset() {
        synchronized(this) {
            nodes.values.filter { it.isLeaf() }.forEach { it.setUnread(0, it.alertType) }
        }
        dispatchChanges()
        synchronized(this) {
            nodes.clear()
            notified.clear()
            listeners.clear()
        }
    }

    /**
     * Sets a leaf and tells the listeners of every node whose value changed.
     */
    @JvmStatic
    fun setLeafUnread(key: String, count: Int, alertType: Int) {
        val changed = synchronized(this) {
            nodes[key]?.setUnread(count, alertType) ?: false
        }
        if (changed) dispatchChanges()
    }

    private fun dispatchChanges() {
        val calls = ArrayList<Triple<OnUnreadChangeListener, String, Pair<Int, Int>>>()
        synchronized(this) {
            for ((key, node) in nodes) {
                val value = Pair(node.unreadCount, node.alertType)
                if (notified[key] == value) continue
                notified[key] = value
                listeners[key]?.forEach { calls.add(Triple(it, key, value)) }
            }
        }
        // listeners are called outside the lock, as they may post to other threads
        for ((listener, key, value) in calls) {
            try {
                listener.onUnreadChanged(key, value.first, value.second)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sessions: the counts of those with tip level 1 add up; a session with another tip level
     * and unread messages shows a dot.
     */
    @JvmStatic
    fun resetSessionUnread() {
        if (getChild(KEY_SESSION) == null) return
        var number = 0
        var point = false
        SDBiz.getUxAppSDs()?.forEach {
            if (it.unReadCnt > 0) {
                if (it.tipLevel == 1) number += it.unReadCnt else point = true
            }
        }
        if (number > 0) {
            setLeafUnread(KEY_SESSION, number, UnreadNode.ALERT_NUMBER)
        } else {
            setLeafUnread(KEY_SESSION, if (point) 1 else 0,
                    if (point) UnreadNode.ALERT_POINT else UnreadNode.ALERT_NUMBER)
        }
    }

    /**
     * New friends: a dot while a NewFriendNotify push is still unseen (in the sending state).
     */
    @JvmStatic
    fun resetNewFriendUnread() {
        if (getChild(KEY_NEW_FRIEND) == null) return
        val has = BasePushMsgBiz.hasNewFriendNotifyMsg()
        setLeafUnread(KEY_NEW_FRIEND, if (has) 1 else 0, UnreadNode.ALERT_POINT)
    }

    /**
     * Fblog comments: the number of unseen comment pushes.
     */
    @JvmStatic
    fun resetFblogCommentUnread() {
        if (getChild(KEY_FBLOG_COMMENT) == null) return
        val count = PushMsgBiz.getFblogSendingCommentPushMsgs()?.size ?: 0
        setLeafUnread(KEY_FBLOG_COMMENT, count, UnreadNode.ALERT_NUMBER)
    }

    /**
     * Fblog main topics: a dot while some followed room has an unseen new topic push.
     */
    @JvmStatic
    fun resetFblogMainTopicUnread() {
        if (getChild(KEY_FBLOG_MAIN_TOPIC) == null) return
        val has = !BasePushMsgBiz.getFblogSendingMainTopicPushMsgs().isNullOrEmpty()
        setLeafUnread(KEY_FBLOG_MAIN_TOPIC, if (has) 1 else 0, UnreadNode.ALERT_POINT)
    }

    /**
     * The user's own apps: a dot while one of them is flagged new.
     */
    @JvmStatic
    fun resetUserAppUnread() {
        if (getChild(KEY_USER_APP) == null) return
        val has = SubAppBiz.getUserSubApps()?.any { it.isNew } ?: false
        setLeafUnread(KEY_USER_APP, if (has) 1 else 0, UnreadNode.ALERT_POINT)
    }

    /**
     * The found (discover) apps: a dot while one of them is flagged new.
     */
    @JvmStatic
    fun resetFoundAppUnread() {
        if (getChild(KEY_FOUND_APP) == null) return
        val has = SubAppBiz.hasNewTipFoundSubApps()
        setLeafUnread(KEY_FOUND_APP, if (has) 1 else 0, UnreadNode.ALERT_POINT)
    }

    @JvmStatic
    fun clearUserSubAppTip(app: SubApp) {
        if (app.isNew) {
            app.isNew = false
            SubAppBiz.saveSubApp(app)
        }
        resetUserAppUnread()
    }

    @JvmStatic
    fun clearFoundSubAppTip(app: SubApp) {
        if (app.isNew) {
            app.isNew = false
            SubAppBiz.saveSubApp(app)
        }
        resetFoundAppUnread()
    }
}

/*
 * Gives topic screens one place to register with the event bus and to post TopicDisplay updates
 * under two string tags. It also builds long-click action menus. What a menu offers depends on
 * whether the user is an admin and whether the current uid in AppDataCache matches the topic's
 * uid. onTopicLongClick shows the main-topic menu as an action sheet and hands the chosen label
 * back to the listener, so listeners tell actions apart by comparing that label with the MENU_
 * constants.
 */
package ucux.app.dns.base.topic

import android.support.v4.app.FragmentActivity

import kotlin.jvm.JvmStatic

import org.simple.eventbus.EventBus

import ucux.app.utils.AppUtil
import ucux.core.mgr.AlertBuilder
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay

object TopicDisplayMgr {
    /**
     * Subscribers must use these same tags to receive the TopicDisplay posted by the two post
     * methods.
     */
    const val EVENT_UPDATE_TOPIC = "update_topic"
    const val EVENT_UPDATE_SUBTOPIC_CMT_CNT = "update_sub_topic_cmt_cnt"

    /**
     * These labels are both what the action sheet shows and what the listener receives, so a
     * listener should compare against the constants rather than copy the text.
     */
    const val MENU_SET_TOP = "设置置顶"
    const val MENU_CANCEL_TOP = "取消置顶"
    const val MENU_DELETE = "删除"
    const val MENU_COPY = "复制"
    const val MENU_SET_GAG = "禁言"
    const val MENU_CANCEL_GAG = "取消禁言"
    const val MENU_SET_HOT = "设置精华帖"
    const val MENU_CANCEL_HOT = "取消精华帖"

    fun registerEvent(any: Any) {
        AppUtil.registEventBus(any)
    }

    fun unregisterEvent(any: Any) {
        AppUtil.unregistEventBus(any)
    }

    fun postUpdateTopicEvent(data: TopicDisplay) {
        EventBus.getDefault().post(data, EVENT_UPDATE_TOPIC);
    }

    fun postUpdateSubTopicCmtCntEvent(data: TopicDisplay) {
        EventBus.getDefault().post(data, EVENT_UPDATE_SUBTOPIC_CMT_CNT);
    }

    /**
     * For example, an admin on a topic that is already top but not hot gets MENU_CANCEL_TOP,
     * MENU_SET_HOT, MENU_DELETE and MENU_COPY. A non-admin who did not write the topic gets only
     * MENU_COPY.
     */
    fun getMainTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        val menus = ArrayList<String>();
        if(isAdmin) {
            if(data.isTop) {
                menus.add(MENU_CANCEL_TOP);
            } else {
                menus.add(MENU_SET_TOP);
            }

            if(data.isHotArtical) {
                menus.add(MENU_CANCEL_HOT);
            } else {
                menus.add(MENU_SET_HOT);
            }
        }

        if(!isAdmin) {
            val cache = AppDataCache.instance()
            if(cache.uid == data.uid) {
                menus.add(MENU_DELETE);
            }
        } else {
            menus.add(MENU_DELETE);
        }

        menus.add(MENU_COPY);
        return menus.toTypedArray();
    }

    /**
     * This follows the same delete and copy rules as the main-topic menu, without the top and hot
     * toggles.
     */
    fun getSubTopicLongClickMenus(data: TopicDisplay, isAdmin: Boolean): Array<String> {
        val menus = ArrayList<String>();

        if(!isAdmin) {
            val cache = AppDataCache.instance()
            if(cache.uid == data.uid) {
                menus.add(MENU_DELETE);
            }
        } else {
            menus.add(MENU_DELETE);
        }

        menus.add(MENU_COPY);
        return menus.toTypedArray();
    }

    @JvmStatic
    fun onTopicLongClick(ctx: FragmentActivity, topic: TopicDisplay, isAdmin: Boolean,
                         listener: (String, TopicDisplay) -> Unit) {
        val menus = getMainTopicLongClickMenus(topic, isAdmin);
        if(menus.isEmpty()) return;

        // The index i picks the label from the same menus array, which ties the tapped row to its
        // label.
        AlertBuilder.buildActionSheet(ctx, menus) { _, i ->
            listener(menus[i], topic)
        }.show();
    }
}

/*
 * Gathers the app's event tags and the static helpers that publish them on the default
 * org.simple.eventbus bus, grouped by area into nested classes: info posts, circles, sessions,
 * app-wide signals, and MP/PM chats. Each helper makes one EventBus.getDefault().post(payload,
 * tag) call with a String constant. A subscriber gets the event only when it is annotated with
 * that same tag, so both sides should refer to the constant rather than retype the string. Nothing
 * here keeps state; delivery, threading and matching are all left to the bus.
 */
package ucux.frame.manager;

import org.simple.eventbus.EventBus;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.base.VersionInfo;
import ucux.entity.push.msg.AlbumMsg;
import ucux.entity.push.msg.GroupFileMsg;
import ucux.entity.relation.contact.Member;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Topic;
import ucux.entity.session.Comment;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;

import java.util.List;

/**
 * 事件中心，该类中集合的事件publisher和subscriber一一对应。
 * E.g.EVENT_RELOGIN：
 *       public static void post##Event(...){
 *           EventBus.getDefault().post(...);
 *       }
 *       @Subscriber(tag=EVENT_RELOGIN)
 *       private void doRelogin(){...}
 *
 */

public class EventCenter {

    /**
     * Events about info posts: comment sending, the sending lifecycle, deletion, like and comment
     * changes, and new album or file messages. Payloads are the entity objects passed to each
     * helper.
     */
    public static class InfoEvent {

        // ux界面传递的
        public static final String EVENT_INFO_COMMENT_SEND_SUCCESS = "EVENT_INFO_COMMENT_SEND_SUCCESS";
        /**
         * Success and failure both carry the Comment and differ only by tag, so a subscriber must
         * register separately for each outcome it handles.
         */
        public static void postInfoCommentSendSuccess(Comment comment) {
            EventBus.getDefault().post(comment, EVENT_INFO_COMMENT_SEND_SUCCESS);
        }

        public static final String EVENT_INFO_COMMENT_SEND_FAILED = "EVENT_INFO_COMMENT_SEND_FAILED";
        public static void postInfoCommentSendFailed(Comment comment) {
            EventBus.getDefault().post(comment, EVENT_INFO_COMMENT_SEND_FAILED);
        }


        public static final String EVENT_NEW_ALBUM_MSG = "EVENT_NEW_ALBUM_MSG";
        public static void postInfoNewAlbumMsgEvent(AlbumMsg albumMsg) {
            EventBus.getDefault().post(albumMsg, EVENT_NEW_ALBUM_MSG);
        }

        public static final String EVENT_NEW_FILE_MSG = "EVENT_NEW_FILE_MSG";
        public static void postInfoNewFileMsgEvent(GroupFileMsg fileMsg) {
            EventBus.getDefault().post(fileMsg, EVENT_NEW_FILE_MSG);
        }


        /**
         * 群动态 子应用未读数变化
         */
        public static final String EVENT_GTOPIC_SUBAPP_UNREAD_CHANGED = "EVENT_GTOPIC_SUBAPP_UNREAD_CHANGED";

        /**
         * The group id is a boxed Long and is posted unchanged as the payload.
         */
        public static void postGTopicSubAppUnreadChangedEvent(Long gId) {
            EventBus.getDefault().post(gId, EVENT_GTOPIC_SUBAPP_UNREAD_CHANGED);
        }

        /**
         * The tag value here and in the next two events drops the EVENT_ prefix that the constant
         * name has ("INFO_SENDING"). A subscriber that writes the tag as a literal must use the
         * string value, not the constant's name.
         */
        public static final String EVENT_INFO_SENDING = "INFO_SENDING";

        public static void postSendingEvent(Info info) {
            EventBus.getDefault().post(info, EVENT_INFO_SENDING);
        }

        public static final String EVENT_INFO_SEND_SUCCESS = "INFO_SEND_SUCCESS";

        public static void postSendSuccessEvent(Info info) {
            EventBus.getDefault().post(info, EVENT_INFO_SEND_SUCCESS);
        }

        /**
         * The value has a double underscore and no EVENT_ prefix, so match it through this
         * constant only.
         */
        public static final String EVENT_INFOSEND__FAILED = "INFOSEND__FAILED";

        public static void postSendFailedEvent(Info info) {
            EventBus.getDefault().post(info, EVENT_INFOSEND__FAILED);
        }

        public static final String EVENT_DELETE_INFO = "EVENT_DELETE_INFO";

        /**
         * 删除动态或评论的广播
         *
         * @param bean
         */
        public static void postInfoDeleteEvent(InfoDelBean bean) {
            // Two overloads named postInfoDeleteEvent post to different tags: this InfoDelBean one
            // uses EVENT_DELETE_INFO, and the Info one below uses EVENT_INFO_DELETE. Java picks
            // the overload by the argument's static type, so a call with a bare null does not
            // compile without a cast.
            EventBus.getDefault().post(bean, EVENT_DELETE_INFO);
        }

        /**
         * Payload for EVENT_DELETE_INFO: the group id and the deleted info's id. Both are
         * primitive longs and default to 0 when left unset.
         */
        public static class InfoDelBean {
            public long GID;
            public long infoId;
        }

        public static final String EVENT_INFO_DELETE = "EVENT_INFO_DELETE";

        /**
         * 删除动态通知
         *
         * @param info
         */
        public static void postInfoDeleteEvent(Info info) {
            // This shares the method name with the InfoDelBean overload but not the tag, so
            // subscribers to EVENT_DELETE_INFO do not receive this Info payload.
            EventBus.getDefault().post(info, EVENT_INFO_DELETE);
        }

        public static final String EVENT_INFO_CHANGE = "INFO_CHANGE";

        /**
         * 点赞、评论信息变化
         *
         * @param info
         */
        public static void postInfoChangeEvent(Info info) {
            EventBus.getDefault().post(info, EVENT_INFO_CHANGE);
        }

    }

    /**
     * Circle (room and topic) events; the tags are the ones the circle screens subscribe to
     * (and RoomEvent uses for rooms).
     */
    public static class CircleEvent {
        public static final String EVENT_RECOMMEND_ROOM_UPDATE = "RECOMMEND_ROOM_UPDATE";

        /**
         * The whole List<Room> is posted as a single event rather than one event per room. Nothing
         * here checks the list for null or empty.
         */
        public static void postRefreshRecommandRoomsEvent(List<Room> rooms) {
            EventBus.getDefault().post(rooms, EVENT_RECOMMEND_ROOM_UPDATE);
        }

        /**
         * The tag value says "ROOM_DETAIL_CHANGED", not UPDATE as in the constant name. A
         * subscriber written against the string must use the CHANGED wording.
         */
        public static final String EVENT_ROOM_DETAIL_UPDATE = "ROOM_DETAIL_CHANGED";

        public static void postUpdateRoomDetailEvent(Room room) {
            EventBus.getDefault().post(room, EVENT_ROOM_DETAIL_UPDATE);
        }

        public static final String EVENT_ROOM_FOLLOWED = "ROOM_FOLLOWED";

        public static void postFollowedRoomEvent(Room room) {
            EventBus.getDefault().post(room, EVENT_ROOM_FOLLOWED);
        }

        public static final String EVENT_TOPIC_UPDATE = "EVENT_TOPIC_UPDATE";

        public static void postUpdateTopicEvent(Topic topic) {
            EventBus.getDefault().post(topic, EVENT_TOPIC_UPDATE);
        }

        public static final String EVENT_DELETE_SUB_TOPIC = "EVENT_DELETE_SUB_TOPIC";

        public static void postDeleteSubTopicEvent(Topic topic) {
            EventBus.getDefault().post(topic, EVENT_DELETE_SUB_TOPIC);
        }
    }

    /**
     * Session-list events plus a few user, group and header refresh signals. Helpers that take no
     * argument post the boxed Integer 1, and the tag tells subscribers what happened.
     */
    public static class Session {
        public static final String EVENT_UPDATE_SESSIONS = "EVENT_UPDATE_SESSIONS";

        /**
         * 更新会话列表
         */
        public static void postUpdateSessionsEvent() {
            EventBus.getDefault().post(1, EVENT_UPDATE_SESSIONS);
        }

        public static final String EVENT_UPDATE_SESSION = "EVENT_UPDATE_SESSION";

        /**
         * 更新指定会话
         */
        public static void postUpdateSessionEvent(AppSD appSD) {
            EventBus.getDefault().post(appSD, EVENT_UPDATE_SESSION);
        }

        public static final String EVENT_ADD_SESSION = "EVENT_ADD_SESSION";

        /**
         * 添加指定会话
         */
        public static void postAddSessionEvent(AppSD appSD) {
            EventBus.getDefault().post(appSD, EVENT_ADD_SESSION);
        }

        public static final String AGREE_GROUP_INVITE = "AGREE_GROUP_INVITE";

        /**
         * 同意群邀请
         */
        public static void agreeGroupInviteEvent(Member code) {
            // The Member passed as code is posted as is. This event and joinGroupByCardEvent carry
            // the same type and differ only by tag.
            EventBus.getDefault().post(code, AGREE_GROUP_INVITE);
        }

        public static final String JOIN_GROUP_BY_GROUP_CARD = "JOIN_GROUP_BY_GROUP_CARD";

        /**
         * 加入群
         */
        public static void joinGroupByCardEvent(Member code) {
            EventBus.getDefault().post(code, JOIN_GROUP_BY_GROUP_CARD);
        }

        public static final String UPDATE_USER_REQUEST = "UPDATE_USER_REQUEST";

        /**
         * 修改个人信息后
         */
        public static void postUpdateUserRequest() {
            EventBus.getDefault().post(1, UPDATE_USER_REQUEST);
        }

        public static final String RESET_UX_HEADER_TITLE = "RESET_UX_HEADER_TITLE";

        /**
         * 切换main
         */
        public static void postResetUXHeaderTitle() {
            EventBus.getDefault().post(1, RESET_UX_HEADER_TITLE);
        }
    }

    /**
     * App-wide signals: toasts, ad and sub-app tab refreshes, forced or suggested version updates,
     * relogin, token denial, server maintenance, and tab and web page refreshes.
     */
    public static class OtherEvent{
        public static final String EVENT_TOAST_INFO_MSG = "TOAST_INFO_MSG";
        public static void postTostInfoMsgEvent(String info) {
            EventBus.getDefault().post(info, EVENT_TOAST_INFO_MSG);
        }

        /**
         * This reads EVENT_UPDATE_ADS before the constant is declared, which Java allows inside a
         * method body. The int AdType is boxed to Integer when it is posted.
         */
        public static void postUpdateAdEvent(int AdType) {
            EventBus.getDefault().post(AdType, EVENT_UPDATE_ADS);
        }

        public static final String EVENT_UPDATE_ADS = "EVENT_UPDATE_ADS";

        public static final String EVENT_UPDATE_FOUND_SUB_APP = "EVENT_UPDATE_FOUND_SUB_APP";
        /**
         * sumApp更新 发现页TAB
         */
        public static void updateFoundSubAppEvent() {
            EventBus.getDefault().post(1, EVENT_UPDATE_FOUND_SUB_APP);
        }

        public static final String EVENT_UPDATE_GROUP_SUB_APP = "EVENT_UPDATE_GROUP_SUB_APP";
        /**
         * sumApp更新 群动态TAB
         */

        public static void updateGroupSubAppEvent(Long gid) {
            EventBus.getDefault().post(gid, EVENT_UPDATE_GROUP_SUB_APP);
        }

        public static final String EVENT_UPDATE_USER_APP = "EVENT_UPDATE_USER_APP";

        /**
         * sumApp更新  用户动态TAB
         */
        public static void updateUserSubAppEvent() {
            EventBus.getDefault().post(1, EVENT_UPDATE_USER_APP);
        }

        public static final String EVENT_UPDATE_VERSION_FORCED = "EVENT_UPDATE_VERSION_FORCED";

        /**
         * Forced and suggested updates both carry a VersionInfo and differ only by tag, so a
         * subscriber can handle each prompt in its own way.
         */
        public static void postForceVersion(VersionInfo versionInfo) {
            EventBus.getDefault().post(versionInfo, EVENT_UPDATE_VERSION_FORCED);
        }

        public static final String EVENT_UPDATE_VERSION_SUGGEST = "EVENT_UPDATE_VERSION_SUGGEST";

        public static void postSuggestVersion(VersionInfo versionInfo) {
            EventBus.getDefault().post(versionInfo, EVENT_UPDATE_VERSION_SUGGEST);
        }

        public static final String EVENT_GO_UPDATE_ACTIVITY = "EVENT_GO_UPDATE_ACTIVITY";

        public static void postGoUpdateActivity() {
            EventBus.getDefault().post(1, EVENT_GO_UPDATE_ACTIVITY);
        }

        public static final String EVENT_RELOGIN = "EVENT_RELOGIN";

        public static void postRelogin() {
            EventBus.getDefault().post(1, EVENT_RELOGIN);
        }

        public static final String EVENT_TOKEN_DENY = "EVENT_TOKEN_DENY";

        /**
         * 发布Token被拒绝的消息
         *
         * @param tokenId 所拒绝的token
         */
        public static void postTokenDeny(String tokenId) {
            EventBus.getDefault().post(tokenId, EVENT_TOKEN_DENY);
        }

        public static final String EVENT_SERVER_MAINTAIN = "EVENT_SERVER_MAINTAIN";

        /**
         * 发布服务器维护的消息
         */
        public static void postServerMaintain(ApiResult mResult) {
            EventBus.getDefault().post(mResult, EVENT_SERVER_MAINTAIN);
        }

        public static final String EVENT_REFRESH_TABS = "EVENT_REFRESH_TABS";

        /** 刷新标签 */
        public static void refreshTabs() {
            EventBus.getDefault().post(1, EVENT_REFRESH_TABS);
        }

        public static final String EVENT_REFRESH_WEB_PAGE = "EVENT_REFRESH_WEB_PAGE";

        public static void refreshWebPage() {
            EventBus.getDefault().post(1, EVENT_REFRESH_WEB_PAGE);
        }
    }

    /**
     * Events for MP accounts and chats and for PM sessions. Each tag constant is declared just
     * after the helper that posts it; Java allows this because the use is inside a method body.
     */
    public static class MPorPM {
        public static void postUpdataMPAccount(MPAccount mpAccount) {
            EventBus.getDefault().post(mpAccount, UPDATE_MPACCOUNT);
        }

        public static final String UPDATE_MPACCOUNT = "UPDATE_MPACCOUNT";

        public static void postUpdateMPChat(String chatId) {
            EventBus.getDefault().post(chatId, UPDATE_MPCHAT);
        }
        public static final String UPDATE_MPCHAT = "UPDATE_MPCHAT";

        /**
         * The chat id is posted under the generic FINISH_VIEW tag rather than an MP-specific one.
         * Any subscriber registered for FINISH_VIEW receives it.
         */
        public static void deleteMPChat(String chatId) {
            EventBus.getDefault().post(chatId, FINISH_VIEW);
        }
        public static final String FINISH_VIEW = "FINISH_VIEW";

        public static void postUpdatePMSessionChat(PMSessionResult result) {
            EventBus.getDefault().post(result, UPDATE_PMSESSIONRES);
        }
        public static final String UPDATE_PMSESSIONRES = "UPDATE_PMSESSIONRES";
    }

}

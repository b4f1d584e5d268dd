package ucux.app.managers;

import ucux.app.biz.BasePushMsgBiz;
import ucux.app.v4.mgr.unread.UnreadManager;
import ucux.entity.common.SubApp;
import ucux.entity.session.sd.AppSD;
import ucux.frame.biz.PushMsgBiz;
import ucux.frame.manager.EventCenter;
import ucux.mdl.contact.content.ContactEvent;

/**
 * Posts the changes of sessions, friend requests, fblog notifications and sub-app tips to the
 * screens that show them, and brings the unread tree ({@link UnreadManager}) up to date.
 */
public class UnreadHelper {

    private static class Holder {
        private static final UnreadHelper instance = new UnreadHelper();
    }

    private UnreadHelper() {
    }

    public static UnreadHelper instance() {
        return Holder.instance;
    }

    /**
     * 会话列表整体刷新
     */
    public void postUpdateAllAppSD() {
        EventCenter.Session.postUpdateSessionsEvent();
        UnreadManager.resetSessionUnread();
    }

    /**
     * 新增会话
     */
    public void postAddAppSd(AppSD appSD) {
        EventCenter.Session.postAddSessionEvent(appSD);
        UnreadManager.resetSessionUnread();
    }

    /**
     * 更新会话(含未读数)
     */
    public void postUpdateAppSd(AppSD appSD) {
        EventCenter.Session.postUpdateSessionEvent(appSD);
        UnreadManager.resetSessionUnread();
    }

    /**
     * 新的朋友:收到请求
     */
    public void postNewFriendNotify() {
        ContactEvent.notifyNewFriendPoint();
        UnreadManager.resetNewFriendUnread();
    }

    /**
     * 新的朋友:已查看
     */
    public void clearNewFriendNotify() {
        BasePushMsgBiz.changeNewFriendNotifyMsgState();
        UnreadManager.resetNewFriendUnread();
    }

    /**
     * 圈子评论:已查看
     */
    public void clearFBlogCommentNotify() {
        PushMsgBiz.INSTANCE.setFblogSendingCommentSuccess();
        UnreadManager.resetFblogCommentUnread();
    }

    /**
     * 圈子主帖:指定房间的新帖已查看
     */
    public void clearFblogMainTopicNotify(long roomId) {
        BasePushMsgBiz.changeFblogSendingMainTopicPushMsgsState(roomId);
        UnreadManager.resetFblogMainTopicUnread();
    }

    public void clearUserSubAppTip(SubApp app) {
        UnreadManager.clearUserSubAppTip(app);
    }

    public void resetUserAppUnread() {
        UnreadManager.resetUserAppUnread();
    }

    public void resetFoundAppUnread() {
        UnreadManager.resetFoundAppUnread();
    }
}

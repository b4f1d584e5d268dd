/*
 * Keeps the home list's session rows (AppSD) in the local database through the AppSDDao and posts
 * every change through UnreadHelper so lists and badges update. Sessions from the server are
 * merged with local fields before being written. Group sessions are looked up by BID with type
 * Info or ScienceGroup. Local notification sessions are built on their first push and count unread
 * messages until cleared. Album and file pushes are saved as sending first, then raise the group
 * session, then post an event, in that order.
 */
package ucux.app.biz;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ucux.app.managers.UnreadHelper;
import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.AppSDDao;
import ucux.entity.dao.GroupsDao;
import ucux.entity.push.msg.AlbumMsg;
import ucux.entity.push.msg.GroupFileMsg;
import ucux.entity.relation.contact.Groups;
import ucux.entity.session.sd.AppSD;
import ucux.enums.SDType;
import ucux.enums.SendState;
import ucux.frame.biz.AppSdBiz;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter;
import ucux.mgr.db.DBManager;

/**
 * 首页会话(AppSD)的本地读写，以及由推送更新的本地会话：
 * 好友通知(SDID 100)、群组通知(SDID 200)、系统通知(SDID 99)，和群会话上的相册、文件提醒。
 * 数据表的操作在 {@link AppSdBiz} 之上；界面与未读数由 {@link UnreadHelper} 通知。
 */
public class SessionBiz {

    /**
     * Holder is loaded only on the first call to instance(), so the singleton is created lazily
     * and once, and JVM class loading makes that thread-safe.
     */
    private static class Holder {
        private static final SessionBiz instance = new SessionBiz();
    }

    private SessionBiz() {
    }

    public static SessionBiz instance() {
        return Holder.instance;
    }

    /**
     * Looked up from DBManager on each call instead of being kept in a field.
     */
    private static AppSDDao getAppSDDao() {
        return DBManager.instance().getDaoSession().getAppSDDao();
    }

    /**
     * 写入会话(有则覆盖)
     */
    public static long insertSD(AppSD sd) {
        // Same insertOrReplace as insertOrReplaceSD: a row with the same key is overwritten, and
        // the row id is returned.
        return getAppSDDao().insertOrReplace(sd);
    }

    /**
     * 写入会话(有则覆盖)
     */
    public static long insertOrReplaceSD(AppSD sd) {
        return getAppSDDao().insertOrReplace(sd);
    }

    /**
     * 服务器取回的会话：保留本地的描述、时间、提醒、未读数与置顶后写入
     */
    public static void insertOrUpdate(AppSD sd) {
        if (sd == null) return;
        // insertOrReplace overwrites the whole row, so the local fields are merged into sd before
        // writing; otherwise the server copy would replace them.
        AppSdBiz.INSTANCE.mergeLocalAppSdField(sd, 0);
        getAppSDDao().insertOrReplace(sd);
    }

    /**
     * 私聊/群聊会话
     */
    public static AppSD getAppSdByPMSID(long pmsid) {
        // Matches type PM and BID; limit(1) keeps the first row if several match, and no match
        // gives null.
        List<AppSD> list = getAppSDDao().queryBuilder()
                .where(AppSDDao.Properties.SDType.eq(SDType.PM.getValue()),
                        AppSDDao.Properties.BID.eq(pmsid))
                .limit(1)
                .list();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * 群(机构)会话
     */
    public static AppSD getGroupAppSd(long gid) {
        // greenDAO ANDs the whereOr group with where, so this matches BID = gid and type Info or
        // ScienceGroup.
        List<AppSD> list = getAppSDDao().queryBuilder()
                .where(AppSDDao.Properties.BID.eq(gid))
                .whereOr(AppSDDao.Properties.SDType.eq(SDType.Info.getValue()),
                        AppSDDao.Properties.SDType.eq(SDType.ScienceGroup.getValue()))
                .limit(1)
                .list();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * 删除一个群(含其下属群)的群会话。
     *
     * @param pgid        根群ID
     * @param deleteInfos 是否同时删除这些群的本地公函(群已不存在时)；为true时也通知首页刷新
     */
    public static void deleteLocalAppSD(long pgid, boolean deleteInfos) {
        List<Long> gids = new ArrayList<>();
        gids.add(pgid);
        // Only direct children (PGID = pgid) are added, not their own children.
        List<Groups> children = DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.PGID.eq(pgid))
                .list();
        if (children != null) {
            for (Groups g : children) {
                // The contains check keeps GIDs unique, e.g. a child row whose GID equals pgid is
                // not added twice.
                if (!gids.contains(g.getGID())) gids.add(g.getGID());
            }
        }

        // One SQL delete covers all GIDs; entities already loaded are not detached from the DAO's
        // identity scope.
        getAppSDDao().queryBuilder()
                .where(AppSDDao.Properties.BID.in(gids))
                .whereOr(AppSDDao.Properties.SDType.eq(SDType.Info.getValue()),
                        AppSDDao.Properties.SDType.eq(SDType.ScienceGroup.getValue()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        // With deleteInfos false, no UI update is posted here.
        if (deleteInfos) {
            for (Long gid : gids) {
                DaoMaster.INSTANCE.getInfoDao().deleteAllByGid(gid);
            }
            UnreadHelper.instance().postUpdateAllAppSD();
        }
    }

    /**
     * 自定义会话整体替换(推送/登录)
     */
    public static void insertOrReplaceCustomAppSDsAndNotifyUIChange(List<AppSD> appSDs, boolean notifyUI) {
        // With notifyUI false the sessions are written but no UI update is posted.
        AppSdBiz.INSTANCE.insertOrReplaceCustomAppSDs(appSDs);
        if (notifyUI) {
            UnreadHelper.instance().postUpdateAllAppSD();
        }
    }

    /* ============================== 本地会话 ============================== */

    /**
     * 取本地会话，不存在时新建(未写入)
     */
    private static AppSD getOrCreateLocalSd(long sdid, String title) {
        AppSD sd = AppSdBiz.INSTANCE.queryAppSdDB(sdid);
        // A new session is not written here; the caller saves it.
        if (sd == null) {
            sd = new AppSD();
            sd.setSDID(sdid);
            sd.setSDType(SDType.Local.getValue());
            sd.setTitle(title);
            sd.setTipLevel(1);
            sd.setUnReadCnt(0);
        }
        return sd;
    }

    /**
     * 本地会话收到新消息：描述取推送标题，未读数加count
     */
    private static void updateLocalSession(long sdid, String title, BasePushMsg msg, int count) {
        // old, not the returned sd, decides whether listeners get an add or an update after the
        // write.
        AppSD old = AppSdBiz.INSTANCE.queryAppSdDB(sdid);
        AppSD sd = old != null ? old : getOrCreateLocalSd(sdid, title);
        // A null message or title keeps the previous desc, so a new session then has none.
        if (msg != null && msg.getTitle() != null) {
            sd.setDesc(msg.getTitle());
        }
        sd.setDate(new Date());
        // Negative counts add nothing, e.g. 3 unread with count -2 stays 3, and with count 2
        // becomes 5.
        sd.setUnReadCnt(sd.getUnReadCnt() + Math.max(count, 0));
        insertOrReplaceSD(sd);
        if (old == null) {
            UnreadHelper.instance().postAddAppSd(sd);
        } else {
            UnreadHelper.instance().postUpdateAppSd(sd);
        }
    }

    /**
     * 本地会话已查看：未读数清零
     */
    private static void clearLocalSessionUnread(long sdid) {
        AppSD sd = AppSdBiz.INSTANCE.queryAppSdDB(sdid);
        // A missing session or zero unread means no write and no post, so repeated clears do
        // nothing.
        if (sd == null || sd.getUnReadCnt() == 0) return;
        sd.setUnReadCnt(0);
        insertOrReplaceSD(sd);
        UnreadHelper.instance().postUpdateAppSd(sd);
    }

    /**
     * 好友通知：好友请求/成为好友
     */
    public void updateSessionByFriendRequest(BasePushMsg msg, int count) {
        updateLocalSession(AppSdBiz.SESSION_ID_FRIEND_REQUEST, AppSdBiz.SESSION_TITLE_FRIEND_REQUEST, msg, count);
    }

    public void clearFriendRequestSessionUR() {
        clearLocalSessionUnread(AppSdBiz.SESSION_ID_FRIEND_REQUEST);
    }

    /**
     * 群组通知：入群申请、审批结果
     */
    public static void updateSessionByGroupRequest(BasePushMsg msg, int count) {
        updateLocalSession(AppSdBiz.SESSION_ID_GROUP_REQUEST_SESSION, AppSdBiz.SESSION_TITLE_GROUP_REQUEST, msg, count);
    }

    public void updateGroupRequestSessionUR() {
        clearLocalSessionUnread(AppSdBiz.SESSION_ID_GROUP_REQUEST_SESSION);
    }

    /**
     * 系统通知
     */
    public static void updateSessionBySysMsg(BasePushMsg msg, int count) {
        updateLocalSession(AppSdBiz.SESSION_ID_SYS_MSG, AppSdBiz.SESSION_TITLE_SYS_MSG, msg, count);
    }

    public void clearSysMsgSessionUR() {
        clearLocalSessionUnread(AppSdBiz.SESSION_ID_SYS_MSG);
    }

    /* ============================== 群相册/群文件 ============================== */

    /**
     * 群相册有新照片：群会话描述取推送标题，未读数加1；推送保持"发送中"，
     * 供群公函页头部显示新相册提醒，查看后由 {@link BasePushMsgBiz#setGroupNewAlbumBasePushMsgSuccess} 置为成功。
     */
    public static void updateSessionByAlbumPush(BasePushMsg pushMsg) {
        AlbumMsg body = FastJsonKt.toObject(pushMsg.getMsg(), AlbumMsg.class);
        // An unreadable body stops here: nothing is saved, no session changes and no event is
        // posted.
        if (body == null) return;
        // 先存为"发送中"，群公函页头部收到事件时即可查到这条提醒
        PushBiz.saveBasePushMsgLocal(pushMsg, SendState.Sending, 0);
        // If the group has no session, the push stays saved and the event below is still posted;
        // only the session is left alone.
        updateGroupSessionByPush(body.GID, pushMsg);
        EventCenter.InfoEvent.postInfoNewAlbumMsgEvent(body);
    }

    /**
     * 群文件有更新，同 {@link #updateSessionByAlbumPush}
     */
    public static void updateSessionByFilePush(BasePushMsg pushMsg) {
        GroupFileMsg body = FastJsonKt.toObject(pushMsg.getMsg(), GroupFileMsg.class);
        // Same order as the album case: save, raise the group session, then post the file event.
        if (body == null) return;
        // 先存为"发送中"，群公函页头部收到事件时即可查到这条提醒
        PushBiz.saveBasePushMsgLocal(pushMsg, SendState.Sending, 0);
        updateGroupSessionByPush(body.GID, pushMsg);
        EventCenter.InfoEvent.postInfoNewFileMsgEvent(body);
    }

    private static void updateGroupSessionByPush(long gid, BasePushMsg pushMsg) {
        AppSD sd = getGroupAppSd(gid);
        if (sd == null) return;
        if (pushMsg.getTitle() != null) {
            sd.setDesc(pushMsg.getTitle());
        }
        sd.setDate(new Date());
        // Adds exactly 1 per push, e.g. 4 unread become 5.
        sd.setUnReadCnt(sd.getUnReadCnt() + 1);
        insertOrReplaceSD(sd);
        UnreadHelper.instance().postUpdateAppSd(sd);
    }

    /**
     * 群相册提醒已查看：刷新该群会话
     */
    public static void updateSessionByAlbumPushSuccess(long gid) {
        // Only re-posts the session; its unread count and desc are not changed here.
        refreshGroupSession(gid);
    }

    /**
     * 群文件提醒已查看：刷新该群会话
     */
    public static void updateSessionByFilePushSuccess(long gid) {
        refreshGroupSession(gid);
    }

    private static void refreshGroupSession(long gid) {
        AppSD sd = getGroupAppSd(gid);
        if (sd == null) return;
        UnreadHelper.instance().postUpdateAppSd(sd);
    }
}

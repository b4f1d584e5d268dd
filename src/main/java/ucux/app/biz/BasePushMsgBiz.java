/*
 * Queries and updates the push messages stored in the BasePushMsg table through greenDAO, grouped
 * by command type. The readers pick rows by command, send state and an error count below 5, mostly
 * newest PID first. The change and set methods switch matching rows to the success state and write
 * them back in one batch. Several methods also parse each row's JSON body as a room, album or
 * group-file payload and compare its ID. Callers use the methods statically or through the
 * singleton that instance() returns.
 */
package ucux.app.biz;

import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.Iterator;
import java.util.List;

import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.entity.push.msg.AlbumMsg;
import ucux.entity.push.msg.GroupFileMsg;
import ucux.entity.push.msg.RoomPushMsg;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.frame.db.DaoMaster;
import ucux.mgr.db.DBManager;

public class BasePushMsgBiz {

    /**
     * Initialization-on-demand holder: the JVM creates the instance the first time instance()
     * touches Holder, and class initialization makes that thread-safe.
     */
    private static class Holder {
        private static BasePushMsgBiz instance = new BasePushMsgBiz();
    }
    private BasePushMsgBiz() {}

    public static BasePushMsgBiz instance() { return Holder.instance; }

    /**
     * Fixed PID set on the log-off message that is built locally.
     */
    static final long ID_LOG_OUT = 4001;

    public static void getLogOutPushMsg(){
        // Deletes any stored row that carries this PID before a new log-off message with the same
        // PID is built and handed to PushBiz.
        DBManager.instance().getDaoSession().getBasePushMsgDao()
                .queryBuilder().where(BasePushMsgDao.Properties.PID.eq(ID_LOG_OUT)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        BasePushMsg msg=new BasePushMsg();
        msg.setCmd(PushCmd.LogOff.getValue());
        msg.setPID(ID_LOG_OUT);
        PushBiz.instance().processPushConfirmList(msg, 0);
    }

    /**
     * 公众号消息
     */
    public static List<BasePushMsg> getMPMsgPushMsg(){
        return DaoMaster.INSTANCE.getPushMsgDao().getCanProcessPushMsg(PushCmd.GetMP);
    }

    /**
     * 获取即将发送玩的圈子请求
     */
    public static List<BasePushMsg> getFblogSendingMainTopicPushMsgs() {
        return DaoMaster.INSTANCE.getPushMsgDao().getSendingStatePushMsg(PushCmd.GetRoomMainTopic);
    }

    /**
     * Returns null when no sending main-topic rows exist at all, but returns an empty list when
     * rows exist and none of them belong to roomID. Each row's body is parsed as a RoomPushMsg,
     * and rows for other rooms are removed from the list the DAO returned.
     */
    public static List<BasePushMsg> getFblogSendingMainTopicPushMsgs(long roomID) {
        List<BasePushMsg> sendingMsgs = getFblogSendingMainTopicPushMsgs();
        if (sendingMsgs == null || sendingMsgs.size() == 0) {
            return null;
        }
        Iterator<BasePushMsg> iter = sendingMsgs.iterator();
        while (iter.hasNext()) {
            BasePushMsg msg = iter.next();
            RoomPushMsg content =FastJsonKt.toObject(msg.getMsg(),  RoomPushMsg.class);
            if (content.RoomID != roomID) {
                iter.remove();
            }
        }

        return sendingMsgs;
    }

    /**
     * Unlike the method above, this does not parse the body. It returns true when the raw text of
     * any sending main-topic row contains roomID written as a decimal string.
     */
    public static boolean hasNewMainTopic(long roomID) {
        List<BasePushMsg> sendingMsgs = DaoMaster.INSTANCE.getPushMsgDao().getSendingStatePushMsg(PushCmd.GetRoomMainTopic);
        if (sendingMsgs == null || sendingMsgs.isEmpty()) {
            return false;
        }
        for (BasePushMsg sendingMsg : sendingMsgs) {
            if (!TextUtils.isEmpty(sendingMsg.getMsg())) {
                if (sendingMsg.getMsg().contains(String.valueOf(roomID))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Narrows the sending main-topic rows to roomID the same way
     * getFblogSendingMainTopicPushMsgs(long) does, then marks the remaining rows Success and saves
     * them in one transaction with updateInTx.
     */
    public static void changeFblogSendingMainTopicPushMsgsState(long roomID){
        //修改指定Room的MainTopic推送消息状态为成功
        List<BasePushMsg> sendingMsgs = getFblogSendingMainTopicPushMsgs();
        if (sendingMsgs == null || sendingMsgs.size() == 0) {
            return;
        }
        Iterator<BasePushMsg> iter = sendingMsgs.iterator();
        while (iter.hasNext()) {
            BasePushMsg msg = iter.next();
            RoomPushMsg content =FastJsonKt.toObject(msg.getMsg(),  RoomPushMsg.class);
            if (content.RoomID != roomID) {
                iter.remove();
                continue;
            }
        }
        if (sendingMsgs == null || sendingMsgs.size() == 0) {
            return;
        }
        BasePushMsgDao basePushMsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        for (BasePushMsg basePushMsg : sendingMsgs) {
            basePushMsg.setState(SendState.Success.getValue());
        }
        basePushMsgDao.updateInTx(sendingMsgs);
    }


    /**
     * 获取最新的加好友请求推送
     */
    public static BasePushMsg getLatestFriendRequest(){
        BasePushMsgDao basePushMsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();

        // Picks the single row with the highest PID whose command is FriendRequestNotify or
        // BeFriend. greenDAO's unique() returns null when no row matches.
        BasePushMsg basePushMsg = basePushMsgDao.queryBuilder()
                .whereOr(BasePushMsgDao.Properties.Cmd.eq(PushCmd.FriendRequestNotify.getValue()),
                        BasePushMsgDao.Properties.Cmd.eq(PushCmd.BeFriend.getValue()))
                .orderDesc(BasePushMsgDao.Properties.PID)
                .limit(1)
                .unique();
        return basePushMsg;
    }

    /**
     * 获取state为fail、pending的好友请求及拒绝通知推送消息
     */
    public static List<BasePushMsg> getFriendRequestNotifyPushMsgs() {
        BasePushMsgDao basePushMsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();

        // greenDAO joins successive where and whereOr calls with AND. This query therefore reads:
        // ErrCount < 5, AND the command is FriendRequestNotify or FriendRejectNotify, AND the
        // state is Fail or Pending, newest PID first.
        List<BasePushMsg> basePushMsgs = basePushMsgDao.queryBuilder()
                .where(BasePushMsgDao.Properties.ErrCount.lt(5))
                .whereOr(BasePushMsgDao.Properties.Cmd.eq(PushCmd.FriendRequestNotify.getValue()),
                        BasePushMsgDao.Properties.Cmd.eq(PushCmd.FriendRejectNotify.getValue()))
                .whereOr(BasePushMsgDao.Properties.State.eq(SendState.Fail.getValue()),
                        BasePushMsgDao.Properties.State.eq(SendState.Pending.getValue()))
                .orderDesc(BasePushMsgDao.Properties.PID)
                .list();
        return basePushMsgs;
    }

    /**
     * 本地更新本地请求提醒的状态
     */
    public void changeFriendRequestPushMsgsState() {
        BasePushMsgDao basePushMsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();

        // Only rows now in the Sending state move to Success. Fail and Pending rows for these two
        // commands are left for getFriendRequestNotifyPushMsgs.
        List<BasePushMsg> basePushMsgs = basePushMsgDao.queryBuilder()
                .whereOr(BasePushMsgDao.Properties.Cmd.eq(PushCmd.FriendRequestNotify.getValue()),
                        BasePushMsgDao.Properties.Cmd.eq(PushCmd.FriendRejectNotify.getValue()))
                .where(BasePushMsgDao.Properties.State.eq(SendState.Sending.getValue()))
                .list();

        // Returns without any database write when nothing matches.
        if(basePushMsgs == null || basePushMsgs.size() == 0)
            return;
        for(BasePushMsg friendNotifyPushMsg: basePushMsgs) {
            friendNotifyPushMsg.setState(SendState.Success.getValue());
        }

        basePushMsgDao.updateInTx(basePushMsgs);
    }

    /**
     * 获取可处理的NewFriendNotify推送消息
     */
    public static List<BasePushMsg> getNewFriendNotifyPushMsgs() {
        return DaoMaster.INSTANCE.getPushMsgDao().getCanProcessPushMsg(PushCmd.NewFriendNotify);
    }

    /**
     * 是否有newfriendnotify的推送通知
     */
    public static boolean hasNewFriendNotifyMsg() {
        return DaoMaster.INSTANCE.getPushMsgDao().hasSendingStatePushMsg(PushCmd.NewFriendNotify);
    }

    /**
     * 已经处理了NewFriendNotify的请求推送消息
     */
    public static void changeNewFriendNotifyMsgState() {
        DaoMaster.INSTANCE.getPushMsgDao().setSendingStatePushMsgSuccess(PushCmd.NewFriendNotify);
    }

    /**
     * 获取state为fail、pending的组请求及新成员通知推送消息
     */
    public static List<BasePushMsg> getGroupRequestPushMsgs() {
        BasePushMsgDao basePushMsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();

        // Same filter shape as getFriendRequestNotifyPushMsgs, applied to the GetUserRequests and
        // NewMemberNotify commands.
        List<BasePushMsg> basePushMsgs = basePushMsgDao.queryBuilder()
                .where(BasePushMsgDao.Properties.ErrCount.lt(5))
                .whereOr(BasePushMsgDao.Properties.Cmd.eq(PushCmd.GetUserRequests.getValue()),
                        BasePushMsgDao.Properties.Cmd.eq(PushCmd.NewMemberNotify.getValue()))
                .whereOr(BasePushMsgDao.Properties.State.eq(SendState.Fail.getValue()),
                        BasePushMsgDao.Properties.State.eq(SendState.Pending.getValue()))
                .orderDesc(BasePushMsgDao.Properties.PID)
                .list();
        return basePushMsgs;
    }

    /**
     * 本地更新本地请求提醒的状态
     */
    public void changeGroupRequestPushMsgsState() {
        BasePushMsgDao basePushMsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();

        // The two conditions in one where() are joined with AND. Only GetUserRequests rows are
        // covered here; NewMemberNotify rows are switched by changeNewMemberPushMsgState.
        List<BasePushMsg> basePushMsgs = basePushMsgDao.queryBuilder()
                .where(BasePushMsgDao.Properties.Cmd.eq(PushCmd.GetUserRequests.getValue()),
                        BasePushMsgDao.Properties.State.eq(SendState.Sending.getValue()))
                .list();

        if(basePushMsgs == null || basePushMsgs.size() == 0)
            return;
        for(BasePushMsg groupNotifyPushMsg: basePushMsgs) {
            groupNotifyPushMsg.setState(SendState.Success.getValue());
        }

        basePushMsgDao.updateInTx(basePushMsgs);
    }

    /**
     * 本地更新新成员通知的状态
     */
    public void changeNewMemberPushMsgState() {
        DaoMaster.INSTANCE.getPushMsgDao().setSendingStatePushMsgSuccess(PushCmd.NewMemberNotify);
    }

    /**
     * 判断是否有未处理的组请求推送
     */
    public boolean hasUnExcuteGroupRequestPushMsgs(){
        BasePushMsgDao basePushMsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();

        // Loads the Sending rows with ErrCount < 5 for either group command and reports only
        // whether that list is non-empty.
        List<BasePushMsg> basePushMsgs = basePushMsgDao.queryBuilder()
                .where(BasePushMsgDao.Properties.ErrCount.lt(5))
                .where(BasePushMsgDao.Properties.State.eq(SendState.Sending.getValue()))
                .whereOr(BasePushMsgDao.Properties.Cmd.eq(PushCmd.GetUserRequests.getValue()),
                        BasePushMsgDao.Properties.Cmd.eq(PushCmd.NewMemberNotify.getValue()))
                .orderDesc(BasePushMsgDao.Properties.PID)
                .list();

        return  (basePushMsgs != null && basePushMsgs.size() > 0);
    }

    public boolean hasUnExcuteNewMemberPushMsgs(){
        return DaoMaster.INSTANCE.getPushMsgDao().hasSendingStatePushMsg(PushCmd.NewMemberNotify);
    }

    public static BasePushMsg getGroupNewAlbumBasePushMsg(long GID){
        BasePushMsgDao basePushMsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        // Because of limit(1), the loop sees at most the newest sending UploadAlbumPhotos row with
        // ErrCount < 5. It returns that row only when its body's GID equals the argument;
        // otherwise the result is null.
        List<BasePushMsg> msgs = basePushMsgDao.queryBuilder()
                .where(BasePushMsgDao.Properties.ErrCount.lt(5))
                .where(BasePushMsgDao.Properties.Cmd.eq(PushCmd.UploadAlbumPhotos.getValue()))
                .where(BasePushMsgDao.Properties.State.eq(SendState.Sending.getValue()))
                .orderDesc(BasePushMsgDao.Properties.PID)
                .limit(1)
                .list();

        if(msgs == null || msgs.size() == 0){
            return null;
        }

        for (BasePushMsg msg : msgs){
            String jsonBodys = msg.getMsg();
            try{
                AlbumMsg body= FastJsonKt.toObject(jsonBodys,AlbumMsg.class);
                if(body.GID==GID)
                    return msg;
            }
            catch(Exception ex){
                msg.setState(SendState.Success.getValue());
                continue;
            }
        }
        return null;
    }

    /**
     * 上传相册的上传状态
     */
    public static void setGroupNewAlbumBasePushMsgSuccess(long GID){
        BasePushMsgDao basePushMsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        // Unlike the getter, this loads every UploadAlbumPhotos row whatever its state or error
        // count.
        List<BasePushMsg> msgs = basePushMsgDao.queryBuilder()
                .where(BasePushMsgDao.Properties.Cmd.eq(PushCmd.UploadAlbumPhotos.getValue()))
                .list();

        if(msgs == null || msgs.size() == 0){
            return;
        }

        // Rows whose body carries this GID are set to Success, and so are rows whose body fails to
        // parse. Every other row keeps its state.
        for (BasePushMsg msg : msgs){
            String jsonBodys = msg.getMsg();
            try{
                AlbumMsg body= FastJsonKt.toObject(jsonBodys,AlbumMsg.class);
                if(body.GID==GID)
                    msg.setState(SendState.Success.getValue());
            }
            catch(Exception ex){
                msg.setState(SendState.Success.getValue());
            }
        }

        // Every loaded row is written back in one transaction, changed or not. Only after that is
        // the group's session updated through SessionBiz.
        basePushMsgDao.insertOrReplaceInTx(msgs);
        SessionBiz.updateSessionByAlbumPushSuccess(GID);
    }

    public static BasePushMsg getGroupNewFileBasePushMsg(long GID){
        BasePushMsgDao basePushMsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        // Mirrors getGroupNewAlbumBasePushMsg for UploadGroupFiles rows, parsing each body as a
        // GroupFileMsg.
        List<BasePushMsg> msgs = basePushMsgDao.queryBuilder()
                .where(BasePushMsgDao.Properties.ErrCount.lt(5))
                .where(BasePushMsgDao.Properties.Cmd.eq(PushCmd.UploadGroupFiles.getValue()))
                .where(BasePushMsgDao.Properties.State.eq(SendState.Sending.getValue()))
                .orderDesc(BasePushMsgDao.Properties.PID)
                .limit(1)
                .list();

        if(msgs == null || msgs.size() == 0){
            return null;
        }

        for (BasePushMsg msg : msgs){
            String jsonBodys = msg.getMsg();
            try{
                GroupFileMsg body= FastJsonKt.toObject(jsonBodys,GroupFileMsg.class);
                if(body.GID==GID)
                    return msg;
            }
            catch(Exception ex){
                msg.setState(SendState.Success.getValue());
                continue;
            }
        }
        return null;
    }

    /**
     * Mirrors setGroupNewAlbumBasePushMsgSuccess. It loads all UploadGroupFiles rows and marks
     * Success those for GID and those with unparsable bodies. It then saves them all in one
     * transaction and calls SessionBiz.updateSessionByFilePushSuccess.
     */
    public static void setGroupNewFileBasePushMsgSuccess(long GID){
        BasePushMsgDao basePushMsgDao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        List<BasePushMsg> msgs = basePushMsgDao.queryBuilder()
                .where(BasePushMsgDao.Properties.Cmd.eq(PushCmd.UploadGroupFiles.getValue()))
                .list();

        if(msgs == null || msgs.size() == 0){
            return;
        }

        for (BasePushMsg msg : msgs){
            String jsonBodys = msg.getMsg();
            try{
                GroupFileMsg body= FastJsonKt.toObject(jsonBodys,GroupFileMsg.class);
                if(body.GID==GID)
                    msg.setState(SendState.Success.getValue());
            }
            catch(Exception ex){
                msg.setState(SendState.Success.getValue());
            }
        }

        basePushMsgDao.insertOrReplaceInTx(msgs);
        SessionBiz.updateSessionByFilePushSuccess(GID);
    }
}

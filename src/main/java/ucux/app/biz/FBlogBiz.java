/*
 * Local storage helpers for fblog rooms, tags and topics, read and written through the DAO session
 * from DBManager. getRoomSync is the one network path: it blocks on FBlogApi, stores the room and
 * can fire a followed-room event. Topic saves follow a delete-then-upsert pattern scoped to one
 * room and one slice (pinned via IsTop, non-pinned, or replies under a parent PID), so refreshing
 * one slice leaves the others intact. It also builds outgoing Comment objects from a Topic or a
 * parent Comment, filled with the current user from AppDataCache, and a numeric-code input dialog.
 */
package ucux.app.biz;

import android.content.Context;
import android.text.InputType;

import java.util.List;

import self.lucio.component.sweetdialog.InputAlertDialog;

import ucux.app.sns.fblog.FblogBiz;
import ucux.app.sns.fblog.FblogSupport;
import ucux.app.sns.fblog.RoomEvent;
import ucux.entity.dao.RoomDao;
import ucux.entity.dao.TagDao;
import ucux.entity.dao.TopicDao;
import ucux.entity.session.Comment;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Tag;
import ucux.enums.RoomStatus;
import ucux.enums.Scence;
import ucux.frame.api.FBlogApi;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.mgr.db.DBManager;
import ucux.model.sns.fblog.Topic;

public class FBlogBiz {



    public final static int FOLLOW_PAGE_SIZE = 500;
    public final static int TAG_AND_ROOM_SIZE = 20;
    /**
     * Caps how many non-pinned topics getMainTopic reads back from the local table.
     */
    public static final int TOPIC_PAGE_SIZE = 20;
    public static final int COMMENT_PAGE_SIZE = 20;

    /**
     * Blocks the calling thread until the request emits, so it must run off the UI thread; an
     * error from the observable is rethrown by toBlocking().first(). The room is written before
     * the optional event fires, so listeners that query the database already see the new row. A
     * null result is skipped by saveRoom and returned as null.
     */
    public static Room getRoomSync(long roomid, final boolean fireUpdate) {
        Room room = FBlogApi.getRoomAsync(roomid).toBlocking().first();
        saveRoom(room);
        if (fireUpdate)
            RoomEvent.notifyFollowedRoomUpdated();
        return room;
    }

    /**
     * Returns every stored tag with no ordering applied.
     */
    public static List<Tag> getTags() {
        return DBManager.instance().getDaoSession().getTagDao().loadAll();
    }


    /**
     * Null or empty input returns early, so an empty reply never wipes the cached tags; otherwise
     * the whole table is cleared and then refilled with the given list.
     */
    public static void saveTagsAfterClear(List<Tag> list) {
        if (list == null || list.size() == 0)
            return;

        TagDao dao = DBManager.instance().getDaoSession().getTagDao();
        dao.deleteAll();
        dao.insertInTx(list);
    }



    /**
     * Delegates to saveRoom(List): rows are upserted by key and no existing rows are removed here.
     */
    public static void saveAterClearUnFollowed(List<Room> list) {
        saveRoom(list);
    }

    /**
     * Upserts the whole list in one transaction; null or empty input is a no-op.
     */
    public static void saveRoom(List<Room> list) {
        if (list == null || list.size() == 0)
            return;

        RoomDao dao = DBManager.instance().getDaoSession().getRoomDao();
        dao.insertOrReplaceInTx(list);
    }

    public static void saveRoom(Room room) {
        if (room == null)
            return;

        RoomDao dao = DBManager.instance().getDaoSession().getRoomDao();
        dao.insertOrReplace(room);
    }

    /**
     * Loads every row with this RoomID and returns the first, or null when there is none.
     */
    public static Room getRoom(long roomId) {
        List<Room> list = DBManager.instance().getDaoSession().getRoomDao().queryBuilder()
                .where(RoomDao.Properties.RoomID.eq(roomId)).list();

        if (list == null || list.size() == 0)
            return null;

        return list.get(0);

    }



    /**
     * limit(1) means at most one row is read; returns null when no stored room has this GID.
     */
    public static Room getRoomByGid(long gid) {
        List<Room> list = DBManager.instance().getDaoSession().getRoomDao().queryBuilder()
                .where(RoomDao.Properties.GID.eq(gid)).limit(1).list();

        if (list == null || list.size() == 0)
            return null;

        return list.get(0);
    }

    /**
     * Combines three conditions: not followed, Privacy equal to 2 and status Approved. The list is
     * returned as the query produced it and may be empty.
     */
    public static List<Room> getUnfollowedPBRooms() {
        List<Room> list = DBManager.instance().getDaoSession().getRoomDao().queryBuilder()
                .where(RoomDao.Properties.IsFollowed.eq(false),
                        RoomDao.Properties.Privacy.eq(2),
                        RoomDao.Properties.Status.eq(RoomStatus.Approved)).list();
        return list;
    }

    /**
     * Writes to the per-user cache keyed by the current UID, not to the Room table.
     */
    public static void saveRecmmdRoomsAfterClear(List<Room> list) {
        UserCache.setRecommandRooms(AppDataCache.instance().getUID(), list);
    }

    /**
     * Reads through FblogBiz.INSTANCE rather than the DAO used elsewhere in this class.
     */
    public static List<Room> getRecommandRooms(){
        return FblogBiz.INSTANCE.getRecommendRoomsDB();
    }


    /**
     * Deletes only this room's pinned topics, then upserts the new list. The delete runs even when
     * list is null, so passing null clears the pinned set. lastVisibleRoom must be non-null. Topic
     * objects already loaded in the session cache are not detached by this delete.
     */
    public static void saveTopTopics(Room lastVisibleRoom, List<Topic> list) {
        TopicDao dao = DBManager.instance().getDaoSession().getTopicDao();

        dao.queryBuilder()
                .where(TopicDao.Properties.RoomID.eq(lastVisibleRoom.getRoomID()),
                        TopicDao.Properties.IsTop.eq(true)).buildDelete()
                .forCurrentThread().executeDeleteWithoutDetachingEntities();

        if (list != null)
            dao.insertOrReplaceInTx(list);
    }

    /**
     * Mirror of saveTopTopics for non-pinned rows; pinned rows stay untouched, so the two slices
     * can be refreshed independently.
     */
    public static void saveMainTopics(Room lastVisibleRoom, List<Topic> list) {
        TopicDao dao = DBManager.instance().getDaoSession().getTopicDao();

        dao.queryBuilder()
                .where(TopicDao.Properties.RoomID.eq(lastVisibleRoom.getRoomID()),
                        TopicDao.Properties.IsTop.eq(false)).buildDelete()
                .forCurrentThread().executeDeleteWithoutDetachingEntities();

        if (list != null)
            dao.insertOrReplaceInTx(list);
    }

    /**
     * When b is true, the replies under topicID in room temp are deleted before the insert.
     */
    public static void saveSubTopic(List<Topic> list, long temp, long topicID, boolean b) {
        TopicDao dao = DBManager.instance().getDaoSession().getTopicDao();

        if (b) {
            dao.queryBuilder()
                    .where(TopicDao.Properties.RoomID.eq(temp),
                            TopicDao.Properties.PID.eq(topicID)).buildDelete()
                    .forCurrentThread().executeDeleteWithoutDetachingEntities();
        }

        // The insert runs whether or not the delete ran, so with b false the new replies are
        // merged by key into the replies already stored.
        if (list != null)
            dao.insertOrReplaceInTx(list);
    }

    /**
     * Removes every reply whose PID is topicID within room rid; nothing is inserted afterwards.
     */
    public static void clearAllSubTopic(long rid, long topicID){
        TopicDao dao = DBManager.instance().getDaoSession().getTopicDao();
        dao.queryBuilder().where(TopicDao.Properties.RoomID.eq(rid),
                TopicDao.Properties.PID.eq(topicID)).buildDelete()
                .forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Newest RplDate first and capped at TOPIC_PAGE_SIZE, so with 50 stored topics only the 20
     * most recently replied come back; pinned rows are excluded.
     */
    public static List<Topic> getMainTopic(Room lastVisibleRoom) {
        TopicDao dao = DBManager.instance().getDaoSession().getTopicDao();
        List<Topic> list = dao.queryBuilder()
                .where(TopicDao.Properties.RoomID.eq(lastVisibleRoom.getRoomID()),
                        TopicDao.Properties.IsTop.eq(false))
                .orderDesc(TopicDao.Properties.RplDate)
                .limit(TOPIC_PAGE_SIZE)
                .list();

        return list;
    }


    /**
     * Builds the dialog without showing it; the caller attaches listeners and shows it. The input
     * is limited to the numeric keyboard, and 4 is passed to setMaxEms.
     */
    public static InputAlertDialog getInputAlertDialog(Context context) {
        InputAlertDialog alertDialog = new InputAlertDialog(context);
        alertDialog.setContentText("验证码");
        alertDialog.setHintText("请输入验证码加入");
        alertDialog.setMaxEms(4);
        alertDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertDialog.setConfirmText("确定");
        alertDialog.setCancelText("取消");
        return alertDialog;
    }

    /**
     * All replies under mainTopicId in that room, lowest FloorNo first, with no limit applied.
     */
    public static List<Topic> getSequenceSubTopics(long lastVisibleRoomId, long mainTopicId) {
        TopicDao dao = DBManager.instance().getDaoSession().getTopicDao();
        List<Topic> topics = dao.queryBuilder().where(TopicDao.Properties.RoomID.eq(lastVisibleRoomId),
                TopicDao.Properties.PID.eq(mainTopicId))
                .orderAsc(TopicDao.Properties.FloorNo).list();
        return topics;
    }

    /**
     * Same rows as getSequenceSubTopics, ordered highest FloorNo first.
     */
    public static List<Topic> getReversSubTopics(long lastVisibleRoomId, long mainTopicId) {
        TopicDao dao = DBManager.instance().getDaoSession().getTopicDao();
        List<Topic> topics = dao.queryBuilder().where(TopicDao.Properties.RoomID.eq(lastVisibleRoomId),
                TopicDao.Properties.PID.eq(mainTopicId))
                .orderDesc(TopicDao.Properties.FloorNo).list();
        return topics;
    }

    /**
     * Treats gid as the parent id: returns rows whose PID equals gid in roomId, highest FloorNo
     * first.
     */
    public static List<Topic> getFloorSubTopics(long roomId, long gid) {
        TopicDao dao = DBManager.instance().getDaoSession().getTopicDao();
        List<Topic> topics = dao.queryBuilder().where(TopicDao.Properties.RoomID.eq(roomId),
                TopicDao.Properties.PID.eq(gid))
                .orderDesc(TopicDao.Properties.FloorNo).list();
        return topics;
    }

    /**
     * Top-level comment on a topic: PCommID 0 marks no parent comment, and the parent fields point
     * at the topic author, with the description from FblogSupport.getTopicDesc. AppDataCache must
     * hold a user, since getUser().getName() is dereferenced.
     */
    public static Comment createComment(Topic topic, String content, int contentType) {
        Comment comment = new Comment();
        comment.setScence(Scence.Fblog.getValue());
        comment.setBID(topic.getTopicID());
        comment.setBRID(topic.getRoomID());
        comment.setBUID(topic.getUID());
        comment.setPCommID(0L);
        comment.setPUID(topic.getUID());
        comment.setPUName(topic.getUName());
        comment.setPDesc(FblogSupport.getTopicDesc(topic));
        comment.setUID(AppDataCache.instance().getUID());
        comment.setUName(AppDataCache.instance().getUser().getName());
        comment.setCont(content);
        comment.setContType(contentType);
        return comment;
    }

    /**
     * Reply to an existing comment: BID, BRID and BUID still identify the topic, while the parent
     * fields come from parentComement. parentComement.getInfoCmtContent() must be non-null for the
     * description.
     */
    public static Comment createComment(Topic topic, Comment parentComement, String content, int contentType) {
        Comment comment = new Comment();
        comment.setScence(Scence.Fblog.getValue());
        comment.setBID(topic.getTopicID());
        comment.setBRID(topic.getRoomID());
        comment.setBUID(topic.getUID());
        comment.setPCommID(parentComement.getCommID());
        comment.setPUID(parentComement.getUID());
        comment.setPUName(parentComement.getUName());
        comment.setPDesc(parentComement.getInfoCmtContent().getDesc());
        comment.setUID(AppDataCache.instance().getUID());
        comment.setUName(AppDataCache.instance().getUser().getName());
        comment.setCont(content);
        comment.setContType(contentType);
        return comment;
    }
}

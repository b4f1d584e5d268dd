/*
 * Central helpers for rooms and topics: local room lookups that fall back to cached recommended
 * rooms, per-user caching of recommended rooms with change notification, and replacing or listing
 * a room's topics in the database. Room and recommendation writes happen before the matching
 * RoomEvent broadcast. The factory methods build new topics for the current user, and those that
 * take content store it as serialized ListContent through setTopicContent.
 */
package ucux.app.sns.fblog

import android.content.Context
import com.fenrovio.integration.converter.toJson
import kotlin.jvm.JvmStatic
import rx.Observable
import ucux.core.DontAlertException
import ucux.entity.content.BaseContent
import ucux.entity.content.ContentSupport
import ucux.entity.content.ListContent
import ucux.entity.dao.TopicDao
import ucux.entity.session.blog.Room
import ucux.frame.api.FBlogApi
import ucux.frame.db.DaoMaster
import ucux.frame.util.AppUtil
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache
import ucux.mgr.db.DBManager
import ucux.model.sns.fblog.Topic

/**
 * 空中学校业务处理
 */
object FblogBiz {
    /**
     * Number of rooms requested from the server by updateRecommendRoomTask.
     */
    private const val RECOMMEND_ROOMS_SIZE : Int = 5

    /**
     * 空中学校功能控制
     */
    @Throws(DontAlertException::class)
    fun checkRoomFuncControl(ctx: Context, gid: Long, finishCurrent: Boolean){
        AppUtil.checkFblogFuncControl(ctx, gid, finishCurrent)
    }

    /**
     * 从本地数据库查询主题
     */
    fun queryRoomDB(roomId :Long): Room? {
        var room = DaoMaster.roomDao.queryRoom(roomId)

        // When the room is not in the room table, the current user's cached recommended rooms are
        // searched, so a match found there comes back with isRecommand set to true.
        if(room == null){
            room = getRecommendRoomsDB()?.firstOrNull { it.roomID == roomId }
        }

        return room
    }

    /**
     * 查询已关注的班级
     */
    fun queryFollowedRoomsDB() : List<Room>? {
        return DaoMaster.roomDao.queryFollowedRooms()
    }

    /**
     * 更新主题到本地数据库
     */
    fun updateRoomDB(room: Room?) {
        DaoMaster.roomDao.update(room)
    }

    /**
     * 更新主题到本地数据库并通知主题变化
     */
    fun updateRoomAndNotifyUIChange(room: Room?) {
        updateRoomDB(room)
        // The database update receives null too; only a non-null room is broadcast.
        if(room != null){
            RoomEvent.notifyRoomDetailChanged(room)
        }
    }

    /**
     * 从本地数据库查询建议的主题(推荐的班级)
     */
    fun getRecommendRoomsDB() : List<Room>? {
        val uid = AppDataCache.instance().uid
        val rooms = UserCache.getRecommandRooms(uid)
        // The flag is set here on each loaded room, so every caller of this method gets rooms
        // marked as recommended.
        rooms?.forEach { it.isRecommand = true }

        return rooms
    }

    /**
     * 保存建议的主题至数据库(推荐的班级)
     */
    fun saveRecommendRoomsDB(rooms: List<Room>?) {
        val uid = AppDataCache.instance().uid
        UserCache.setRecommandRooms(uid, rooms)
    }

    /**
     * 保存建议的主题至数据库并建议变化(推荐的班级)
     */
    fun saveRecommendRoomsAndNotifyChanged(rooms: List<Room>?) {
        saveRecommendRoomsDB(rooms)
        RoomEvent.notifyRecommendRoomChanged(rooms)
    }

    /**
     * 更新建议的主题至数据库并建议变化(推荐的班级)
     */
    @JvmStatic
    fun updateRecommendRoomTask() : Observable<List<Room>> {
        // Requests RECOMMEND_ROOMS_SIZE (5) rooms; the map step saves and broadcasts them as a
        // side effect and passes the same list on, so the save only happens once the Observable is
        // subscribed.
        return FBlogApi.getRecommendRoomsAsync(RECOMMEND_ROOMS_SIZE)
                .map {
                    saveRecommendRoomsAndNotifyChanged(it)
                    it
                }
    }

    /**
     * 保存空中学校主题
     */
    fun insertOrReplaceTopicsDB(roomId : Long,isTop: Boolean,topics: List<Topic>?){
        val daoSession = DBManager.instance().daoSession
        val topicDao = daoSession.topicDao

        // Deletes every stored topic of this room with the same isTop value before inserting, so
        // the stored set becomes the given list; a null or empty list only clears. Example: saving
        // 3 top topics for room 7 first removes all top topics of room 7 and leaves its non-top
        // topics alone.
        topicDao.queryBuilder().where(TopicDao.Properties.RoomID.eq(roomId),TopicDao.Properties.IsTop.eq(isTop)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities()
        if(!topics.isNullOrEmpty())
            topicDao.insertOrReplaceInTx(topics)
    }

    /**
     * 查询空中学校主题
     */
    fun queryTopicsDB(roomId : Long,isTop: Boolean): List<Topic>? {
        val daoSession = DBManager.instance().daoSession
        val topicDao = daoSession.topicDao

        // Returns the room's topics matching isTop, newest reply date first.
        return topicDao.queryBuilder().where(TopicDao.Properties.RoomID.eq(roomId),TopicDao.Properties.IsTop.eq(isTop)).orderDesc(TopicDao.Properties.RplDate).build().forCurrentThread().list()
    }

    @JvmStatic
    fun newSubTopicInstance(parent: Topic) : Topic {
        return newSubTopicInstance(parent.RoomID,parent.TopicID)
    }

    @JvmStatic
    fun newTopicInstance(roomId: Long): Topic {
        // New topics start with the current user's id and name, empty content and ContType 104,
        // the same type setTopicContent writes.
        val topic = Topic()
        topic.RoomID = roomId
        topic.UID = AppDataCache.instance().uid
        topic.UName = AppDataCache.instance().user.name
        topic.Cont = ""
        topic.ContType = 104
        return topic
    }

    @JvmStatic
    fun newTopicInstance(roomId: Long, content: BaseContent) : Topic {
        val topic = newTopicInstance(roomId)

        setTopicContent(topic,content)

        return topic
    }

    @JvmStatic
    fun newSubTopicInstance(roomId: Long,parentTopicId : Long) : Topic {
        val topic = newTopicInstance(roomId)
        // A sub-topic is an ordinary new topic whose PID points to its parent topic.
        topic.PID = parentTopicId

        return topic
    }

    @JvmStatic
    fun newSubTopicInstance(roomId: Long, parentTopicId: Long, content: BaseContent) : Topic {
        val topic = newSubTopicInstance(roomId,parentTopicId)

        setTopicContent(topic,content)

        return topic
    }

    @JvmStatic
    fun setTopicContent(topic: Topic, content: BaseContent) {
        // Content is always stored as ListContent JSON: a ListContent is serialized as is, and any
        // other content is first wrapped into a one-element list, so a single InfoContent becomes
        // a list holding just that item.
        if (content is ListContent) {
            topic.Cont = content.toJson()
        } else {
            topic.Cont = ContentSupport.newListContent(listOf(content)).toJson()
        }
        topic.ContType = 104
    }
}

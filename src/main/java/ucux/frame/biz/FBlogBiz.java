/*
 * Stores Room lists in the local database and refreshes the cached list of recommended rooms.
 * saveRecommendRoomsWithEvent caches the list for the current UID first, then notifies listeners.
 */
package ucux.frame.biz;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import ucux.entity.dao.RoomDao;
import ucux.entity.session.blog.Room;
import ucux.frame.manager.EventCenter;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.mgr.db.DBManager;

public class FBlogBiz {
    public static void insertOrReplaceRoom(List<Room> list){
        // A null or empty list returns before the DAO is fetched. Otherwise all rows are written
        // in one transaction.
        if (Util_collectionKt.isNullOrEmpty(list)) return;
        RoomDao dao = DBManager.instance().getDaoSession().getRoomDao();
        dao.insertOrReplaceInTx(list);
    }

    public static void saveRecommendRoomsWithEvent(List<Room> list){

        UserCache.setRecommandRooms(AppDataCache.instance().getUID(),list);

        // A null list is still cached as given, but the event carries an empty list, so
        // subscribers never receive null.
        if (list==null)
            EventCenter.CircleEvent.postRefreshRecommandRoomsEvent(new ArrayList<>());
        else
           EventCenter.CircleEvent.postRefreshRecommandRoomsEvent(list);
    }

}

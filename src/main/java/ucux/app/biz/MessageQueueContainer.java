/*
 * Stores, removes and reads MessageQueContainer rows by their string key through the DAO from
 * DBManager's session.
 */
package ucux.app.biz;

import java.util.List;

import ucux.entity.dao.MessageQueContainerDao;
import ucux.entity.session.pm.MessageQueContainer;
import ucux.mgr.db.DBManager;

public class MessageQueueContainer {
    public static void updataMQC(MessageQueContainer mqc) {

        MessageQueContainerDao mqcDao = DBManager.instance()
                .getDaoSession()
                .getMessageQueContainerDao();

        // Replaces any existing row with the same primary key.
        mqcDao.insertOrReplace(mqc);
    }
    public static void deleteMQC(String key) {
        // The key is passed as a bound parameter, and every row with that KEY is removed, not just
        // one.
        String sql = "delete from " + "MESSAGE_QUE_CONTAINER" + " where " + "KEY" + " = ?";
        DBManager.instance()
                .getDaoSession()
                .getMessageQueContainerDao()
                .getDatabase().execSQL(sql, new Object[]{key});
    }
    public static MessageQueContainer queryMQC(String key) {
        // Sorting by Date ascending makes the method return the row with the earliest Date when
        // several share the key; it returns null when none match.
        List<MessageQueContainer> list = DBManager.instance()
                .getDaoSession()
                .getMessageQueContainerDao()
                .queryBuilder()
                .where(MessageQueContainerDao.Properties.Key.eq(key))
                .orderAsc(MessageQueContainerDao.Properties.Date)
                .list();

        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }
}

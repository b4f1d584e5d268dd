/*
 * Reads and writes shared-file records through the DAO of the DBManager session.
 * insertOrUpdateFileByFid looks up the row for a fid first and reuses its key, so writes through
 * it keep one row per fid; the Task variant runs the same write off the caller's thread.
 */
package ucux.biz;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.dao.FileEntityDao;
import ucux.mgr.db.DBManager;

/**
 * The local records of shared files (downloaded or uploaded), one per server file ID.
 */
public class FileShareBiz {

    /**
     * Fetched on each call, so every method uses whatever session DBManager holds at that moment.
     */
    private static FileEntityDao dao() {
        return DBManager.instance().getDaoSession().getFileEntityDao();
    }

    /**
     * The record of the server file fid, or null.
     */
    public static FileEntity queryFileByFid(long fid) {
        List<FileEntity> list = dao().queryBuilder()
                .where(FileEntityDao.Properties.Fid.eq(fid))
                .limit(1)
                .list();
        // With limit(1), if several rows share a fid only the first returned is used.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The record whose local file is localUrl, or null.
     */
    public static FileEntity queryFileByLocalUrl(String localUrl) {
        if (localUrl == null) return null;
        List<FileEntity> list = dao().queryBuilder()
                .where(FileEntityDao.Properties.LocalUrl.eq(localUrl))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stores the record, replacing the one with the same fid if there is one.
     */
    public static void insertOrUpdateFileByFid(FileEntity entity) {
        FileEntity old = queryFileByFid(entity.getFid());
        if (old != null) {
            // Copying the old primary key makes update overwrite that row rather than add another.
            entity.setId(old.getId());
            dao().update(entity);
        } else {
            // Clearing the ID lets the database assign a new key even if the entity arrived with
            // one.
            entity.setId(null);
            dao().insert(entity);
        }
    }

    /**
     * insertOrUpdateFileByFid on an IO thread; emits once when stored.
     */
    public static Observable<Object> insertOrUpdateFileByFidTask(final FileEntity entity) {
        // fromCallable defers the write until subscription, subscribeOn runs it on the IO
        // scheduler, and a thrown DAO error arrives as onError.
        return Observable.fromCallable(() -> {
            insertOrUpdateFileByFid(entity);
            return (Object) entity;
        }).subscribeOn(Schedulers.io());
    }

    public static List<FileEntity> queryAll() {
        return dao().loadAll();
    }

    public static void deleteAll() {
        dao().deleteAll();
    }
}

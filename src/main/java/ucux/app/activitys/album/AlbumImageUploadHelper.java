/*
 * Static entry points for album uploads: they delegate queueing, progress counts and listener
 * registration to the AlbumImageUploadQueue singleton, and persist each photo as an AlbumImageItem
 * row through the DAO. Items are saved as Pending before they are queued. Upload state is then
 * tracked per row, so rows not marked Success can be counted or listed later, for example to retry
 * them.
 */
package ucux.app.activitys.album;

import java.util.ArrayList;
import java.util.List;

import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.entity.common.AlbumImageItem;
import ucux.entity.dao.AlbumImageItemDao;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

public class AlbumImageUploadHelper {
    public static void startUpload(List<AlbumImageItem> ImageList) {
        AlbumImageUploadQueue.instance().enqueueTask(ImageList);
    }

    /**
     * The items are written to the database before being queued, so the queue receives entities
     * that already have rows.
     */
    public static void startUpload(String UId, long AlbumId, List<ImageItem> data) {
        List<AlbumImageItem> ImageList = saveAndToAlbumImageItems(UId, AlbumId, data);
        AlbumImageUploadQueue.instance().enqueueTask(AlbumId, ImageList);
    }

    public static int getTotalTaskCount(long AlbumId) {
        return AlbumImageUploadQueue.instance().getTotalTaskCount(AlbumId);
    }

    public static int getFinishedTaskCount(long AlbumId) {
        return AlbumImageUploadQueue.instance().getFinishedTaskCount(AlbumId);
    }

    public static boolean isUploadTaskRunning(long AlbumId) {
        return AlbumImageUploadQueue.instance().isUploadTaskRunning(AlbumId);
    }

    public static void addAlbumUploaderListener(AlbumImageUploadQueue.OnAlbumUploaderListener l) {
        AlbumImageUploadQueue.instance().addAlbumUploaderListener(l);
    }

    public static void removeAlbumUploaderListener(AlbumImageUploadQueue.OnAlbumUploaderListener l) {
        AlbumImageUploadQueue.instance().removeAlbumUploaderListener(l);
    }

    /**
     * Builds one Pending entity per picked image, storing the UId through setDesc and the image's
     * AddedDate through setData, then inserts all of them in one transaction; an empty input
     * yields an empty list.
     */
    public static List<AlbumImageItem> saveAndToAlbumImageItems(String UId, long AlbumId, List<ImageItem> data) {
        List<AlbumImageItem> ImageList = new ArrayList<>();
        for (ImageItem img : data) {
            AlbumImageItem entity = new AlbumImageItem();
            entity.setAlbumId(AlbumId);
            entity.setDesc(UId);
            entity.setState(SendState.Pending.getValue());
            entity.setName(img.Name);
            entity.setPath(img.Path);
            entity.setData(img.AddedDate);
            ImageList.add(entity);
        }
        insertAlbumImageItems(ImageList);
        return ImageList;
    }

    public static void insertAlbumImageItems(List<AlbumImageItem> lst) {
        AlbumImageItemDao dao = DBManager.instance().getDaoSession().getAlbumImageItemDao();
        dao.insertInTx(lst);
    }

    /**
     * Counts rows of the album whose state is anything other than Success.
     */
    public static long getUnSuccessAlbumImageItemsCount(long AlbumId) {
        AlbumImageItemDao dao = DBManager.instance().getDaoSession().getAlbumImageItemDao();
        long sum = dao.queryBuilder()
                .where(AlbumImageItemDao.Properties.AlbumId.eq(AlbumId)
                        , AlbumImageItemDao.Properties.State.notEq(SendState.Success.getValue())).count();
        return sum;
    }

    public static List<AlbumImageItem> getUnSuccessAlbumImageItemsList(long AlbumId) {

        AlbumImageItemDao dao = DBManager.instance().getDaoSession().getAlbumImageItemDao();
        List<AlbumImageItem> list = dao.queryBuilder()
                .where(AlbumImageItemDao.Properties.AlbumId.eq(AlbumId)
                        , AlbumImageItemDao.Properties.State.notEq(SendState.Success.getValue())).list();
        return list;
    }

    /**
     * Changes the state on the passed entity and writes the whole row back, inserting it if it has
     * no row yet.
     */
    public static void setAlbumImageItemState(AlbumImageItem pImgItem, SendState pState) {
        AlbumImageItemDao dao = DBManager.instance().getDaoSession().getAlbumImageItemDao();
        pImgItem.setState(pState.getValue());
        dao.insertOrReplace(pImgItem);
    }
}

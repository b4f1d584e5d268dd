/*
 * Tracks one batch of items for an album. Each item starts in DataSourceQueue, moves to WaitList
 * when polled, and ends in FinishedList or ErrorList. The counts report progress, and the batch
 * counts as done once nothing is queued or waiting.
 */
package ucux.app.activitys.album;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import ucux.entity.common.AlbumImageItem;

public class AlbumImageItemWrapper {

    public Queue<AlbumImageItem> DataSourceQueue;

    public List<AlbumImageItem> FinishedList;

    public List<AlbumImageItem> ErrorList;

    public List<AlbumImageItem> WaitList;

    public long AlbumId;

    public AlbumImageItemWrapper(List<AlbumImageItem> items, long albumId) {
        DataSourceQueue = new LinkedList<>(items);
        FinishedList = new ArrayList<>();
        ErrorList = new ArrayList<>();
        WaitList = new ArrayList<>();
        AlbumId = albumId;
    }

    /**
     * Removes this particular item, not the queue head. It returns false when the item is not
     * queued, so one queue entry cannot be moved to the wait list twice.
     */
    public boolean pollItem(AlbumImageItem item) {
        if (DataSourceQueue.remove(item)) {
            WaitList.add(item);
            return true;
        }

        return false;
    }

    public boolean hasPendingItem() {
        return DataSourceQueue.size() > 0;
    }

    /**
     * Errors do not block completion. Only queued and waiting items count as unfinished.
     */
    public boolean isTaskFinished() {
        return DataSourceQueue.size() == 0 && WaitList.size() == 0;
    }

    public void addSourceData(List<AlbumImageItem> items) {
        DataSourceQueue.addAll(items);
    }

    /**
     * The item is added to FinishedList even if it was not in WaitList.
     */
    public void addSuccessItem(AlbumImageItem item) {
        FinishedList.add(item);
        WaitList.remove(item);
    }

    public void addErrorItem(AlbumImageItem item) {
        ErrorList.add(item);
        WaitList.remove(item);
    }

    /**
     * With 2 queued, 3 finished, 1 failed and 1 waiting, this gives 7 and getFinishedTaskCount
     * gives 3.
     */
    public int getTotalTaskCount() {
        return DataSourceQueue.size() + FinishedList.size()
                + ErrorList.size() + WaitList.size();
    }

    public int getFinishedTaskCount() {
        return FinishedList.size();
    }
}

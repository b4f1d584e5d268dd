/*
 * Runs album image uploads one item at a time on a single background thread. enqueueTask groups
 * items by album into wrappers kept in insertion order, and submits processQueue only when no run
 * is active. processQueue keeps taking the next pending item from the first batch that has one.
 * For each item, uploadItem sends the file, adds it to the album, stores the item state and
 * records the result on its wrapper. The wrappers, the running flag and the counts are guarded by
 * the instance lock, and listener callbacks are posted to the main thread with counts captured
 * under that lock.
 */
package ucux.app.activitys.album;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.common.AlbumImageItem;
import ucux.entity.common.album.AlbumPhotoSimple;
import ucux.entity.common.album.AlbumPhotoUpload;
import ucux.enums.Scence;
import ucux.enums.SendState;
import ucux.frame.api.AlbumApi;
import ucux.frame.api.BaseApi;

/**
 * 相册图片上传队列（单例）：每个相册一批（AlbumImageItemWrapper），在一个后台线程里逐张上传——
 * 先上传图片文件，再把图片加入相册；每张的状态写回数据库，进度与结果在主线程通知监听者。
 */
public class AlbumImageUploadQueue {

    /**
     * Callbacks arrive on the main thread in this order: the per-item result, then progress for
     * that album, then the wrapper itself once it reports finished.
     */
    public interface OnAlbumUploaderListener {
        void onAlbumUploadItemError(AlbumImageItem item);

        void onAlbumUploadSuccess(AlbumImageItem item);

        void onAlbumUploadProcess(long pId, int finishedCount, int totalCount);

        void onAlbumUploadFinished(AlbumImageItemWrapper wrapper);
    }

    private static final class Holder {
        /**
         * The holder idiom creates the instance on the first call to instance(), and class
         * initialization makes that creation happen only once.
         */
        private static final AlbumImageUploadQueue instance = new AlbumImageUploadQueue();
    }

    public static AlbumImageUploadQueue instance() {
        return Holder.instance;
    }

    /**
     * Keyed by album id; the linked order makes processQueue serve albums in the order their
     * batches were created.
     */
    private final Map<Long, AlbumImageItemWrapper> wrappers = new LinkedHashMap<>();
    private final List<OnAlbumUploaderListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a processQueue task is submitted or running. It is read and written only under
     * the lock, so new items never start a second drain.
     */
    private boolean running = false;

    private AlbumImageUploadQueue() {
    }

    /**
     * Items are grouped by their album id, each group joining that album's batch.
     */
    public void enqueueTask(List<AlbumImageItem> items) {
        if (items == null || items.isEmpty()) return;
        Map<Long, List<AlbumImageItem>> groups = new LinkedHashMap<>();
        for (AlbumImageItem item : items) {
            // Groups keep the order in which their album first appears; for example, items for
            // albums 7, 9, 7 give two groups, 7 and then 9.
            List<AlbumImageItem> group = groups.get(item.getAlbumId());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(item.getAlbumId(), group);
            }
            group.add(item);
        }
        for (Map.Entry<Long, List<AlbumImageItem>> entry : groups.entrySet()) {
            enqueueTask(entry.getKey(), entry.getValue());
        }
    }

    public void enqueueTask(long albumId, List<AlbumImageItem> items) {
        if (items == null || items.isEmpty()) return;
        synchronized (this) {
            AlbumImageItemWrapper wrapper = wrappers.get(albumId);
            if (wrapper == null) {
                wrappers.put(albumId, new AlbumImageItemWrapper(items, albumId));
            } else {
                // An album that already has a batch receives the new items on its existing wrapper
                // rather than getting a second batch.
                wrapper.addSourceData(items);
            }
            // A running worker finds the new items on a later pass, so only an enqueue while idle
            // submits a task.
            if (running) return;
            running = true;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                processQueue();
            }
        });
    }

    /**
     * Counts come from the live batch. Once a batch finishes it is removed, so these return 0 and
     * isUploadTaskRunning returns false.
     */
    public synchronized int getTotalTaskCount(long albumId) {
        AlbumImageItemWrapper wrapper = wrappers.get(albumId);
        return wrapper == null ? 0 : wrapper.getTotalTaskCount();
    }

    public synchronized int getFinishedTaskCount(long albumId) {
        AlbumImageItemWrapper wrapper = wrappers.get(albumId);
        return wrapper == null ? 0 : wrapper.getFinishedTaskCount();
    }

    public synchronized boolean isUploadTaskRunning(long albumId) {
        AlbumImageItemWrapper wrapper = wrappers.get(albumId);
        return wrapper != null && !wrapper.isTaskFinished();
    }

    public void addAlbumUploaderListener(OnAlbumUploaderListener l) {
        // Duplicate listeners are ignored, and the copy-on-write list lets posted callbacks
        // iterate while listeners are added or removed.
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void removeAlbumUploaderListener(OnAlbumUploaderListener l) {
        listeners.remove(l);
    }

    /**
     * Runs on the worker thread until every batch is done.
     */
    private void processQueue() {
        while (true) {
            AlbumImageItemWrapper wrapper;
            AlbumImageItem item;
            synchronized (this) {
                wrapper = null;
                item = null;
                // Picks the head item of the first batch with pending work, and does so under the
                // lock so enqueueTask cannot change a batch during the pick.
                for (AlbumImageItemWrapper w : wrappers.values()) {
                    if (w.hasPendingItem()) {
                        wrapper = w;
                        item = w.DataSourceQueue.peek();
                        w.pollItem(item);
                        break;
                    }
                }
                // Clearing running in the same lock block as the empty check means any later
                // enqueue submits a new task instead of being missed.
                if (wrapper == null) {
                    running = false;
                    return;
                }
            }
            // The upload runs outside the lock, so enqueueTask and the count queries are not
            // blocked by network work.
            uploadItem(wrapper, item);
        }
    }

    private void uploadItem(final AlbumImageItemWrapper wrapper, final AlbumImageItem item) {
        boolean success;
        try {
            // Makes two blocking requests: the file goes up as an attachment, then a one-entry
            // request adds it to the wrapper's album with item.getData() as its ExifDate.
            AlbumImageUploadHelper.setAlbumImageItemState(item, SendState.Sending);
            byte[] data = BitmapUtilKt.getBitmapData(item.getPath());
            AttachmentApi attachment = BaseApi.uploadPictureAsync(Scence.Album.name(), item.getName(), data)
                    .toBlocking().first();
            AlbumPhotoSimple simple = AlbumBizKt.toAlbumPhotoSimple(attachment);
            simple.ExifDate = item.getData();
            AlbumApi.uploadAlbumPhotosAsync(new AlbumPhotoUpload(wrapper.AlbumId, null, Collections.singletonList(simple)), true)
                    .toBlocking().first();
            AlbumImageUploadHelper.setAlbumImageItemState(item, SendState.Success);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while saving the Fail state is only logged, so the item is still counted
            // as an error.
            try {
                AlbumImageUploadHelper.setAlbumImageItemState(item, SendState.Fail);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            success = false;
        }

        final boolean finished;
        final int finishedCount;
        final int totalCount;
        synchronized (this) {
            if (success) {
                wrapper.addSuccessItem(item);
            } else {
                wrapper.addErrorItem(item);
            }
            // The result and counts are read in the same lock block as the update, so the posted
            // callback reports one consistent snapshot.
            finished = wrapper.isTaskFinished();
            finishedCount = wrapper.getFinishedTaskCount();
            totalCount = wrapper.getTotalTaskCount();
            if (finished) {
                // Removing the finished batch lets a later enqueue for the same album start a new
                // batch with fresh counts.
                wrappers.remove(wrapper.AlbumId);
            }
        }

        final boolean ok = success;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAlbumUploaderListener l : listeners) {
                    // Each listener has its own try block, so one listener that throws does not
                    // stop the others from being notified.
                    try {
                        if (ok) {
                            l.onAlbumUploadSuccess(item);
                        } else {
                            l.onAlbumUploadItemError(item);
                        }
                        l.onAlbumUploadProcess(wrapper.AlbumId, finishedCount, totalCount);
                        if (finished) {
                            l.onAlbumUploadFinished(wrapper);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

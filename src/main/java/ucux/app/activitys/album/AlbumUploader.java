/*
 * Uploads images to one album in turn on a thread: each image is sent as an attachment and then
 * added to the album. enqueueTask may be called during a run; it appends to the queue and the
 * total, and starts a worker only when none is running. run drains the queue and posts each item's
 * result and the progress to the main thread. It then posts a final notice with the failed items
 * and tells the helper listener that this uploader is done. The queue, counts, error list and
 * running flag are guarded by the instance lock.
 */
package ucux.app.activitys.album;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhotoSimple;
import ucux.entity.common.album.AlbumPhotoUpload;
import ucux.enums.Scence;
import ucux.frame.api.AlbumApi;
import ucux.frame.api.BaseApi;

/**
 * 向一个相册上传图片的线程：逐张上传图片文件并加入相册；上传中可继续加入图片。
 * 全部完成后通知监听者（主线程）与 AlbumUploaderHelper（由其移除本上传者）。
 */
public class AlbumUploader extends Thread {

    public interface OnAlbumUploaderListener {
        void onAlbumUploadItemError(ImageItem item);

        void onAlbumUploadSuccess(ImageItem item);

        void onAlbumUploadErrorItems(List<ImageItem> errors, String Msg, AlbumDisplay album);

        void onAlbumUploadProcess(int finishedCount, int totalCount);

        void onAlbumUploadFinished();
    }

    public AlbumDisplay mAlbum;
    public AlbumUploaderHelperListener mHelpListener;

    private final String mUid;
    private final Queue<ImageItem> mQueue = new LinkedList<>();
    private final List<ImageItem> mErrorItems = new ArrayList<>();
    /**
     * The totals grow with every enqueue and are never reset; for example, after 2 then 3 images
     * are enqueued, progress reads 3/5 once three images are done.
     */
    private int mTotalCount = 0;
    private int mFinishedCount = 0;
    private boolean mRunning = false;
    /**
     * Holds the message of the latest failed upload, which is reported together with the error
     * list.
     */
    private String mLastError;
    private volatile OnAlbumUploaderListener mListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlbumUploader(String uid, AlbumDisplay album) {
        this.mUid = uid;
        this.mAlbum = album;
    }

    public void setOnAlbumUploaderListener(OnAlbumUploaderListener listener) {
        this.mListener = listener;
    }

    /**
     * Adds the images to this album's queue and starts a worker when none is running.
     */
    public synchronized void enqueueTask(List<ImageItem> items) {
        if (items == null || items.isEmpty()) return;
        mQueue.addAll(items);
        mTotalCount += items.size();
        if (!mRunning) {
            mRunning = true;
            // A Thread can be started only once, so later runs wrap this object as a Runnable in a
            // new thread.
            if (getState() == State.NEW) {
                start();
            } else {
                new Thread(this).start();
            }
        }
    }

    public synchronized int getTotalTaskCount() {
        return mTotalCount;
    }

    public synchronized int getFinishedTaskCount() {
        return mFinishedCount;
    }

    @Override
    public void run() {
        boolean drained = false;
        while (!isInterrupted()) {
            final ImageItem item;
            synchronized (this) {
                // The empty check and clearing mRunning share one lock block, so an enqueue right
                // after this point sees no worker and starts one.
                item = mQueue.poll();
                if (item == null) {
                    mRunning = false;
                    drained = true;
                }
            }
            if (item == null) break;
            // The upload runs outside the lock, so enqueueTask and the count getters are not
            // blocked by it.
            boolean success = upload(item);
            final int finished;
            final int total;
            synchronized (this) {
                // Failed items count as finished too, so progress reaches the total once the queue
                // drains.
                mFinishedCount++;
                if (!success) mErrorItems.add(item);
                finished = mFinishedCount;
                total = mTotalCount;
            }
            final boolean ok = success;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnAlbumUploaderListener l = mListener;
                    if (l == null) return;
                    if (ok) {
                        l.onAlbumUploadSuccess(item);
                    } else {
                        l.onAlbumUploadItemError(item);
                    }
                    l.onAlbumUploadProcess(finished, total);
                }
            });
        }

        final List<ImageItem> errors;
        synchronized (this) {
            // When the loop ends through interruption, the flag was never cleared inside the loop,
            // so it is cleared here.
            if (!drained) mRunning = false;
            errors = new ArrayList<>(mErrorItems);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (AlbumUploader.this) {
                    // If a new worker started after this one drained the queue, this notice is
                    // skipped and that worker's own end reports instead.
                    if (mRunning) return;
                }
                OnAlbumUploaderListener l = mListener;
                if (l != null) {
                    if (!errors.isEmpty()) {
                        // The error list is a copy taken under the lock and is reported only when
                        // non-empty; onAlbumUploadFinished follows in either case.
                        l.onAlbumUploadErrorItems(errors, mLastError, mAlbum);
                    }
                    l.onAlbumUploadFinished();
                }
                if (mHelpListener != null) {
                    mHelpListener.onUploaderFinish(AlbumUploader.this);
                }
            }
        });
    }

    private boolean upload(ImageItem item) {
        try {
            byte[] data = BitmapUtilKt.getBitmapData(item.Path);
            AttachmentApi attachment = BaseApi.uploadPictureAsync(Scence.Album.name(), item.Name, data)
                    .toBlocking().first();
            AlbumPhotoSimple simple = AlbumBizKt.toAlbumPhotoSimple(attachment);
            // Makes two blocking requests: the file is uploaded, then a one-entry request adds it
            // to mAlbum with the image's AddedDate as its ExifDate.
            simple.ExifDate = item.AddedDate;
            AlbumApi.uploadAlbumPhotosAsync(new AlbumPhotoUpload(mAlbum.AlbumID, null, Collections.singletonList(simple)), true)
                    .toBlocking().first();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            mLastError = e.getMessage();
            return false;
        }
    }
}

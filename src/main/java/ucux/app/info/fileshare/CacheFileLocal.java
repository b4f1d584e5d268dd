/*
 * Keeps one process-wide, in-memory list of file entities stored on the device, and notifies
 * `java.util.Observable` observers whenever new entries are added. The list and a map keyed by fid
 * are always updated together, so the map both removes duplicates and gives fast lookups.
 * `initAsync` loads every entity through `FileShareBiz.queryAll` on the RxJava io scheduler, then
 * hands the result to `addAll` on the main thread. `isInit` is set only when that load completes.
 * `existLocal` checks the cache first and then the disk, and `clear` empties everything so that
 * the next `initAsync` loads again.
 */
package ucux.app.info.fileshare;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;

public class CacheFileLocal extends Observable {
    /**
     * Holder idiom: the JVM creates the instance the first time `instance()` touches `Holder`, and
     * class initialization makes that creation happen once and be thread-safe.
     */
    private static class Holder {
        private static CacheFileLocal insManager = new CacheFileLocal();
    }

    public static CacheFileLocal instance() {
        return Holder.insManager;
    }

    private boolean isInit;
    /**
     * Insertion order is kept here for callers that list files, and `mFidMap` must receive the
     * same entity in the same step.
     */
    private List<FileEntity> mFileEntities = new ArrayList<>();
    private Map<Long, FileEntity> mFidMap = new HashMap<>();

    List<FileEntity> getLocalFileList()
    {
        // Returns the live list, not a copy, so callers see later additions and `clear`.
        return mFileEntities;
    }

    boolean isInitialize() {
        return isInit;
    }

    void initAsync() {
        // Once a load has completed, later calls do nothing; a failed load leaves `isInit` false,
        // so a later call tries again.
        if (!isInit) {
            loadLocalFilesTask()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<FileEntity>>() {
                        @Override
                        public void onCompleted() {
                            isInit = true;
                        }

                        @Override
                        public void onError(Throwable e) {
                            isInit = false;
                        }

                        @Override
                        public void onNext(List<FileEntity> fileEntities) {
                            // Runs on the main thread because of `observeOn`, so the list, the map
                            // and the observer notifications change only there.
                            addAll(fileEntities);
                        }
                    });
        }
    }

    /**
     * Same load as the no-argument version, but each event is forwarded to the caller only after
     * the cache has been updated, so the caller's `onNext` already finds the entities in the
     * cache.
     */
    void initAsync(final Observer<List<FileEntity>> observer) {
        if (!isInit) {
            loadLocalFilesTask()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<FileEntity>>() {
                        @Override
                        public void onCompleted() {
                            isInit = true;
                            observer.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            isInit = false;
                            observer.onError(e);
                        }

                        @Override
                        public void onNext(List<FileEntity> fileEntities) {
                            addAll(fileEntities);

                            observer.onNext(fileEntities);
                        }
                    });
        }
    }

    public void add(FileEntity fileEntity) {
        // The first entity seen for a fid wins; a later one with the same fid is ignored and no
        // notification is sent.
        if (!mFidMap.containsKey(fileEntity.getFid())) {
            mFidMap.put(fileEntity.getFid(), fileEntity);
            mFileEntities.add(fileEntity);

            // `setChanged` is required first; without it `notifyObservers` returns without calling
            // anyone.
            this.setChanged();
            this.notifyObservers();
        }
    }

    public void addAll(List<FileEntity> fileEntities) {
        // A null or empty input returns early and does not notify.
        if (fileEntities == null || fileEntities.size() == 0) return;

        boolean modify = false;
        for (FileEntity fileEntity : fileEntities) {
            if (!mFidMap.containsKey(fileEntity.getFid())) {
                mFidMap.put(fileEntity.getFid(), fileEntity);
                mFileEntities.add(fileEntity);
                modify = true;
            }
        }

        // Sends one notification per batch, and only if something was added; for example, adding
        // fids 1, 1, 2 to an empty cache stores two entities and notifies once.
        if (modify) {
            this.setChanged();
            this.notifyObservers();
        }
    }

    private rx.Observable<List<FileEntity>> loadLocalFilesTask() {
        return rx.Observable.create(new rx.Observable.OnSubscribe<List<FileEntity>>() {
            @Override
            public void call(Subscriber<? super List<FileEntity>> subscriber) {
                // Runs on the thread chosen by `subscribeOn`, which is the io scheduler in both
                // `initAsync` variants.
                subscriber.onNext(FileShareBiz.queryAll());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns true only when the fid is cached, its `localUrl` is not empty, and that path exists
     * on disk; a cached entry whose file was deleted returns false.
     */
    boolean existLocal(long fid) {
        FileEntity fileEntity = mFidMap.get(fid);
        return fileEntity != null
                && !TextUtils.isEmpty(fileEntity.getLocalUrl())
                && new File(fileEntity.getLocalUrl()).exists();
    }

    public void clear()
    {
        // Does not notify observers; resetting `isInit` lets `initAsync` reload from `queryAll`.
        isInit = false;
        mFileEntities.clear();
        mFidMap.clear();
    }
}

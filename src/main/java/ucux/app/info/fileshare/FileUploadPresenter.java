/*
 * Drives the upload flow for a FileUploadView. It checks by content hash whether each file is
 * already on the server, uploads the others to OSS as resumable tasks, and registers finished
 * uploads through PublicApi. Running tasks live in mTaskMap, keyed by local path and shared by
 * startUpload, stopUpload, the event-bus handlers and detachView, which cancels them all.
 * attachView must come first because it registers the event-bus subscription, and progress and
 * error events from the bus carry upload state back to the view. Network work runs on the io
 * scheduler, and results are delivered on the main thread.
 */
package ucux.app.info.fileshare;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.simple.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

import ucux.app.UXApp;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.utils.AppUtil;
import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.common.alioss.AliOssUtil;
import ucux.mdl.common.alioss.processor.AliOssFactory;
import ucux.mdl.common.alioss.processor.AliOssProcessor;
import ucux.mdl.common.alioss.upload.UpErrorEvent;
import ucux.mdl.common.alioss.upload.UpProgressEvent;

class FileUploadPresenter extends BasePresenter<FileUploadView>{

    /**
     * Chosen once from modulePath; it supplies the bucket, the root URL, new object keys and the
     * upload tasks.
     */
    private final AliOssProcessor mAliOssProcessor;
    /**
     * A concurrent map, because startUpload writes it on an io thread while the event handlers and
     * stopUpload touch it on the main thread.
     */
    private ConcurrentMap<String, OSSAsyncTask> mTaskMap = new ConcurrentHashMap<>();

    public FileUploadPresenter(int modulePath){
        mAliOssProcessor = AliOssFactory.getAliOssProcessor(modulePath);
    }

    @Override
    public void attachView(FileUploadView mvpView) {
        super.attachView(mvpView);
        AppUtil.registEventBus(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels every task that is not already cancelled, then clears the map, so later events
        // find no task to report.
        if (!mTaskMap.isEmpty()) {
            for (OSSAsyncTask asyncTask : mTaskMap.values()) {
                if (!asyncTask.isCanceled()) {
                    asyncTask.cancel();
                }
            }
        }
        mTaskMap.clear();
        AppUtil.unregistEventBus(this);
    }

    void checkFileExistInServer(List<FileEntity> fileEntityList){
        checkViewAttached();
        // Shown before subscribing; onCompleted or onError hides it.
        getMvpView().showLoading("正在初始化上传环境");
        List<Observable<FileEntity>> observableList = new ArrayList<>();
        for (int i = 0; i < fileEntityList.size() ; i++) {
            Observable<FileEntity> fileEntityObservable = checkFileExistInServer(fileEntityList.get(i));
            observableList.add(fileEntityObservable);
        }

        // zip emits one list whose order matches observableList, so the result lines up with the
        // adapter's order. Any single failure fails the whole zip, leaving only the error toast
        // and no uploads.
        Observable.zip(observableList, new FuncN<List<FileEntity>>() {
            @Override
            public List<FileEntity> call(Object... args) {
                List<FileEntity> fileEntities = new ArrayList<>();
                for (Object o : args){
                    fileEntities.add((FileEntity) o);
                }

                return fileEntities;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<FileEntity>>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null){
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showError(e.getMessage());
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(List<FileEntity> fileEntities) {
                        if (getMvpView() != null) {
                            getMvpView().checkServerFilesCompleted(fileEntities);
                        }
                    }
                });

    }

    /**
     * The hash is computed when the observable is subscribed, which happens on the io scheduler of
     * the caller's chain. After the hash is stored, files with a nonzero fid skip the server
     * lookup. The rest ask PublicApi by hash; a positive fid in the reply copies fid and remoteUrl
     * onto the file and saves it through FileShareBiz.
     */
    private Observable<FileEntity> checkFileExistInServer(final FileEntity file){
        return  Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String hashCode = FileShareUtil.getFileHashCode(file.getLocalUrl());
                subscriber.onNext(hashCode);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<String, Observable<FileEntity>>() {
            @Override
            public Observable<FileEntity> call(String hashCode) {

                file.setHashCode(hashCode); // hashcode不一样，就当成两个文件

                // Any nonzero fid, negative included, skips the lookup; the fragment still uploads
                // entries whose fid is not positive.
                if (file.getFid() != 0){
                    return Observable.just(file);
                }

                return PublicApi.getFileByHashCode(file.hashCode).map(new Func1<FileEntity, FileEntity>() {
                    @Override
                    public FileEntity call(FileEntity fileEntity) {
                        if (fileEntity != null && fileEntity.fid > 0) {
                            file.setFid(fileEntity.fid);
                            file.setRemoteUrl(fileEntity.remoteUrl);
                        }

                        return file;
                    }
                }).doOnNext(new Action1<FileEntity>() {
                    @Override
                    public void call(FileEntity fileEntity) {
                        if (fileEntity != null && fileEntity.fid > 0) {
                            FileShareBiz.insertOrUpdateFileByFid(file);
                        }
                    }
                });
            }
        });
    }

    /**
     * Resolves the object key from the first available source: a key parsed from the file's
     * remoteUrl, then a key cached under its hash, then a new key from the processor with the
     * extension appended. New keys are cached under the hash, so uploading the same content again
     * targets the same object key.
     */
    private Observable<String> getObjectKey(final FileEntity fileEntity){
        String objectKey = null;
        if (!TextUtils.isEmpty(fileEntity.getRemoteUrl())) {
            objectKey = AliOssUtil.parseToObjectKey(fileEntity.getRemoteUrl());
        }

        if (!TextUtils.isEmpty(objectKey)) {
            return  Observable.just(objectKey);
        }

        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String keyInCache = AliOssUtil.getObjectKey(UXApp.instance(), fileEntity.hashCode);
                subscriber.onNext(keyInCache);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String keyInCache) {
                if (!TextUtils.isEmpty(keyInCache)) {
                    return Observable.just(keyInCache);
                }

                return mAliOssProcessor.getObjectKey()
                        .map(new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                return s + fileEntity.getExtension();
                            }
                        })
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                // Without a hash there is nothing to cache under, so the key is
                                // used once.
                                if (!TextUtils.isEmpty(fileEntity.hashCode)) {
                                    AliOssUtil.writeObjectKey(UXApp.instance(), fileEntity.hashCode, s);
                                }
                            }
                        });
            }
        });
    }

    /**
     * After the key resolves, the inner observable sets a provisional remoteUrl, refuses a second
     * live task for the same path, then creates and stores a resumable task and blocks the io
     * thread until it ends. It never emits onNext or onCompleted, so this subscriber only handles
     * errors; progress and completion arrive through the event bus.
     */
    void startUpload(final FileEntity fileEntity){
        checkViewAttached();
        getObjectKey(fileEntity)
                .flatMap(new Func1<String, Observable<?>>() {
                    @Override
                    public Observable<?> call(final String objectKey) {
                        return Observable.create(new Observable.OnSubscribe<Object>() {
                            @Override
                            public void call(Subscriber<? super Object> subscriber) {
                                //临时赋值
                                String remoteUrl = String.format("%s/%s",mAliOssProcessor.getRootUrl(),objectKey);
                                fileEntity.setRemoteUrl(remoteUrl);

                                OSSAsyncTask task = mTaskMap.get(fileEntity.localUrl);
                                if (task != null && !task.isCanceled()) {
                                    // The exception becomes an onError, which reports the failure
                                    // to the view.
                                    throw new RuntimeException("文件正在上传中");
                                }

                                task = mAliOssProcessor.createResumableUploadTask(mAliOssProcessor.getBucketName(), objectKey, fileEntity.localUrl);
                                mTaskMap.put(fileEntity.localUrl, task);
                                task.waitUntilFinished();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().uploadFileFail(fileEntity.getLocalUrl());
                            OSSAsyncTask liveTask = mTaskMap.get(fileEntity.localUrl);
                            // The entry is kept while its task is still running, so rejecting a
                            // duplicate start does not drop the tracking of the active upload.
                            if (liveTask == null || liveTask.isCanceled() || liveTask.isCompleted()) {
                                mTaskMap.remove(fileEntity.localUrl);
                            }
                            // The toast is shown only for errors that carry a message.
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                getMvpView().showError(e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Only a tracked task that is not cancelled is cancelled and removed; unknown paths are
     * ignored.
     */
    void stopUpload(String path){
        OSSAsyncTask osAsyncTask = mTaskMap.get(path);
        if (osAsyncTask != null && !osAsyncTask.isCanceled()) {
            osAsyncTask.cancel();
            mTaskMap.remove(path);
        }
    }

    /**
     * Registers an uploaded entry on the server. Shows a loading dialog, copies fid, upload date
     * and remoteUrl from the reply (replacing the provisional URL), and saves locally when a
     * positive fid came back.
     */
    void addFileToServer(final FileEntity fileEntity){
        checkViewAttached();
        getMvpView().showLoading("正在添加文件");

        PublicApi.addFile(fileEntity).map(new Func1<FileEntity, FileEntity>() {
            @Override
            public FileEntity call(FileEntity fileEntity1) {
                    if (fileEntity1 != null && fileEntity1.fid > 0) {
                        fileEntity.setFid(fileEntity1.fid);
                        fileEntity.setUploadDate(fileEntity1.uploadDate);
                        fileEntity.setRemoteUrl(fileEntity1.remoteUrl);

                    }
                // The captured entry is always returned, so onNext hands the view a non-null entry
                // whether or not a fid was assigned.
                return fileEntity;
            }
        })
                .doOnNext(new Action1<FileEntity>() {
                    @Override
                    public void call(FileEntity fileEntity1) {
                        if (fileEntity1 != null && fileEntity1.fid > 0) {
                            FileShareBiz.insertOrUpdateFileByFid(fileEntity);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<FileEntity>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null){
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showError(e.getMessage());
                            getMvpView().hideLoading();
                        }

                    }

                    @Override
                    public void onNext(FileEntity fileEntity1) {
                        if (getMvpView() != null){
                            getMvpView().addFileSuccess(fileEntity1);
                        }
                    }
                });
    }

    @org.simple.eventbus.Subscriber(mode = ThreadMode.MAIN, tag = "tag_upprogress_event")
    public void handleProgress(UpProgressEvent event) {
        if (getMvpView() != null) {
            // Progress is a fraction scaled to a percentage and truncated: 0.999 becomes 99. Only
            // exactly 1.0 yields 100, which the fragment treats as finished.
            int progress = (int) (event.progress * 100d);
            getMvpView().renderProgress(event.localPath,progress);
        }
        if (event.progress == 1d) {
            // Runs whether or not a view is attached, so a finished task stops being tracked
            // either way.
            mTaskMap.remove(event.localPath);
        }
    }

    @org.simple.eventbus.Subscriber(mode = ThreadMode.MAIN, tag = "tag_uperror_event")
    public void handleError(UpErrorEvent event) {
        // The path-prefixed toast appears only while a task is still tracked for the path. If
        // stopUpload or completion already removed it, the row is just marked as failed.
        OSSAsyncTask osAsyncTask = mTaskMap.get(event.localPath);
        if (getMvpView() != null) {
            if (osAsyncTask != null) {
                getMvpView().showError(String.format("%s:上传失败", new File(event.localPath).getName()));
                mTaskMap.remove(event.localPath);
            }
            getMvpView().uploadFileFail(event.localPath);
        }

    }
}

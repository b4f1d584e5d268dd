/*
 * Collects crash logs, push logs and the log files under hxRelateDir, uploads each file, and then
 * submits the resulting URLs to the server as one app log record, reporting progress to a
 * listener. A caller builds the file-upload Observable with uploadAll or uploadCrashLogs and
 * passes it to startUploadAndRequest. That method chains the log submission and hands the chain to
 * startAppLogRequest, which subscribes and drives the listener. totalTask and currentTask are
 * shared by every loader and upload on one instance, so reusing an instance keeps counting from
 * the earlier values.
 */
package ucux.frame.manager;

import android.support.annotation.Nullable;
import android.util.Log;

import halo.common.util.Util_dateKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.functions.FuncN;

import ucux.core.content.file.LogManager;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.AttachmentApi;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.api.bean.ApiBeanCreator;
import ucux.frame.bean.AppLogFile;

/**
 * 日志上传
 */

public class LogFileUploader {

    static final String TAG = "日志上传";

    /**
     * totalTask grows as each loader finds files, and currentTask grows by one per finished
     * upload. The total only grows when a loader runs, so a progress report made before all the
     * loaders have run shows a partial total.
     */
    private int totalTask;
    private int currentTask;

    ILogFileUploaderListener mListener;
    private String desc;
    private String contactMsg;
    private String modual;

    private String hxRelateDir;

    /**
     * Advances progress by one per uploaded file and reports current/total to the listener on the
     * main thread, as the uploads run on an io thread.
     */
    private Action1<AttachmentApi> processAction = new Action1<AttachmentApi>() {
        @Override
        public void call(AttachmentApi aa) {
            currentTask += 1;
            final int current = currentTask, total = totalTask;
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    mListener.onLogFileUploadProcess(current, total);
                }
            });
        }
    };

    /**
     * desc, contactMsg and modual may be null and are only read when the log record is built in
     * startUploadAndRequest.
     */
    public LogFileUploader(String hxRelateDir, ILogFileUploaderListener mListener, @Nullable String desc, @Nullable String contactMsg, @Nullable String modual) {
        this.hxRelateDir = hxRelateDir;
        this.totalTask = 0;
        this.currentTask = 0;
        // The default listener used when none is passed only sets and clears
        // LogManager.isLogUploading. A caller-supplied listener replaces it, and then this class
        // never touches that flag.
        this.mListener = mListener == null ? new ILogFileUploaderListener() {
            @Override
            public void onLogFileUploadStart() {
                LogManager.isLogUploading = true;
            }

            @Override
            public void onLogFileUploadProcess(int i, int i1) {
            }

            @Override
            public void onLogFileUploadFinish() {
                LogManager.isLogUploading = false;
            }

            @Override
            public void onLogFileUploadError(Throwable e) {
                LogManager.isLogUploading = false;
            }

        } : mListener;
        this.desc = desc;
        this.contactMsg = contactMsg;
        this.modual = modual;
    }

    /**
     * Turns one list of files into one list of AppLogFile. Every file in it carries the same
     * description text.
     */
    private class FileToApiResultFunc implements Func1<List<File>, Observable<List<AppLogFile>>> {
        private String extraString;

        public FileToApiResultFunc(String extraString) {
            this.extraString = extraString;
        }

        @Override
        public Observable<List<AppLogFile>> call(List<File> files) {
            // With no files, this emits a single null instead of completing empty. The zip in
            // uploadAll then still gets a value from this source and can fire.
            if (files == null || files.size() == 0)
                return Observable.just(null);

            List<Observable<AttachmentApi>> list = new ArrayList<>(files.size());
            for (File file : files) {
                // Each file gets its own upload. doOnNext ticks the progress counter as each
                // upload's result arrives.
                list.add(BaseApi.uploadFileAsync(Scence.Log.name(),file.getName(),file).doOnNext(processAction));
            }

            // zip emits only after every upload has emitted, and any failed upload fails the whole
            // list. The args arrive in the list's order, so the results keep the order of the
            // files.
            return Observable.zip(list, new FuncN<List<AppLogFile>>() {

                @Override
                public List<AppLogFile> call(Object... args) {
                    List<AppLogFile> result = new ArrayList<>(args.length);
                    for (int i = 0, length = args.length; i < length; i++) {
                        AttachmentApi api = (AttachmentApi) args[i];
                        AppLogFile file = new AppLogFile(
                                api.getUrl(),
                                extraString);
                        result.add(file);
                    }
                    return result;
                }

            });
        }

    }

    /**
     * 上传崩溃日志、推送日志和环信日志文件，并合并上传结果
     */
    public Observable<List<AppLogFile>> uploadAll() {
        // Zips the crash, push and hx sources, each of which emits one list or null. An error in
        // any source ends the combined Observable with that error.
        return Observable.zip(uploadCrashLogs(), flatFileLogs("推送日志",
                new ILogFileLoaderListener() {
                    @Override
                    public List<File> getLogFileList() {
                        Log.i(TAG, "获取推送日志文件");
                        List<File> files = LogManager.getRecentLogFilesByDay("log_push");
                        if (files != null && files.size() > 0) {
                            totalTask += files.size();
                            Log.i(TAG, "获取推送日志文件:" + files.size());
                        } else {
                            Log.i(TAG, "未获取到待上传的推送日志文件");
                        }
                        return files;
                    }
                }),
                flatFileLogs("环信日志",
                        new ILogFileLoaderListener() {
                            @Override
                            public List<File> getLogFileList() {
                                Log.i(TAG, "获取环信日志文件");
                                List<File> files = LogManager.getHxLogFilesToUpload(hxRelateDir);
                                if (files != null && files.size() > 0) {
                                    totalTask += files.size();
                                    Log.i(TAG, "获取环信日志文件:" + files.size());
                                } else {
                                    Log.i(TAG, "未获取到待上传的环信日志文件");
                                }
                                return files;
                            }
                        }),
                new Func3<List<AppLogFile>, List<AppLogFile>, List<AppLogFile>, List<AppLogFile>>() {
                    @Override
                    public List<AppLogFile> call(List<AppLogFile> appLogFiles,
                                                 List<AppLogFile> appLogFiles2,
                                                 List<AppLogFile> appLogFiles3) {
                        // Concatenates crash, then push, then hx results, skipping null or empty
                        // ones. For example, 2 crash files, none from push and 3 from hx give a
                        // list of 5.
                        List<AppLogFile> result = new ArrayList<>();
                        if (appLogFiles != null && appLogFiles.size() > 0)
                            result.addAll(appLogFiles);
                        if (appLogFiles2 != null && appLogFiles2.size() > 0)
                            result.addAll(appLogFiles2);
                        if (appLogFiles3 != null && appLogFiles3.size() > 0)
                            result.addAll(appLogFiles3);
                        return result;
                    }
                });
    }

    /**
     * 只执行崩溃日志的上传
     */
    public Observable<List<AppLogFile>> uploadCrashLogs() {
        return flatFileLogs("崩溃日志",
                new ILogFileLoaderListener() {
                    @Override
                    public List<File> getLogFileList() {
                        Log.i(TAG, "获取崩溃日志文件");
                        List<File> files = LogManager.getRecentLogFilesByDay("log_crash");
                        if (files != null && files.size() > 0) {
                            totalTask += files.size();
                            Log.i(TAG, "获取崩溃日志文件:" + files.size());
                        } else {
                            Log.i(TAG, "未获取到待上传的崩溃日志文件");
                        }
                        return files;
                    }
                });
    }

    /**
     * 加载并上传一类日志文件，extraString 描述日志类型，与当前时间一起作为上传结果的说明
     */
    private Observable<List<AppLogFile>> flatFileLogs(final String extraString, final ILogFileLoaderListener logFileLoaderListener) {
        // The description is fixed when this method is called, not when the Observable is
        // subscribed: the current time, three spaces, then the log type label.
        String logDescription= Util_dateKt.format(new Date(),"yyyy-MM-dd HH:mm:ss")+"   "+extraString;
        return Observable.create(new Observable.OnSubscribe<List<File>>() {
            @Override
            public void call(Subscriber<? super List<File>> subscriber) {
                try {
                    subscriber.onStart();
                    // The loader runs only on subscription, so counting and file lookup happen
                    // then. An exception it throws is sent to onError.
                    subscriber.onNext(logFileLoaderListener.getLogFileList());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).flatMap(new FileToApiResultFunc(logDescription));
    }

    /**
     * 日志上传过程的监听
     */
    public interface ILogFileUploaderListener {
        /**
         * 开始上传
         */
        void onLogFileUploadStart();

        void onLogFileUploadProcess(int current, int sum);

        /**
         * 上传完成
         */
        void onLogFileUploadFinish();

        /**
         * 错误监听
         */
        void onLogFileUploadError(Throwable e);
    }

    interface ILogFileLoaderListener {
        List<File> getLogFileList();
    }

    public void startAppLogRequest(Observable<Object> uploadLogAll) {
        uploadLogAll.compose(new ApiScheduler<>())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onStart() {
                        Log.i(TAG, "准备上传日志文件");
                        super.onStart();
                        mListener.onLogFileUploadStart();
                    }

                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "上传日志文件结束");
                        // The last upload time is stored even when nothing was uploaded, because
                        // an empty result still completes normally.
                        LogManager.setUserLastUploadLogTime();
                        mListener.onLogFileUploadFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.i(TAG, "上传日志文件错误");
                        mListener.onLogFileUploadError(e);
                    }

                    @Override
                    public void onNext(Object appLogFileArrayApiResult) {

                    }
                });
    }

    public void startUploadAndRequest(Observable<List<AppLogFile>> uploadLogAll) {
        Observable<Object> appLogRequestObservable = uploadLogAll.flatMap(
                new Func1<List<AppLogFile>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(List<AppLogFile> appLogFiles) {
                        try {
                            // With no uploaded files, no log record is sent. The null value flows
                            // on to the subscriber, which ignores onNext.
                            if (appLogFiles == null || appLogFiles.size() == 0)
                                return Observable.just(null);
                            Log.i(TAG, "日志文件已上传服务器,总共" + appLogFiles.size());
                            // An exception while building the request bean is caught and returned
                            // as an error Observable, so it reaches onError and the listener.
                            return BaseApi.setAppLogsAsync(ApiBeanCreator.INSTANCE.createAppLogBean(appLogFiles,contactMsg, desc, modual));
                        } catch (Exception e) {
                            return Observable.error(e);
                        }
                    }
                });
        startAppLogRequest(appLogRequestObservable);
    }
}

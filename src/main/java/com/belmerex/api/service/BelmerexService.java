/*
 * Runs as an Android service that hosts a local HTTP server for video playback, uploads lesson
 * drafts to the cloud, and downloads knowledge-point files. onCreate builds the server, which
 * onStartCommand starts once. onCreate also copies filter model assets and schedules a timer that
 * resumes unfinished uploads from the database every 30 seconds. An upload runs as an
 * UploadResources task on a pool: it finds an upload node, creates a course if needed, uploads
 * files one at a time, then creates and shares the lesson, reporting through OnStatus to the
 * draft, the upload record and a broadcast. Downloads run as RunDownloadKplist tasks that fetch
 * missing files in sequence and report through a callback, a database record and a broadcast. Two
 * Hashtable maps, keyed by draft id and by klgid, keep one task per item, and the activity
 * callbacks set isStop, which halts uploads between files.
 */
package com.belmerex.api.service;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.BelmerexEventHandler;
import com.belmerex.api.api.AccountHelper;
import com.belmerex.api.api.SwlApi;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.DownloadKplistDb;
import com.belmerex.api.db.LocalCourseDb;
import com.belmerex.api.db.LocalKnowledgeDb;
import com.belmerex.api.db.LocalSwlDb;
import com.belmerex.api.db.PhoneSwlDB;
import com.belmerex.api.db.UploadResourceDb;
import com.belmerex.api.model.Chapter;
import com.belmerex.api.model.Clips;
import com.belmerex.api.model.Course;
import com.belmerex.api.model.Cuepoint;
import com.belmerex.api.model.Knowledge;
import com.belmerex.api.model.Kplist;
import com.belmerex.api.model.Slide;
import com.belmerex.api.model.StreamContent;
import com.belmerex.api.thread.DownLoadPoolManager;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.thread.UploadResourcePoolManager;
import com.belmerex.api.tools.DeviceTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.SendHanler;
import com.belmerex.api.tools.SwlTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.tools.UserInfoKeeper;
import com.belmerex.api.upload.OnProgressStatus;
import com.belmerex.api.upload.OnUploadFileResult;
import com.belmerex.api.upload.UploadAddress;
import com.belmerex.api.upload.UploadArrangeResources;
import com.belmerex.api.upload.UploadFileThread;
import com.belmerex.api.upload.UploadSwl;
import com.belmerex.api.util.UploadUtil;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.Server;
import com.yanzhenjie.andserver.util.HttpRequestParser;
import com.yanzhenjie.andserver.website.StorageWebsite;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BelmerexService extends Service implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = BelmerexService.class.getSimpleName();

    /**
     * Server run state.
     */
    private boolean isRun = false;
    /**
     * Built once in onCreate and started from onStartCommand. The listener below stops and
     * restarts it on the first start, while the stored flag is still true.
     */
    private Server mServer;
    /**
     * Created with the service, so its runnables run on the thread that constructed the service.
     * Upload failures, token errors and download callbacks are posted through it.
     */
    private Handler mHandler = new Handler();

    /**
     * Set true when an activity stops while the app is no longer in the foreground, and set false
     * when any activity starts. An upload run checks it before each file and ends early when it is
     * true.
     */
    private boolean isStop = false;
    /**
     * Shared OkHttp client for the proxied video range requests in RequestPlayerVideoHandler.
     */
    private OkHttpClient mClient = new OkHttpClient();

    /**
     * Fires MyTimerTask every 30 seconds after a 10 second delay. It is cancelled in onDestroy and
     * replaced if onCreate finds one already set.
     */
    private Timer taskUploadResourceTimer;

    /**
     * Broadcast action for upload status. Its extras are localId, progress, data and status, as
     * filled in sendBroadcastMsg(UploadResourceDb).
     */
    public static final String ACTION_UPLOAD_SWL_DATA = "com.belmerex.weilubo.upload.swl";

    /**
     * Broadcast action for knowledge-point download status, carrying the klgid and a message.
     */
    public static final String ACTION_DOWNLOAD_KP = "com.belmerex.download.kp";

    /**
     * Result codes passed to event handlers. SUCCESS, FILE_NOT_EXISTS and HTTP_ERROR also serve as
     * createCourse outcomes. uploadResources reuses TIME_OUT_ERROR for a missing draft and
     * FILE_NOT_EXISTS for an upload that is already running.
     */
    public static final int SUCCESS = 0;
    public static final int TIME_OUT_ERROR = -1;
    public static final int FILE_NOT_EXISTS = -2;
    public static final int HTTP_ERROR = -3;
    public static final int COMPLETED = 100;
    public static final int ERROR = -100;
    public static final int NULL = -5;


    /**
     * Server state listener. It forces one stop-and-restart on the first start and clears isRun
     * whenever the server stops or fails.
     */
    private Server.Listener mListener = new Server.Listener() {
        @Override
        public void onStarted() {
            MyLog.i(TAG, "服务启动");
            // The stored flag defaults to true, so this branch runs until the flag is written
            // false just below, which happens on the first start that reaches here.
            boolean fist = UserInfoKeeper.readUserInfo(BelmerexService.this, "fist", true);
            if (fist) {
                // Stop now and start again one second later on the handler. Stopping goes through
                // onStopped, which clears isRun, so the restart itself does not set isRun back to
                // true.
                mServer.stop();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mServer.start();
                    }
                },1000);
                UserInfoKeeper.writeUserInfo(BelmerexService.this, "fist", false);
            }
        }

        @Override
        public void onStopped() {
            MyLog.i(TAG, "服务暂停");
            // With isRun false, the next onStartCommand calls start again.
            isRun = false;
        }

        @Override
        public void onError(Exception e) {
            MyLog.i(TAG, "服务错误:" + e.toString());
            isRun = false;
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        MyLog.i(TAG, "onBind");
        // Each bind returns a new MsgBinder, through which a bound caller gets this service
        // instance directly.
        return new MsgBinder();
    }

    public class MsgBinder extends Binder {
        public BelmerexService getService() {
            return BelmerexService.this;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MyLog.i(TAG, "onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        MyLog.i(TAG, "回到前台");
        // Any activity start clears isStop, so uploads started afterwards run to the end unless
        // the app goes to the background again.
        isStop = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MyLog.i(TAG, "onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MyLog.i(TAG, "onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Background is flagged only when DeviceTools reports the app is not in the foreground.
        // Stopping one activity while another is shown therefore leaves isStop false.
        if (!DeviceTools.isAppOnForeground(this)) {
            //应用切换到后台
            MyLog.i(TAG, "切换到后台");
            isStop = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        MyLog.i(TAG, "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        MyLog.i(TAG, "onActivityDestroyed");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The m3u8 folder is the root of the static website served by the local server. An empty
        // test.m3u8 is created inside it if absent.
        String path = getExternalFilesDir(null).getPath() + "/m3u8";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        path = file.getPath() + "/test.m3u8";
        File tt = new File(path);
        if (!tt.exists()) {
            try {
                tt.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        MyLog.i(TAG, file.getAbsolutePath());
        // Files in the m3u8 folder are served as static content next to the two named handlers.
        StorageWebsite website = new StorageWebsite(file.getAbsolutePath() + "/");
        // Local HTTP server on port 8020 with a 10 second timeout. playerVideo proxies remote byte
        // ranges, and playerLocalM3U8 serves byte ranges of files under app storage.
        mServer = new AndServer.Build()
                .port(8020)
                .timeout(10000)
                .registerHandler("playerVideo", new RequestPlayerVideoHandler())
                .registerHandler("playerLocalM3U8", new RequestPlayerLocalM3U8Handler())
                .listener(mListener)
                .website(website)
                .build()
                .createServer();

        // A previous timer is cancelled before a new one is made, so this instance keeps at most
        // one MyTimerTask schedule.
        if (taskUploadResourceTimer != null) {
            taskUploadResourceTimer.cancel();
            taskUploadResourceTimer = null;
        }
        taskUploadResourceTimer = new Timer();
        taskUploadResourceTimer.schedule(new MyTimerTask(), 10000, 30 * 1000);

        // Asset copying runs on the shared pool so onCreate does not wait on file I/O.
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                initFilterModel();
            }
        });
    }

    /**
     * Copies each file from the filterModel asset folder into the app storage filterModel folder
     * when it is missing. Files already present are never overwritten. It also makes sure the
     * image folder exists. Any IOException stops the copy at that file and is only printed.
     */
    private void initFilterModel() {
        try {
            File image = new File(FileTools.getAppStoragePath(BelmerexService.this) + "/image");
            if (!image.exists()) {
                image.mkdirs();
            }
            File file = new File(FileTools.getAppStoragePath(BelmerexService.this) + "/filterModel");
            if (!file.exists()) {
                file.mkdirs();
            }
            String[] list = getResources().getAssets().list("filterModel");
            for (String filePath : list) {
                File pp = new File(FileTools.getAppStoragePath(BelmerexService.this) + "/filterModel/" + filePath);
                if (!pp.exists()) {
                    MyLog.i(TAG, "gzz filePath:" + filePath);
                    InputStream inputStream = getResources().getAssets().open("filterModel/" + filePath);
                    FileOutputStream fileOutputStream = new FileOutputStream(pp.getPath());
                    // The buffer is sized from available() and filled by a single read before
                    // being written out. For example, a 2048-byte report gives a 2048-byte buffer
                    // written in full.
                    int size = inputStream.available();
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    fileOutputStream.write(buffer);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The server is started only while isRun is false, so repeated startService calls do not
        // restart a running server.
        MyLog.i(TAG, "onStartCommand isRunning:" + mServer.isRunning());
        if (!isRun) {
            mServer.start();
            isRun = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Stopping the server and cancelling the timer ends both HTTP handling and the periodic
        // upload resume for this instance.
        mServer.stop();
        super.onDestroy();
        if (taskUploadResourceTimer != null) {
            taskUploadResourceTimer.cancel();
            taskUploadResourceTimer = null;
        }
    }

    /**
     * Serves bytes from start (inclusive) to end (exclusive) of a local file named by the
     * URL-decoded path parameter. Missing parameters leave path empty and both offsets at 0.
     */
    private class RequestPlayerLocalM3U8Handler implements RequestHandler {
        @Override
        public void handle(HttpRequest request, HttpResponse response, HttpContext httpContext) throws HttpException, IOException {
            String path = "";
            long start = 0, end = 0;
            Map<String, String> params = HttpRequestParser.parse(request);
            Set<String> keys = params.keySet();
            for (String str : keys) {
                String value = params.get(str);
                switch (str) {
                    case "path":
                        path = URLDecoder.decode(value, "UTF-8");
                        break;
                    case "start":
                        start = Long.valueOf(value);
                        break;
                    case "end":
                        end = Long.valueOf(value);
                        break;
                }
            }

            File file = new File(path);
            // Only files under the app's storage folder, where the local playlists point, are served.
            String root = new File(FileTools.getAppStoragePath(BelmerexService.this)).getCanonicalPath() + File.separator;
            if (!file.exists() || !file.getCanonicalPath().startsWith(root)) {
                response.setStatusCode(404);
                response.setEntity(new StringEntity("video http error no exists", "utf-8"));
                MyLog.e(TAG, "video http error no exists");
                return;
            }
            // Reads at most end minus start bytes after skipping start bytes. For start=100 and
            // end=300, the buffer holds 200 bytes taken from offset 100. length is what read
            // returned, which can be less near the end of the file.
            byte[] bytes = new byte[(int) (end-start)];
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.skip(start);
            int length = fileInputStream.read(bytes);
            fileInputStream.close();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes, 0, length);
            response.setStatusCode(200);
            response.setEntity(new InputStreamEntity(inputStream, length));
        }
    }

    /**
     * Proxies a byte range of the remote resource at domain/hashId. The upstream Range header is
     * inclusive, so start=0 and end=1023 asks for 1024 bytes.
     */
    private class RequestPlayerVideoHandler implements RequestHandler {
        @Override
        public void handle(HttpRequest request, HttpResponse response, HttpContext httpContext) throws HttpException, IOException {
            String domain = "", hashId = "";
            long start = 0, end = 0;
            Map<String, String> params = HttpRequestParser.parse(request);
            Set<String> keys = params.keySet();
            for (String str : keys) {
                String value = params.get(str);
                switch (str) {
                    case "hashId":
                        hashId = value;
                        break;
                    case "start":
                        start = Long.valueOf(value);
                        break;
                    case "end":
                        end = Long.valueOf(value);
                        break;
                    case "domain":
                        domain = value;
                        break;
                }
            }

            Request okRequest = new Request.Builder()
                    .addHeader("Range", "bytes=" + start + "-" + end)
                    .url(domain + "/" + hashId).build();
            MyLog.i(TAG, "url : " + domain + "/" + hashId + ", start : " + start + ", end : " + end);
            // execute() blocks this handler until the upstream reply arrives. The body stream is
            // then handed to the response without being copied into memory.
            Response responseOk = mClient.newCall(okRequest).execute();
            // A full 200 and a partial 206 upstream reply are both passed on with status 200 and
            // the upstream content length. Any other status is echoed back with a short text body.
            if (responseOk.code() == 200 || responseOk.code() == 206) {
                InputStream iStream = responseOk.body().byteStream();
                response.setStatusCode(200);
                response.setEntity(new InputStreamEntity(iStream, responseOk.body().contentLength()));
            } else {
                response.setStatusCode(responseOk.code());
                final String error = "video http error code:" + responseOk.code();
                response.setEntity(new StringEntity(error, "utf-8"));
                MyLog.e(TAG, error);
            }
        }
    }

    /**
     * Runs on the Timer thread every 30 seconds. With a logged-in user, it refreshes the user info
     * on the pool and resumes unfinished uploads recorded in the database for that user.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            if (AccountHelper.getmUserInfo() != null) {
                UserInfo userInfo = AccountHelper.getmUserInfo();
                BelmerexThreadPoolManager.getInstance().execute(new CloudUserInfoRun(userInfo.getToken()));

                List<UploadResourceDb> mList = null;
                try {
                    // Fetches every upload record for the current user. A read failure leaves the
                    // list null, so nothing is resumed on this tick.
                    mList = ControlDb.getInstance().getUploadResourceDbAll(userInfo.getUserId());
                } catch (DbException e) {
                    e.printStackTrace();
                }
                MyLog.i(TAG, "检测是否有课时上传");
                if (mList != null) {
                    for (UploadResourceDb uploadResourceDb : mList) {
                        MyLog.i(TAG, "课时上传:"+GsonTools.getInstance().toJson(uploadResourceDb));
                        MyLog.i(TAG, "课时上传:" + uploadResourceDb.getStatus());
                        MyLog.i(TAG, "课时上传:" + uploadResourceDb.getLocalId());
                        // Records with status 2 are finished and are deleted. Records whose local
                        // id is already a key in the task map are skipped as running. Every other
                        // record is restarted with its saved progress.
                        if (uploadResourceDb.getStatus() == 2 || taskuUploadResourcesMaps.containsKey(String.valueOf(uploadResourceDb.getLocalId()))) {
                            if (uploadResourceDb.getStatus() == 2) {
                                try {
                                    ControlDb.getInstance().delete(uploadResourceDb);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                    MyLog.e(TAG, "删除DbException e:" + e.toString());
                                }
                            }
                        } else {
                            switch (uploadResourceDb.getType()) {
                                // live records rebuild the draft and the saved course from their
                                // JSON. A resumed upload whose course was already created
                                // therefore skips course creation.
                                case "live": {
                                    PhoneSwlDB mPhoneSwlDB = GsonTools.getInstance().fromJson(uploadResourceDb.getChapter(), PhoneSwlDB.class);
                                    Course mCourse = GsonTools.getInstance().fromJson(uploadResourceDb.getCourse(), Course.class);
                                    UploadResources mUploadResources = new UploadResources(userInfo, mPhoneSwlDB, mCourse, uploadResourceDb.getProgress(), null);
                                    UploadResourcePoolManager.getInstance().execute(mUploadResources);
                                    taskuUploadResourcesMaps.put(uploadResourceDb.getLocalId(), mUploadResources);
                                    break;
                                }
                                default:
                                    // Other types are resumed only when no course JSON was saved.
                                    // In that case the course is null and run creates one.
                                    if (TextUtils.isEmpty(uploadResourceDb.getCourse())) {
                                        PhoneSwlDB mPhoneSwlDB = GsonTools.getInstance().fromJson(uploadResourceDb.getChapter(), PhoneSwlDB.class);
                                        Course mCourse = GsonTools.getInstance().fromJson(uploadResourceDb.getCourse(), Course.class);
                                        UploadResources mUploadResources = new UploadResources(userInfo, mPhoneSwlDB, mCourse, uploadResourceDb.getProgress(), null);
                                        UploadResourcePoolManager.getInstance().execute(mUploadResources);
                                        taskuUploadResourcesMaps.put(uploadResourceDb.getLocalId(), mUploadResources);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes the cloud user info for a token. A failure whose text contains 403 is forwarded to
     * the engine's global handler as event -3, posted on the handler thread.
     */
    private class CloudUserInfoRun implements Runnable {
        private String token;

        public CloudUserInfoRun(String token) {
            this.token = token;
        }

        @Override
        public void run() {
            try {
                AccountHelper.cloudUserInfoWithOutShow(getApplicationContext(), token);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                MyLog.e(TAG, "token error : " + throwable.toString());
                if (throwable.toString().contains("403")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (BelmerexEngineImpl.oSHandler != null) {
                                BelmerexEngineImpl.oSHandler.onBelmerexEventHandler(-3, "token error");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Running upload tasks keyed by draft id. uploadResources and the timer check it to avoid
     * starting the same draft twice, and each UploadResources removes its own entry when its run
     * ends. Hashtable keeps single map calls synchronized across the timer, pool and caller
     * threads.
     */
    private Map<String, UploadUtil> taskuUploadResourcesMaps = new Hashtable<>();

    //live
    public void uploadResources(String localId, BelmerexEventHandler handler) {
        // Starts a live upload for the draft with this id. The handler gets TIME_OUT_ERROR if the
        // draft is not in the database, FILE_NOT_EXISTS if an upload for it is already in the task
        // map, and SUCCESS once a new task is queued. User info here comes from UserInfoKeeper,
        // not AccountHelper.
        UserInfo mUserInfo = new UserInfo();
        mUserInfo.addAll(UserInfoKeeper.readUserInfo(BelmerexService.this));

        PhoneSwlDB mPhoneSwlDB = null;
        try {
            mPhoneSwlDB = ControlDb.getInstance().getPhoneSwlDB(localId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (mPhoneSwlDB == null) {
            SendHanler.send(handler, TIME_OUT_ERROR, "草稿不存在");
            return;
        }
        if (!taskuUploadResourcesMaps.containsKey(localId)) {
            // A record with status -1 and the draft JSON is saved before queuing. If this task
            // does not finish, the timer can then find the record and resume the upload.
            UploadResourceDb uploadResourceDb = new UploadResourceDb();
            uploadResourceDb.setStatus(-1);
            uploadResourceDb.setLocalId(localId);
            uploadResourceDb.setUserId(mUserInfo.getUserId());
            uploadResourceDb.setType("live");
            uploadResourceDb.setChapter(GsonTools.getInstance().toJson(mPhoneSwlDB));
            try {
                ControlDb.getInstance().updataUploadResourceDb(uploadResourceDb, mUserInfo.getUserId());
            } catch (DbException e) {
                e.printStackTrace();
            }

            UploadResources mUploadResources = new UploadResources(mUserInfo, mPhoneSwlDB, null, 0, handler);
            UploadResourcePoolManager.getInstance().execute(mUploadResources);
            // Registered under getDirect_id, the same key the task removes on every exit from run.
            taskuUploadResourcesMaps.put(mPhoneSwlDB.getDirect_id(), mUploadResources);
            SendHanler.send(handler, SUCCESS, "成功发布");
        } else {
            SendHanler.send(handler, FILE_NOT_EXISTS, "正在发布");
        }
    }

    /**
     * One upload of a draft: find an upload node, create a course if none was given, build the
     * local lesson data, upload its files in up to three rounds, then create and share the lesson
     * on the server. Status 0 is set at construction, 1 during progress, 2 on completion and 3 on
     * failures, each through OnStatus.
     */
    private class UploadResources extends UploadUtil implements Runnable {

        private UserInfo mUserInfo;
        private Course mCourse;
        private Chapter mChapter;
        private PhoneSwlDB mPhoneSwlDB;
        private boolean cuting = false;
        private static final int ERROR_COUNT = 3;
        /**
         * Set before each file upload and cleared by that upload's Result callback. run busy-waits
         * on it, so files go up one at a time.
         */
        private boolean isUploadResourcesing = false;
        private BelmerexEventHandler handler;

        /**
         * Files handed to an uploader and not yet answered, keyed by local path.
         */
        private Map<String, Pair<String, String>> uploadFileMaping = new Hashtable<>();
        /**
         * Answered files keyed by local path. The second value is the server response body, or an
         * empty string for result -2. This map is passed to UploadSwl.
         */
        private Map<String, Pair<String, String>> uploadFileMapComplete = new Hashtable<>();
        /**
         * Highest overall percent reported so far. Within a run it only goes up.
         */
        private float progress = 0;

        public UploadResources(UserInfo mUserInfo, PhoneSwlDB mPhoneSwlDB, Course course, float progress, BelmerexEventHandler handler) {
            MyLog.i(TAG, "UploadResourcesLiveBack : " + progress);
            this.mPhoneSwlDB = mPhoneSwlDB;
            this.progress = progress;
            this.mUserInfo = mUserInfo;
            this.mCourse = course;
            this.handler = handler;
            // Reports status 0 with the starting progress as soon as the task is built, before the
            // pool runs it.
            OnStatus(mPhoneSwlDB, mUserInfo, 0, "等待中", this.progress);
        }

        @Override
        public void run() {

            //判断是否有知识元主机可以用
            String back = null;
            try {
                // Looks up the host. The data field of the JSON reply is parsed as an
                // UploadAddress, and only its node sn is used. An exception, a false success flag
                // or unparsable JSON all leave sn null.
                back = AccountHelper.getHostSync();
                MyLog.i(TAG, "获取到的下载地址:" + back);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                MyLog.e(TAG, "获取上传地址:" + throwable.toString());
            }
            String sn = null;
            if (back != null) {
                try {

                    JSONObject jsonObject = new JSONObject(back);
                    String data = jsonObject.getString("data");
                    if (jsonObject.getBoolean("success")) {
                        UploadAddress mUploadAddress = GsonTools.getInstance().fromJson(data, UploadAddress.class);
                        sn = mUploadAddress.getNodeSn();
                    } else {
                        if (back.contains("无organId")) {
                            MyLog.e(TAG, "获取到的下载 无organId");
                        } else if (back.contains("无法上传")) {
                            MyLog.e(TAG, "获取到的下载 无法上传");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyLog.e(TAG, e.toString());
                }
            }

            // Without an sn, the task fails with status 3, frees its map entry and sends -3 to the
            // handler on the handler thread.
            if (TextUtils.isEmpty(sn)) {
                OnStatus(mPhoneSwlDB, mUserInfo, 3, "sn == null", this.progress);
                taskuUploadResourcesMaps.remove(mPhoneSwlDB.getDirect_id());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SendHanler.send(handler, -3, "你没有知识元主机,无法上传");
                    }
                });
                return;
            }

            // Course creation tries the draft name first, then name(1), name(2) and so on up to
            // name(999). A createCourse result of null or -1 aborts the task, 0 takes the course,
            // and any other code moves on to the next suffix. If every name is refused, the loop
            // ends with mCourse still null.
            if (mCourse == null) {
                for (int i = 0; i < 1000; i++) {
                    if (i == 0) {
                        Pair<Integer, Course> aa = createCourse(getApplicationContext(), mUserInfo, mPhoneSwlDB, mPhoneSwlDB.getSwl_name());
                        if (aa == null || aa.first == -1) {
                            OnStatus(mPhoneSwlDB, mUserInfo, 3, "course == null", this.progress);
                            taskuUploadResourcesMaps.remove(mPhoneSwlDB.getDirect_id());
                            return;
                        } else {
                            if (aa.first == 0) {
                                mCourse = aa.second;
                                break;
                            } else {
                                continue;
                            }
                        }
                    } else {
                        String courseName = mPhoneSwlDB.getSwl_name() + "(" + i + ")";
                        Pair<Integer, Course> aa = createCourse(getApplicationContext(), mUserInfo, mPhoneSwlDB, courseName);
                        if (aa == null || aa.first == -1) {
                            OnStatus(mPhoneSwlDB, mUserInfo, 3, "course == null", this.progress);
                            taskuUploadResourcesMaps.remove(mPhoneSwlDB.getDirect_id());
                            return;
                        } else {
                            if (aa.first == 0) {
                                mCourse = aa.second;
                                break;
                            } else {
                                continue;
                            }
                        }
                    }
                }
                //保存课程信息以便重新上传
                UploadResourceDb uploadResourceDb = new UploadResourceDb();
                // The upload record is saved with status 0 and the course JSON, so a resume from
                // the timer reuses this course.
                uploadResourceDb.setStatus(0);
                uploadResourceDb.setLocalId(mPhoneSwlDB.getDirect_id());
                uploadResourceDb.setUserId(mUserInfo.getUserId());
                uploadResourceDb.setType("live");
                uploadResourceDb.setChapter(GsonTools.getInstance().toJson(mPhoneSwlDB));
                uploadResourceDb.setCourse(GsonTools.getInstance().toJson(mCourse));
                try {
                    ControlDb.getInstance().updataUploadResourceDb(uploadResourceDb, mUserInfo.getUserId());
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            //生成课时对象
            LocalCourseDb mLocalCourseDb = new LocalCourseDb();
            mLocalCourseDb.setSubject(mPhoneSwlDB.getSubject());
            // Builds the local lesson record from the draft. The introduction is passed as the
            // swlName argument, and the saved progress starts at 0.
            LocalSwlDb mLocalSwlDb = saveData(mUserInfo, mPhoneSwlDB, mLocalCourseDb, mPhoneSwlDB.getIntroduction(), 0, new OnProgressStatus() {
                @Override
                public void OnProgressStatus(float progress) {
                    MyLog.i(TAG, "保存进度 : " + progress);
                }
            });
            if (mLocalSwlDb == null) {
                OnStatus(mPhoneSwlDB, mUserInfo, 3, "mLocalSwlDb == null", this.progress);
                taskuUploadResourcesMaps.remove(mPhoneSwlDB.getDirect_id());
                return;
            }
            // The chapter is read back from local storage using the saved lesson's course id and
            // hash id.
            mChapter = SwlTools.getLocalChapter(mLocalSwlDb.getCourseid(), mLocalSwlDb.getHashid());
            Map<String, String> filePaths = new Hashtable<>();
            List<Pair<Boolean, String>> mList = new ArrayList<>();
            // Runs up to ERROR_COUNT rounds. Each round clears every list and map and rebuilds the
            // file list from scratch, so files answered in a failed round are uploaded again.
            for (int errorCount = 0; errorCount < ERROR_COUNT; errorCount++) {
                filePaths.clear();
                mList.clear();
                uploadFileMaping.clear();
                uploadFileMapComplete.clear();

                //1.整理下课时下的知识点 上传资源
                UploadArrangeResources mUploadArrangeResources = new UploadArrangeResources(mUserInfo, mChapter, filePaths, mList);

                // Fills filePaths (local path to file type) and mList from the chapter's knowledge
                // points. A false result marks the draft failed with status 3 and frees its map
                // entry, but the round carries on.
                boolean isOk = mUploadArrangeResources.run();

                // The draft's mp4 video, when set, is uploaded with type mp4 next to the arranged
                // files.
                if (!TextUtils.isEmpty(mPhoneSwlDB.getMp4Video())) {
                    filePaths.put(mPhoneSwlDB.getMp4Video(), "mp4");
                }
                if (!isOk) {
                    OnStatus(mPhoneSwlDB, mUserInfo, 3, "Idx 上传失败", this.progress);
                    taskuUploadResourcesMaps.remove(mPhoneSwlDB.getDirect_id());
                }
                MyLog.i(TAG, "需要上传的资源数:" + filePaths.size());
                // Count of files answered with result 0 in this round. It is held in an array so
                // the callback can change it.
                int[] count = new int[]{0};
                //2.上传资源,需要循环视频,pdf
                for (String filePath : filePaths.keySet()) {
                    // Checked before each file, so a stop takes effect between files. The task
                    // then ends without a status report and only frees its map entry.
                    if (isStop) {
                        MyLog.e(TAG, "上传任务被停止");
                        taskuUploadResourcesMaps.remove(mPhoneSwlDB.getDirect_id());
                        return;
                    }
                    MyLog.i(TAG, "filePath:" + filePath);
                    MyLog.i(TAG, "filePath:" + filePaths.get(filePath));
                    isUploadResourcesing = true;
                    Pair<String, String> aa = new Pair<>(filePath, "");
                    uploadFileMaping.put(filePath, aa);
                    UploadFileThread uploadFileThread = new UploadFileThread(mUserInfo, filePaths.get(filePath), filePath, new OnUploadFileResult() {
                        @Override
                        public void onProgress(int progress) {
                            int completeCount = count[0];
                            int all = filePaths.size();
                            // Overall percent is ((finished * 100 + file percent) * 100) / (files
                            // * 100) in int arithmetic. With 1 of 4 files done and the current one
                            // at 50, that is 15000 / 400 = 37. The stored value only rises and
                            // never passes 100.
                            float result = ((completeCount * 100 + progress) * 100) / (all * 100);
                            if (UploadResources.this.progress < result && result <= 100) {
                                UploadResources.this.progress = result;
                            }
                            OnStatus(mPhoneSwlDB, mUserInfo, 1, "progress", UploadResources.this.progress);
                        }

                        @Override
                        public void Result(int responseStatus, String body) {
                            MyLog.i(TAG, "上传的返回结果:" + body);
                            isUploadResourcesing = false;
                            // Result 0 moves the file from pending to complete with the response
                            // body and counts it. Result -2 moves it with an empty body and does
                            // not count it. Any other result leaves the file pending, which makes
                            // the round incomplete.
                            switch (responseStatus) {
                                case 0:
                                    if (uploadFileMaping.containsKey(filePath)) {
                                        Pair<String, String> tt = uploadFileMaping.get(filePath);
                                        Pair<String, String> bb = Pair.create(tt.first, body);
                                        uploadFileMapComplete.put(tt.first, bb);
                                        uploadFileMaping.remove(filePath);
                                    }
                                    count[0]++;
                                    break;
                                case -2:
                                    MyLog.e(TAG, "有空文件上传:filePath:" + filePath);
                                    MyLog.e(TAG, "有空文件上传已替换为空字符串");
                                    Pair<String, String> tt = uploadFileMaping.get(filePath);
                                    Pair<String, String> bb = Pair.create(tt.first, "");
                                    uploadFileMapComplete.put(tt.first, bb);
                                    uploadFileMaping.remove(filePath);
                                    break;
                            }
                        }

                        @Override
                        public void onTaskId(String vframesId) {
                            MyLog.i(TAG, "上传文件任务Id:" + vframesId);
                        }

                        @Override
                        public void onUploadAddress(UploadAddress mUploadAddress) {

                        }

                        @Override
                        public void onStart() {

                        }
                    });
                    // Each file uploads on its own thread, while this thread polls every 500 ms
                    // until Result clears the flag.
                    Thread thread = new Thread(uploadFileThread);
                    thread.start();
                    while (isUploadResourcesing) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                MyLog.i(TAG, "uploadFileMaping:" + uploadFileMaping.size());
                MyLog.i(TAG, "uploadFileMapComplete:" + uploadFileMapComplete.size());
                //等待上传结果
                long tt = TimeTools.getSystemTime();
                while (uploadFileMaping.size() >= 0 && uploadFileMapComplete.size() < filePaths.size()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (TimeTools.getSystemTime() - tt > 1000 * 2) {
                        break;
                    }
                }

                // A round with nothing pending and an answer for every file ends the retries.
                if (uploadFileMaping.size() <= 0 && uploadFileMapComplete.size() == filePaths.size()) {
                    break;
                }

            }
            MyLog.i(TAG, "---------------------------解除绑定");
            // The same check after the loop decides between creating the lesson and failing with
            // status 3.
            if (uploadFileMaping.size() <= 0 && uploadFileMapComplete.size() == filePaths.size()) {
                UploadSwl mUploadSwl = new UploadSwl(mUserInfo, mPhoneSwlDB, mCourse, mChapter, uploadFileMapComplete, mList);
                // UploadSwl returns the new lesson id as first and its knowledge list as second.
                // An empty id fails the task.
                Pair<String, String> aa = mUploadSwl.run();
                if (TextUtils.isEmpty(aa.first)) {
                    OnStatus(mPhoneSwlDB, mUserInfo, 3, "创建SWL失败", this.progress);
                    taskuUploadResourcesMaps.remove(mPhoneSwlDB.getDirect_id());
                } else {
                    try {
                        // The local clip files and the lesson record are removed once the server
                        // lesson exists, before sharing.
                        deleteChaptereDb(mChapter.getSwlid());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    String result = "";
                    try {
                        // Sharing is judged by the success field of the JSON reply. A thrown error
                        // or bad JSON leaves success false and fails the task.
                        result = SwlApi.swlShareSync(getApplicationContext(), mUserInfo, mCourse.getCourseid(), aa.first, "", "");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        MyLog.e(TAG, "发布结果 : " + throwable.toString());
                    }
                    MyLog.i(TAG, "发布结果 : " + result);
                    boolean success = false;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        success = jsonObject.getBoolean("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (success) {
                        // On success, the draft keeps the server lesson id and knowledge list, and
                        // status 2 sets its progress to 100.
                        mPhoneSwlDB.setSwlid(aa.first);
                        mPhoneSwlDB.setKplist(aa.second);
                        try {
                            ControlDb.getInstance().update(mPhoneSwlDB);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        OnStatus(mPhoneSwlDB, mUserInfo, 2, "同步完成", this.progress);
                        taskuUploadResourcesMaps.remove(mPhoneSwlDB.getDirect_id());
                    } else {
                        OnStatus(mPhoneSwlDB, mUserInfo, 3, "发布失败", this.progress);
                        taskuUploadResourcesMaps.remove(mPhoneSwlDB.getDirect_id());
                    }
                }
            } else {
                OnStatus(mPhoneSwlDB, mUserInfo, 3, "上传资源不完整", this.progress);
                taskuUploadResourcesMaps.remove(mPhoneSwlDB.getDirect_id());
            }
        }
    }

    /**
     * Creates a server course from the draft's poster, introduction and subject under the given
     * name. Returns (-1, null) when the call throws or returns nothing. Returns (SUCCESS, course)
     * after also saving the course locally. Returns (FILE_NOT_EXISTS, null) for the one server
     * message matched below, (HTTP_ERROR, null) for any other refusal, and null when the reply is
     * not valid JSON.
     */
    private Pair<Integer, Course> createCourse(Context context, UserInfo mUserInfo, PhoneSwlDB mPhoneSwlDB, String swl_name) {
        String result = "";
        try {
            result = SwlApi.createCourseSync(context, mUserInfo, mPhoneSwlDB.getPoster(), mPhoneSwlDB.getPoster(), mPhoneSwlDB.getIntroduction(), "0", String.valueOf(mPhoneSwlDB.getSubject()), "0", swl_name, "0", "0");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            MyLog.e(TAG, "createCourseSync : " + throwable.toString());
        }
        if (TextUtils.isEmpty(result)) {
            return Pair.create(-1, null);
        }
        MyLog.i(TAG, "创建分类成功：" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                String data = jsonObject.getString("data");
                Course mCourse = GsonTools.getInstance().fromJson(data, Course.class);
                LocalCourseDb mLocalCourseDb = new LocalCourseDb();
                mLocalCourseDb.LocalCourseDbAddCourse(mCourse);
                try {
                    ControlDb.getInstance().saveLocalCourseDb(mLocalCourseDb);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return Pair.create(SUCCESS, mCourse);
            } else {
                String msg = jsonObject.getString("msg");
                if (msg.equals("该课程名称已存在")) {
                    return Pair.create(FILE_NOT_EXISTS, null);
                } else {
                    return Pair.create(HTTP_ERROR, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(TAG, "JSONException e:" + e.toString());
            return null;
        }
    }

    /**
     * Converts the draft's local knowledge list to cloud knowledge objects, then stores a local
     * lesson record stamped with the current time and the user's name, id, avatar and node sn. The
     * record's name comes from the draft, while swlName fills a later argument.
     */
    private LocalSwlDb saveData(UserInfo mUserInfo, PhoneSwlDB mPhoneSwlDB, LocalCourseDb localCourseDb, String swlName, double progress, OnProgressStatus mOnProgressStatus) {
        long systemTime = TimeTools.getSystemTime();
        String time = TimeTools.toyyyyMMddHHmmss(systemTime);
        List<Knowledge> mKnowledges = SwlTools.LocalKplistToCloudKplist(mUserInfo, localCourseDb, mPhoneSwlDB, mOnProgressStatus);
        LocalSwlDb mLocalSwlDb = SwlTools.addLocalSwlDb(mPhoneSwlDB.getSwl_name(), time,
                mUserInfo.getNickname(), mUserInfo.getUserId(), 1, 1,
                mUserInfo.getAvatar(), mUserInfo.getNodeSn(), "",
                localCourseDb.getSubject(), localCourseDb.getCourseid(), swlName, mKnowledges, "", "", progress, mPhoneSwlDB);
        return mLocalSwlDb;
    }

    /**
     * Clamps progress before saving it on the draft: any status other than 2 at 100 or more shows
     * 99, and status 2 always shows 100. For example, 100 with status 1 becomes 99. The draft id
     * then serves as the upload record id, with type live.
     */
    private void OnStatus(PhoneSwlDB mPhoneSwlDB, UserInfo mUserInfo, int status, String msg, float progress) {
        if (progress >= 100 && status != 2) {
            progress = 99;
        } else if (2 == status) {
            progress = 100;
        }
        mPhoneSwlDB.setProgress(progress);
        try {
            ControlDb.getInstance().update(mPhoneSwlDB);
        } catch (DbException e) {
            e.printStackTrace();
        }
        OnStatus(mPhoneSwlDB.getDirect_id(), mUserInfo, status, msg, progress, "live");
    }

    private void OnStatus(String swlId, UserInfo mUserInfo, int status, String msg, float progress) {
        // Same as the full overload, with type swl.
        OnStatus(swlId, mUserInfo, status, msg, progress, "swl");
    }

    private void OnStatus(String swlId, UserInfo mUserInfo, int status, String msg, float progress, String type) {
        if (status == 3) {
            MyLog.e(TAG, "上传课时:" + msg);
        } else {
            MyLog.i(TAG, "上传课时msg:" + msg);
            MyLog.i(TAG, "上传课时swlId:" + swlId);
        }
        // Rounds to two decimals: 37.456 becomes 3746 after Math.round and 37.46 after the float
        // division.
        if (progress > 0) {
            float i = (float) Math.round(progress * 100) / 100;
            progress = i;
        }
        // Only id, status, progress, message and type are set. The record goes to
        // updataUploadResourceDb with the user id, and the same values are broadcast.
        UploadResourceDb uploadResourceDb = new UploadResourceDb();
        uploadResourceDb.setData(msg);
        uploadResourceDb.setStatus(status);
        uploadResourceDb.setLocalId(swlId);
        uploadResourceDb.setProgress(progress);
        uploadResourceDb.setType(type);
        try {
            ControlDb.getInstance().updataUploadResourceDb(uploadResourceDb, mUserInfo.getUserId());
        } catch (DbException e) {
            e.printStackTrace();
            MyLog.e(TAG, "DbException e:" + e.toString());
        }
        sendBroadcastMsg(uploadResourceDb);
    }

    /**
     * Sends the upload state as a broadcast so any registered receiver can update its display.
     */
    private void sendBroadcastMsg(UploadResourceDb mUploadResourceDb) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPLOAD_SWL_DATA);
        intent.putExtra("localId", mUploadResourceDb.getLocalId());
        intent.putExtra("progress", mUploadResourceDb.getProgress());
        intent.putExtra("data", mUploadResourceDb.getData());
        intent.putExtra("status", mUploadResourceDb.getStatus());
        sendBroadcast(intent);
    }

    /**
     * Deletes the clip resource files of each knowledge point listed in the local lesson's kplist
     * JSON, then deletes the lesson record. If the kplist is not a JSON array, or a knowledge
     * point has no clips, the method returns at that point without deleting the record.
     */
    private void deleteChaptereDb(String id) throws DbException {
        LocalSwlDb mLocalSwlDb = ControlDb.getInstance().getLocalSwlDb(id);
        if (mLocalSwlDb != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(mLocalSwlDb.getKplist());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String knowledgeId = jsonArray.getString(i);
                    // The knowledge id is resolved to a hash id through the info table, and the
                    // hash id is resolved to the stored knowledge JSON.
                    String hashid = ControlDb.getInstance().getLocalknowledgeInfoDb(knowledgeId).getHashid();
                    LocalKnowledgeDb mLocalKnowledgeDb = ControlDb.getInstance().getLocalKnowledgeDb(hashid);
                    Knowledge mKnowledge = GsonTools.getInstance().fromJson(mLocalKnowledgeDb.getLocalData(), Knowledge.class);
                    List<Clips> clips = mKnowledge.getClips();
                    if (clips == null) {
                        return;
                    }
                    for (int l = 0; l < clips.size(); l++) {
                        StreamContent mStreamContent = clips.get(l).getContent();
                        String resource = mStreamContent.getResource();
                        File file = new File(resource);
                        file.delete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ControlDb.getInstance().delete(mLocalSwlDb);
    }

    /**
     * Creates a course named after the current time, with the same numbered-name retries as the
     * upload task. It then creates a lesson on that course from the given knowledge list, shares
     * it, and reports to the handler on the main thread. The handler gets SUCCESS with JSON
     * holding swlid and the kplist array, or -1 with a message or the exception text.
     */
    public void saveChapter(final List<Kplist> kplists, final BelmerexEventHandler handler) {
        // observeOn(Schedulers.io()) moves the map step and its blocking network calls off the
        // calling thread. The result is moved back to the main thread for the handler.
        Observable.just(kplists)
                .observeOn(Schedulers.io())
                .map(new Function<List<Kplist>, Pair<Boolean, String>>() {
                    @Override
                    public Pair<Boolean, String> apply(List<Kplist> arg0) throws Exception {
                        String courseName = "课程" + TimeTools.getCurrentTime();

                        // An empty draft supplies the poster, introduction and subject for course
                        // creation.
                        PhoneSwlDB mPhoneSwlDB = new PhoneSwlDB();
                        UserInfo mUserInfo = AccountHelper.getmUserInfo();
                        Course course = null;
                        for (int i = 0; i < 1000; i++) {
                            if (i == 0) {
                                Pair<Integer, Course> aa = createCourse(getApplicationContext(), mUserInfo, mPhoneSwlDB, courseName);
                                if (aa == null || aa.first == -1) {
                                    return Pair.create(false, "创建失败");
                                } else {
                                    if (aa.first == SUCCESS) {
                                        course = aa.second;
                                        break;
                                    } else {
                                        continue;
                                    }
                                }
                            } else {
                                String tempName = courseName + "(" + i + ")";
                                Pair<Integer, Course> aa = createCourse(getApplicationContext(), mUserInfo, mPhoneSwlDB, tempName);
                                if (aa == null || aa.first == -1) {
                                    return Pair.create(false, "创建课程失败");
                                } else {
                                    if (aa.first == SUCCESS) {
                                        course = aa.second;
                                        break;
                                    } else {
                                        continue;
                                    }
                                }
                            }
                        }
                        // Reached when every numbered name up to 999 was refused.
                        if (course == null) {
                            return Pair.create(false, "创建课程失败");
                        }
                        String json = GsonTools.getInstance().toJson(kplists);
                        JSONArray jsonArray = new JSONArray(json);
                        String kpl = null;
                        try {
                            // The knowledge list is sent as a JSON array together with its count.
                            // A thrown error leaves kpl null and ends in a failure.
                            kpl = SwlApi.CreateSwlSync(mUserInfo, course.getCourseid(), "", "", "", "", "", "", "true", "false", String.valueOf(kplists.size()), "", "", "", jsonArray, "", course.getTitle(), "预习课", "课时" + TimeTools.getCurrentTime(), "", "");
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        if (kpl == null) {
                            return Pair.create(false, "提交课时失败");
                        }
                        // A reply that is not JSON, or that lacks success, throws JSONException
                        // out of map and arrives in onError as -1.
                        JSONObject jsonObject = new JSONObject(kpl);
                        String swlid = "";
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            swlid = data.getString("swlid");
                        } else {
                            return Pair.create(false, "提交课时失败");
                        }
                        try {
                            // The share result is not checked, so a created lesson is reported as
                            // success either way.
                            SwlApi.swlShareSync(getApplicationContext(), mUserInfo, course.getCourseid(), swlid, "", "");
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            MyLog.e(TAG, "发布结果 : " + throwable.toString());
                        }
                        return Pair.create(true, swlid);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Boolean, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Boolean, String> aa) {
                        if (aa.first) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("swlid", aa.second);
                                String json = GsonTools.getInstance().toJson(kplists);
                                JSONArray jsonArray = new JSONArray(json);
                                jsonObject.put("kplist", jsonArray);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The handler receives the new swlid together with the kplists that
                            // were sent, as one JSON string.
                            handler.onBelmerexEventHandler(SUCCESS, jsonObject.toString());
                        } else {
                            handler.onBelmerexEventHandler(-1, aa.second);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handler.onBelmerexEventHandler(-1, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Running download tasks keyed by klgid. The map is static, so it is shared by every instance
     * in the process. Each task removes its entry when run ends.
     */
    public static Map<String, RunDownloadKplist> taskdownloadKplistMap = new Hashtable<>();

    /**
     * Formats download percent with two decimals, for example 37.5 as 37.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * The download record's hash id is the kplist's klgid. A null kplist gives an empty string.
     */
    private String getHashId(Kplist mKplist) {
        if (mKplist == null) {
            return "";
        }
        return mKplist.getKlgid();
    }

    /**
     * Reports a download status three ways: it posts the callback to the handler thread, saves a
     * download record with the klgid and status, and broadcasts the klgid and message. Status 1
     * means running (the message is a percent), 0 means done and -1 means failed.
     */
    private void downloadOnStatus(Kplist mKplist, int status, final String msg, final OnDownloadStatus mOnDownloadStatus) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnDownloadStatus != null) {
                    mOnDownloadStatus.OnStatus(status, msg);
                }
            }
        });

        DownloadKplistDb mDownloadKplistDb = new DownloadKplistDb();
        mDownloadKplistDb.setHashId(getHashId(mKplist));
        mDownloadKplistDb.setStatus(status);
        try {
            ControlDb.getInstance().saveDownloadKplist(mDownloadKplistDb);
        } catch (DbException e) {
            e.printStackTrace();
            MyLog.i(TAG, "下载知识点列表DbException e:" + e.toString());
        }
        sendBroadcastMsg(mDownloadKplistDb, msg);
    }

    private void sendBroadcastMsg(DownloadKplistDb mDownloadKplistDb, String msg) {
        Intent intent = new Intent();
        intent.setAction(ACTION_DOWNLOAD_KP);
        intent.putExtra("klgid", mDownloadKplistDb.getHashId());
        intent.putExtra("msg", msg);
        sendBroadcast(intent);
    }

    /**
     * Download status callback. It is called on the handler thread through downloadOnStatus, or
     * directly on the caller's thread when the download is already running.
     */
    public interface OnDownloadStatus {
        void OnStatus(int status, String msg);
    }

    /**
     * Starts one download per klgid. A second call for the same klgid only reports status 1 to its
     * own callback. A new task reports waiting, reads user info from UserInfoKeeper and runs on
     * the download pool.
     */
    public void downloadKplist(final Kplist mKplist, final OnDownloadStatus mOnDownloadStatus) {
        MyLog.i(TAG, "调用下载知识点接口");
        if (taskdownloadKplistMap.containsKey(mKplist.getKlgid())) {
            if (mOnDownloadStatus != null) {
                mOnDownloadStatus.OnStatus(1, "正在下载");
            }
        } else {
            downloadOnStatus(mKplist, 1, "等待下载", mOnDownloadStatus);
            final UserInfo mUserInfo = new UserInfo();
            mUserInfo.addAll(UserInfoKeeper.readUserInfo(BelmerexService.this));
            RunDownloadKplist task = new RunDownloadKplist(mUserInfo, mKplist, mOnDownloadStatus);
            DownLoadPoolManager.getInstance().execute(task);
            // The entry is added right after queuing, and the task removes it at the end of run.
            taskdownloadKplistMap.put(mKplist.getKlgid(), task);
        }
    }

    /**
     * Downloads every file a knowledge point refers to, skipping files already present locally,
     * one at a time, then reports done or failed through downloadOnStatus.
     */
    private class RunDownloadKplist implements Runnable {

        private Kplist mKplist;
        private UserInfo mUserInfo;
        private OnDownloadStatus mOnDownloadStatus;
        /**
         * Every file to fetch, keyed by server path. true means the path belongs under /resource/
         * and gets that prefix if it lacks it; false means the path is used as given. A path seen
         * twice is stored once, with the flag from its last entry.
         */
        private Map<String, Boolean> pathMap = new Hashtable<>();
        private boolean downloading = false;

        public RunDownloadKplist(UserInfo mUserInfo, Kplist mKplist, OnDownloadStatus mOnDownloadStatus) {
            this.mKplist = mKplist;
            this.mUserInfo = mUserInfo;
            this.mOnDownloadStatus = mOnDownloadStatus;
        }

        @Override
        public void run() {
            String poster = mKplist.getPoster();
            MyLog.i(TAG, "图片:" + poster);
            if (!TextUtils.isEmpty(poster)) {
                pathMap.put(poster, false);
            }
            String video_url = mKplist.getVideo_url();
            MyLog.i(TAG, "视频：" + video_url);
            if (!TextUtils.isEmpty(video_url)) {
                pathMap.put(video_url, true);
            }
            String assist_url = mKplist.getAssist_url();
            MyLog.i(TAG, "pdf:" + assist_url);
            if (!TextUtils.isEmpty(assist_url)) {
                pathMap.put(assist_url, true);
            }

            List<Clips> clipsList = mKplist.getClips();
            for (int i = 0; i < clipsList.size(); i++) {
                Clips mClips = clipsList.get(i);
                String thumbnail = mClips.getThumbnail();
                MyLog.i(TAG, "知识元缩略图:" + thumbnail);
                if (!TextUtils.isEmpty(thumbnail)) {
                    pathMap.put(thumbnail, false);
                }
                StreamContent mStreamContent = mClips.getContent();
                String path = mStreamContent.getPath();
                MyLog.i(TAG, "知识元视频path:" + path);
                if (!TextUtils.isEmpty(path)) {
                    pathMap.put(path, true);
                }

                String resource = mStreamContent.getResource();
                MyLog.i(TAG, "知识元视频resource:" + resource);
                if (!TextUtils.isEmpty(resource)) {
                    pathMap.put(resource, true);
                }

                Slide mSlide = mStreamContent.getSlide();
                String file = mSlide.getFile();
                MyLog.i(TAG, "知识元 pdf file:" + file);
                if (!TextUtils.isEmpty(file)) {
                    pathMap.put(file, true);
                }
                for (Cuepoint mCuepoint : mSlide.getCuepoint()) {
                    String imgPath = mCuepoint.getParams().getImgPath();
                    MyLog.i(TAG, "新增字段 pdf图片路径:" + imgPath);
                    if (!TextUtils.isEmpty(imgPath)) {
                        // Cuepoint images whose path contains /img/ are used as given; all others
                        // go under /resource/.
                        if (imgPath.contains("/img/")) {
                            pathMap.put(imgPath, false);
                        } else {
                            pathMap.put(imgPath, true);
                        }
                    }
                }
            }

            for (String resource : mKplist.getResources()) {
                MyLog.i(TAG, "知识点resources：" + resource);
                // Only bare resource names without a slash are added, all under /resource/.
                if (!TextUtils.isEmpty(resource) && !resource.contains("/")) {
                    pathMap.put(resource, true);
                }
            }
            // Each file counts for 100 units, so 4 files give a total of 400.
            int totalNumber = pathMap.size() * 100;
            final int[] currentNumber = {0};
            boolean[] key = {false};
            for (String path : pathMap.keySet()) {
                downloading = true;

                if (pathMap.get(path)) {
                    if (!path.contains("/resource/")) {
                        path = "/resource/" + path;
                    }
                }
                // The local copy mirrors the server path under app storage. For example, a true
                // entry abc.mp4 maps to storage/resource/abc.mp4 and to the URL base plus
                // /resource/abc.mp4.
                String filePath = FileTools.getAppStoragePath(BelmerexService.this) + path;
                final File file = new File(filePath);
                // A present, non-empty file counts as done without a request. Progress here is
                // whole percent: the second of 4 files gives 2 * 100 * 100 / 400 = 50.
                if (file.exists() && file.length() > 0) {
                    currentNumber[0]++;
                    int progress = currentNumber[0] * 100 * 100 / totalNumber;
                    MyLog.i(TAG, "完成下载：" + progress + "%");
                    downloadOnStatus(mKplist, 1, progress + "%", mOnDownloadStatus);
                } else {
                    MyLog.i(TAG, "下载地址：" + getString(R.string.cloud_base_url) + path);
                    // An xUtils GET that sends the user info as a body parameter and saves the
                    // reply straight to the local path.
                    RequestParams mRequestParams = new RequestParams(getString(R.string.cloud_base_url) + path);
                    mRequestParams.addBodyParameter("userinfo", mUserInfo.getUserInfoJson());
                    mRequestParams.setSaveFilePath(filePath);
                    // Set before the request and cleared in onFinished. The loop below polls it
                    // every 200 ms, so files download one at a time.
                    key[0] = true;
                    x.http().get(mRequestParams, new Callback.ProgressCallback<File>() {
                        @Override
                        public void onSuccess(File result) {
                            MyLog.i(TAG, "下载完成:" + result.getPath());
                            currentNumber[0]++;
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            MyLog.e(TAG, "文件下载:" + ex.toString());
                            // A failed download deletes the partial file, so a later attempt
                            // fetches it again instead of skipping it as present.
                            file.delete();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            MyLog.i(TAG, "onCancelled");
                        }

                        @Override
                        public void onFinished() {
                            MyLog.i(TAG, "onFinished");
                            key[0] = false;
                        }

                        @Override
                        public void onWaiting() {
                            MyLog.i(TAG, "onWaiting");
                        }

                        @Override
                        public void onStarted() {
                            MyLog.i(TAG, "onStarted");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {
                            // Overall percent counts finished files plus the current fraction.
                            // With 1 of 4 files done and half of the next loaded, it is (100 + 50)
                            // * 100 / 400 = 37.5, shown as 37.50%.
                            float mProgress = ((currentNumber[0] * 100) + (float) (current * 100) / total) * 100 / totalNumber;
                            final String progress = decimalFormat.format(mProgress);
                            MyLog.i(TAG, "下载中：" + mProgress + "%");
                            downloadOnStatus(mKplist, 1, progress + "%", mOnDownloadStatus);
                        }
                    });
                }
                while (key[0]) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            MyLog.i(TAG, "currentNumber[0]:" + currentNumber[0]);
            MyLog.i(TAG, "totalNumber:" + totalNumber);

            // Success needs every file either present or downloaded. With no files at all, both
            // sides are 0, so it reports done.
            if (currentNumber[0] * 100 == totalNumber) {
                downloadOnStatus(mKplist, 0, "完成下载", mOnDownloadStatus);
            } else {
                downloadOnStatus(mKplist, -1, "下载失败", mOnDownloadStatus);
            }
            // Removing the entry lets a later downloadKplist call run the same klgid again.
            if (taskdownloadKplistMap.containsKey(mKplist.getKlgid())) {
                taskdownloadKplistMap.remove(mKplist.getKlgid());
            }
        }
    }
}

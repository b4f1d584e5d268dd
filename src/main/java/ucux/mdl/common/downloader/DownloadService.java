/*
 * Runs file downloads as an Android started service and shows their progress in notifications.
 * startDownload and stopDownload send intents that onStartCommand handles: a start records the
 * task by remote URL and hands it to the OSS or the common download manager, and a stop halts it
 * there. The shared DownloadListener posts progress, error and completion events on the EventBus,
 * then updates that task's notification. When a download finishes, the listener can install an APK
 * or open the file. mTaskParamsMap and mNotifyIdMap, both keyed by remote URL, hold state between
 * these callbacks.
 */
package ucux.mdl.common.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import halo.android.pig.app.PigNotification;
import halo.common.android.util.Util_apkKt;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

import ucux.core.app.CoreApp;
import ucux.entity.common.fileshare.FileEntity;
import ucux.mdl.common.R;
import ucux.mdl.common.downloader.expose.DownErrorEvent;
import ucux.mdl.common.downloader.expose.DownProgressEvent;
import ucux.mdl.common.downloader.expose.TaskParams;

public class DownloadService extends Service {

    private static final String ACTION_START = "UCUX.APP.ACTION_START";
    private static final String ACTION_STOP = "UCUX.APP.ACTION_STOP";
    private static final String EXTRA_REMOTE_URL = "extra_remote_url";
    private static final String EXTRA_TASK = "extra_task";

    public static final String DOWNLOAD_CHANNEL_ID = "DOWNLOAD_CHANNEL_ID";
    public static final String DOWNLOAD_CHANNEL_NAME = "文件下载";

    public static final String TAG_DOWN_PROGRESS_EVENT = "tag_down_progress_event";
    public static final String TAG_DOWN_ERROR_EVENT = "tag_down_error_event";
    public static final String TAG_DOWN_COMPLETE_EVENT = "tag_down_complete_event";

    /**
     * Set in init from onCreate, so it exists before any intent or listener callback uses it.
     */
    private NotificationManager mNotifyManager;
    /**
     * One builder serves every task; each callback sets title, text and progress again before
     * build, so values from another URL do not carry over.
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Notification id per remote URL; getNotifyId fills it and cancelNotify clears it.
     */
    private Map<String, Integer> mNotifyIdMap = new HashMap<>();
    /**
     * Tasks that are running, keyed by remote URL; the listener callbacks look up display name,
     * notify and auto-open flags here.
     */
    private Map<String, TaskParams> mTaskParamsMap = new HashMap<>();

    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onProgress(String remoteUrl, double progress) {
            // The event is posted before any check, so subscribers still receive progress for URLs
            // that have no task entry or no notification.
            DownProgressEvent event = new DownProgressEvent(remoteUrl, progress);
            EventBus.getDefault().post(event, TAG_DOWN_PROGRESS_EVENT);

            if (TextUtils.isEmpty(event.url)) {
                return;
            }

            // A progress of 1 or more is not drawn; the final notification is built by onComplete.
            if (event.progress >= 1) {
                return;
            }

            TaskParams task = mTaskParamsMap.get(event.url);
            if (task == null) {
                return;
            }

            if (task.isShowNotify) {
                // A progress of 0.456 becomes (int) 45.6 = 45 on a bar with a maximum of 100.
                mBuilder.setContentTitle(getFileNameFromUrl(event.url))
                        .setContentText("正在下载中...")
                        .setProgress(100, (int) (event.progress * 100), false);
                showNotification(getNotifyId(event.url), DOWNLOAD_CHANNEL_ID, DOWNLOAD_CHANNEL_NAME, mBuilder.build(), PigNotification.getIMPORTANCE_LOW());
            }
        }

        @Override
        public void onError(String remoteUrl, Throwable error) {
            DownErrorEvent event = new DownErrorEvent(remoteUrl, error);
            EventBus.getDefault().post(event, TAG_DOWN_ERROR_EVENT);

            if (TextUtils.isEmpty(event.url)) {
                return;
            }

            TaskParams task = mTaskParamsMap.get(event.url);
            if (task == null) {
                return;
            }

            if (task.isShowNotify) {
                // setProgress(0, 0, false) removes the progress bar so only the failure text
                // shows.
                mBuilder.setContentTitle(getFileNameFromUrl(event.url))
                        .setContentText("下载失败")
                        .setProgress(0, 0, false);

                showNotification(getNotifyId(event.url), DOWNLOAD_CHANNEL_ID, DOWNLOAD_CHANNEL_NAME, mBuilder.build(), PigNotification.getIMPORTANCE_HIGH());
                // The failure notice stays visible for about three seconds before cancelNotify
                // removes it.
                cancelNotify(event.url);
            }

            // The task is dropped only after getFileNameFromUrl has read its display name above;
            // removing it earlier would turn the title into the default channel name.
            mTaskParamsMap.remove(event.url);
        }

        @Override
        public void onComplete(String remoteUrl) {
            EventBus.getDefault().post(remoteUrl, TAG_DOWN_COMPLETE_EVENT);

            if (TextUtils.isEmpty(remoteUrl)) {
                return;
            }

            TaskParams task = mTaskParamsMap.get(remoteUrl);
            if (task == null) {
                return;
            }

            if (task.isShowNotify) {
                mBuilder.setContentTitle(getFileNameFromUrl(remoteUrl))
                        .setContentText("下载完成")
                        .setProgress(0, 0, false);

                showNotification(getNotifyId(remoteUrl), DOWNLOAD_CHANNEL_ID, DOWNLOAD_CHANNEL_NAME, mBuilder.build(), PigNotification.getIMPORTANCE_HIGH());
                cancelNotify(remoteUrl);
            }

            // A local path ending in "apk" goes to the installer, and any other file goes to the
            // app's file-open delegate; both run after the notification is posted.
            if (task.isAutoOpen) {
                if (task.localUrl.endsWith("apk")) {
                    Util_apkKt.installApp(DownloadService.this, task.localUrl);
                } else {
                    CoreApp.Companion.instance().getFuncDelegate().openFile(DownloadService.this, task.localUrl);
                }
            }

            mTaskParamsMap.remove(remoteUrl);
        }
    };

    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getAction()) {
                case ACTION_START:
                    // Type 1 is sent to OssDownloadManager with a FileEntity; every other type
                    // goes to CommonDownloadManager with the plain URLs.
                    TaskParams t = (TaskParams) intent.getSerializableExtra(EXTRA_TASK);
                    // The task must be stored before the manager starts, so callbacks that arrive
                    // early can find its flags.
                    mTaskParamsMap.put(t.remoteUrl, t);
                    if (t.type == 1) {
                        FileEntity file = new FileEntity(t.remoteUrl, t.localUrl);
                        OssDownloadManager.getInstance().start(file, mDownloadListener);
                    } else {
                        CommonDownloadManager.getInstance().start(t.remoteUrl, t.localUrl, mDownloadListener);
                    }
                    break;
                case ACTION_STOP:
                    String remoteUrl = intent.getStringExtra(EXTRA_REMOTE_URL);
                    // A stop for a URL that has no entry here does nothing, which covers tasks
                    // that already completed or failed.
                    TaskParams task = mTaskParamsMap.get(remoteUrl);
                    if (task == null) {
                        break;
                    }
                    if (task.type == 1) {
                        OssDownloadManager.getInstance().stop(task.remoteUrl);
                    } else {
                        CommonDownloadManager.getInstance().stop(task.remoteUrl);
                    }
                    if (task.isShowNotify) {
                        cancelNotify(task.remoteUrl);
                    }
                    mTaskParamsMap.remove(remoteUrl);
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void init() {
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(this, DOWNLOAD_CHANNEL_ID);
        mBuilder.setContentTitle(DOWNLOAD_CHANNEL_NAME)
                .setContentText("正在下载中...")
                .setTicker("开始下载")
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.app_logo);
    }

    /**
     * Only packs the task into an intent; all of the work happens later in onStartCommand.
     */
    public static void startDownload(Context context, TaskParams task) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_START);
        intent.putExtra(EXTRA_TASK, task);
        context.startService(intent);
    }

    public static void stopDownload(Context context, String remoteUrl) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_STOP);
        intent.putExtra(EXTRA_REMOTE_URL, remoteUrl);
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reuses the id a URL already has, so progress updates replace one notification instead of
     * stacking new ones.
     */
    private int getNotifyId(String remoteUrl) {
        if (mNotifyIdMap.containsKey(remoteUrl)) {
            return mNotifyIdMap.get(remoteUrl);
        }

        int nid = remoteUrl.hashCode();
        // Collisions are resolved by probing upward: if URL A holds 123 and URL B also hashes to
        // 123, B gets 124.
        while (mNotifyIdMap.containsValue(nid)) {
            nid++;
        }

        mNotifyIdMap.put(remoteUrl, nid);
        return nid;
    }

    private String getFileNameFromUrl(String remoteUrl) {
        TaskParams task = mTaskParamsMap.get(remoteUrl);
        String name = task != null ? task.fileDisplayName : null;
        // Falls back to the channel name when the task is gone or has no display name.
        return TextUtils.isEmpty(name) ? DOWNLOAD_CHANNEL_NAME : name;
    }

    private void showNotification(int notifyId, String channelId, String channelName, Notification notification, int importance) {
        PigNotification.ensureNotificationChannel(getApplicationContext(), channelId, channelName, importance);
        mNotifyManager.notify(notifyId, notification);
    }

    private void cancelNotify(String remoteUrl) {
        // The Runnable runs three seconds later on the looper of the thread that calls this.
        // Because the id map entry is still present then, getNotifyId returns the same id that was
        // shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotifyManager.cancel(getNotifyId(remoteUrl));
                mNotifyIdMap.remove(remoteUrl);
            }
        }, 3000);
    }
}

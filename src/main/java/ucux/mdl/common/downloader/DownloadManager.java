/*
 * Base for managers that keep one DownloadTask per remote URL in a concurrent map and share one
 * thread pool. Mediators report through mGlobalDownloadListener, which forwards each event to that
 * task's own listener and removes the task on error or completion, so isDownloading turns false
 * once a download ends. stop halts the mediator and drops the task without any callback.
 */
package ucux.mdl.common.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class DownloadManager {
    private static final int MAX_POOL_SIZE = 5;
    private static final int INITIAL_POOL_SIZE = 3;
    private static final long KEEP_ALIVE_TIME = 60L;
    Map<String, DownloadTask> mTasks = new ConcurrentHashMap<>();
    ThreadPoolExecutor mExecutor;

    DownloadListener mGlobalDownloadListener = new DownloadListener() {
        @Override
        public void onProgress(String assetUrl, double progress) {
            // The task is looked up when the event is delivered, so events for a URL no longer in
            // the map reach no listener.
            DownloadTask downloadTask = mTasks.get(assetUrl);
            if (downloadTask != null && downloadTask.listener != null) {
                downloadTask.listener.onProgress(assetUrl, progress);
            }
        }

        @Override
        public void onError(String assetUrl, Throwable throwable) {
            DownloadTask downloadTask = mTasks.get(assetUrl);
            if (downloadTask != null && downloadTask.listener != null) {
                downloadTask.listener.onError(assetUrl, throwable);
            }
            mTasks.remove(assetUrl);
        }

        @Override
        public void onComplete(String assetUrl) {
            DownloadTask downloadTask = mTasks.get(assetUrl);
            if (downloadTask != null && downloadTask.listener != null) {
                downloadTask.listener.onComplete(assetUrl);
            }
            mTasks.remove(assetUrl);
        }
    };

    DownloadManager() {
        // Three core threads and at most five, but with an unbounded queue the pool does not grow
        // past the core count; keep-alive is 60 milliseconds, and allowCoreThreadTimeOut lets core
        // threads exit after that idle time too.
        mExecutor = new ThreadPoolExecutor(INITIAL_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        mExecutor.allowCoreThreadTimeOut(true);
    }

    static class DownloadTask {
        private DownloadMediator mediator;
        private DownloadListener listener;

        DownloadTask(DownloadMediator mediator, DownloadListener listener) {
            this.mediator = mediator;
            this.listener = listener;
        }

        public void start() {
            mediator.start();
        }

        public void stop() {
            mediator.stop();
        }
    }

    public boolean isDownloading(String remoteUrl) {
        return mTasks.containsKey(remoteUrl);
    }

    public void stop(String remoteUrl) {
        if (mTasks.containsKey(remoteUrl)) {
            mTasks.get(remoteUrl).stop();
            mTasks.remove(remoteUrl);
        }
    }
}

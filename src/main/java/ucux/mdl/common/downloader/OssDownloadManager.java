/*
 * Starts OSS-backed downloads as a singleton. Each start builds a database recorder, an OSS
 * requester and a mediator, registers the task under its remote URL, then runs it on the shared
 * executor.
 */
package ucux.mdl.common.downloader;

import ucux.entity.common.fileshare.FileEntity;

public class OssDownloadManager extends DownloadManager {

    /**
     * The holder class creates the instance lazily the first time this is called, and the JVM's
     * class initialisation makes that creation happen only once.
     */
    public static OssDownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    private OssDownloadManager() {
    }

    public void start(final FileEntity entity, final DownloadListener listener) {
        // A second start for a URL already in mTasks is ignored.
        if (mTasks.containsKey(entity.getRemoteUrl())) {
            return;
        }

        LocalDBRecorder recorder = new LocalDBRecorder(entity.getLocalUrl());
        RemoteOssRequester requester = new RemoteOssRequester(entity);
        final DownloadMediator mediator = new DownloadMediator(mExecutor, requester, recorder, mGlobalDownloadListener);
        final DownloadTask task = new DownloadTask(mediator, listener);
        mTasks.put(entity.getRemoteUrl(), new DownloadTask(mediator, listener));
        // The task runs on mExecutor, so start returns without waiting for the download.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.start();
            }
        });
    }

    private static class SingletonHolder {
        private static OssDownloadManager instance = new OssDownloadManager();
    }

}

/*
 * Singleton manager that starts at most one download per remote URL, pairing a LocalDBRecorder and
 * a RemoteOkHttpRequester in a mediator whose events go through the shared global listener.
 */
package ucux.mdl.common.downloader;

public class CommonDownloadManager extends DownloadManager {

    private CommonDownloadManager() {

    }

    public static CommonDownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    public void start(String remoteUrl, String localUrl, final DownloadListener listener) {
        if (mTasks.containsKey(remoteUrl)) {
            return;
        }
        AbsLocalRecorder localTask = new LocalDBRecorder(localUrl);
        AbsRemoteRequester remoteTask = new RemoteOkHttpRequester(remoteUrl);
        final DownloadMediator mediator = new DownloadMediator(mExecutor, remoteTask, localTask, mGlobalDownloadListener);
        final DownloadTask task = new DownloadTask(mediator, listener);
        mTasks.put(remoteUrl, new DownloadTask(mediator, listener));
        // task.start only queues the mediator's runnable on this same executor, so the transfer
        // itself runs as a second pool task.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.start();
            }
        });
    }

    private static class SingletonHolder {
        private static CommonDownloadManager instance = new CommonDownloadManager();
    }
}

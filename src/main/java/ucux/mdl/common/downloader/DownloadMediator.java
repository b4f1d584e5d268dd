/*
 * Runs one resumable download on a pool thread: it resolves the file size, checks whether the
 * target already exists, splits the file into byte-range blocks and has the remote requester write
 * each block in turn into a temporary .downloading file, renamed to the local path at the end. The
 * local recorder persists the file record and its blocks so a later start resumes from the bytes
 * already written. Events are posted through a Handler on the main looper, so listeners run on the
 * Android main thread. The volatile isStop flag set by stop is polled between blocks and reads to
 * end a run.
 */
package ucux.mdl.common.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import ucux.entity.common.fileshare.DownFile;
import ucux.entity.common.fileshare.DownFileBlock;

public class DownloadMediator implements IDownMediator {
    private static final String TAG = "DownloadMediator";
    private static final String DOWNLOAD_SUFFIX = ".downloading";// 下载临时文件的后缀
    private static final int MAX_BLOCK_COUNT = 3;// 最多允许分块的个数
    private static final long MIN_BLOCK_SIZE = 102400L;// 最小分块尺寸:100KB
    private Executor mExecutor;
    private EventHandler mEventHandler;
    private AbsRemoteRequester mRemoteTask;
    private AbsLocalRecorder mLocalTask;
    private volatile boolean isStop;
    private long lastTime;
    /**
     * Bytes counted toward progress for the whole file, not this run alone: reset each run, then
     * seeded with the amount already saved when resuming.
     */
    private long mBytesWritten;


    /**
     * Registers itself with both the requester and the recorder, which read the URLs and the stop
     * flag back through it.
     */
    DownloadMediator(Executor executor, AbsRemoteRequester remoteTask, AbsLocalRecorder localTask, DownloadListener downloadListener) {
        mExecutor = executor;
        mRemoteTask = remoteTask;
        mRemoteTask.setMediator(this);
        mLocalTask = localTask;
        mLocalTask.setMediator(this);
        mEventHandler = new EventHandler(Looper.getMainLooper(), downloadListener);
    }

    /**
     * Replaces the local path's extension with the suffix, e.g. /sd/a.pdf becomes
     * /sd/a.downloading; a path without any dot gets the suffix appended.
     */
    private String getDownloadingLocalUrl() {
        String localUrl = getLocalUrl();
        int index = localUrl.lastIndexOf(".");
        if (index < 0) {
            return localUrl + DOWNLOAD_SUFFIX;
        }
        return localUrl.substring(0, index) + DOWNLOAD_SUFFIX;
    }

    public void start() {
        mExecutor.execute(new DownloadRunnable());
    }

    /**
     * Makes missing parent directories and an empty file; an existing partial file is left as it
     * is so resumed blocks write into it.
     */
    private void createFile(String fileUrl) throws IOException {
        File file = new File(fileUrl);
        if (!file.exists()) {
            File dirFile = file.getParentFile();
            if (!dirFile.exists()) {
                boolean isMkDirs = dirFile.mkdirs();
                Log.d(TAG, "make dirs:" + isMkDirs);
            }
            boolean isCreateFile = file.createNewFile();
            Log.d(TAG, "createRecyclerAdapter file:" + isCreateFile);
        }
    }

    /**
     * Runs once the block loop ends, either after every block or after a stop: stopped, it saves
     * the record with each block's bytesWritten so the next run resumes; finished, it renames the
     * file, posts progress 1 and completion, then deletes the block records.
     */
    private void onDownloadCompleted(DownFile downFile) {
        if (isStop) {// 下载意外中断,保存断点数据
            mLocalTask.saveFileRecord(downFile);
        } else {// 下载完成
            // Renamed before the complete callback is posted, so a listener finds the final file.
            renameToLocalUrl();// 重命名文件
            if (mEventHandler != null) {
                mEventHandler.onProgress(mRemoteTask.getUrl(), 1f);
                mEventHandler.onComplete(mRemoteTask.getUrl());
            }
            mLocalTask.deleteFileBlocksRecord(mRemoteTask.getUrl());// 删除文件分块记录
        }
    }

    private void renameToLocalUrl() {
        String downloadingLocalUrl = getDownloadingLocalUrl();
        File file = new File(downloadingLocalUrl);
        if (file.exists()) {
            File newFile = new File(getLocalUrl());
            boolean result = file.renameTo(newFile);
            Log.d(TAG, "rename result:" + result);
        }
    }

    private void onDownloadError(Throwable error) {
        // A complete file already on disk is reported to the listener as progress 1 and
        // completion, not as an error.
        if (error instanceof DownException && ((DownException) error).code == DownException.ERROR_FILE_HAS_EXISTED) {
            mEventHandler.onProgress(mRemoteTask.getUrl(), 1f);
            mEventHandler.onComplete(mRemoteTask.getUrl());
        } else {
            mEventHandler.onError(mRemoteTask.getUrl(), error);
        }
    }

    /**
     * With size/3 at least 100 KB, three equal ranges are made and the last absorbs the remainder,
     * e.g. 1,000,000 gives 0–333332, 333333–666665, 666666–999999; otherwise ranges of 102400
     * bytes are cut, e.g. 250,000 gives 0–102399, 102400–204799, 204800–249999.
     */
    private List<DownFileBlock> makeBlocks(long size) {
        List<DownFileBlock> blocks = new ArrayList<>();
        // A zero-byte file gets no blocks, so the run goes straight to completion.
        if (size == 0) {
            return blocks;
        }
        long blockSize = size / MAX_BLOCK_COUNT;
        if (blockSize < MIN_BLOCK_SIZE) {// 分块尺寸过小,单个分块循环均分
            long start, end;
            for (start = 0; start < size; start += MIN_BLOCK_SIZE) {
                end = start + MIN_BLOCK_SIZE - 1;
                end = Math.min(end, size - 1);
                blocks.add(new DownFileBlock(mRemoteTask.getUrl(), start, end, 0));
            }
        } else {// 多块均分
            for (int index = 0; index < MAX_BLOCK_COUNT; index++) {
                DownFileBlock fileBlock = new DownFileBlock(mRemoteTask.getUrl(),
                        blockSize * index, blockSize * (index + 1) - 1, 0);
                if (index == MAX_BLOCK_COUNT - 1) {// 最后一块
                    fileBlock.setEnd(size - 1);
                }
                blocks.add(fileBlock);
            }
        }
        return blocks;
    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * Besides setting the flag, drops events still queued on the handler; the running thread
     * notices the flag only after its current read or block.
     */
    public void stop() {
        isStop = true;
        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
        }
    }

    public String getRemoteUrl() {
        return mRemoteTask.getUrl();
    }

    public String getLocalUrl() {
        return mLocalTask.getUrl();
    }

    /**
     * Posts progress only below 0.98 and more than 50 ms after the last post, leaving 1 to
     * completion, e.g. 512000 of 1024000 bytes posts 0.5; a zero fileSize returns before any
     * division.
     */
    public void increaseBytesWritten(long additionalBytesWritten, long fileSize) {
        if (fileSize == 0) {
            return;
        }
        mBytesWritten += additionalBytesWritten;
        float progress = (float) mBytesWritten / (float) fileSize;
        if (mEventHandler != null && progress < 0.98 && System.currentTimeMillis() - lastTime > 50) {
            mEventHandler.onProgress(mRemoteTask.getUrl(), progress);
            lastTime = System.currentTimeMillis();
        }
    }

    private class DownloadRunnable implements Runnable {
        @Override
        public void run() {
            // Reset at each run, so a mediator started again after stop begins with a clear flag
            // and a fresh byte count.
            isStop = false;
            mBytesWritten = 0;
            DownFile downFile = mLocalTask.getFileRecord();
            if (downFile == null) {//首次下载
                downFile = new DownFile(getRemoteUrl(), getLocalUrl(), 0, 0);
            }
            //保证下载文件大小
            try {
                long size = downFile.getSize();
                // The server is asked for the size only when the record has none.
                size = size == 0 ? mRemoteTask.getFileSize(getRemoteUrl()) : size;
                downFile.setSize(size);
            } catch (Exception e) {
                onDownloadError(new DownException(e));
                return;
            }
            File localFile = new File(getLocalUrl());
            File downLoadingFile = new File(getDownloadingLocalUrl());
            if (localFile.exists()) {// 已经下载完成(本地已经存在文件)
                if (localFile.length() == downFile.getSize()) {// 文件大小相等
                    onDownloadError(new DownException(DownException.ERROR_FILE_HAS_EXISTED));
                    return;
                } else {
                    localFile.delete();// 删除残缺文件重新下载
                }
            } else {
                if (!downLoadingFile.exists()) {// 首次下载(本地断点文件不存在)
                    mLocalTask.deleteFileRecord(getRemoteUrl());// 删除文件数据库记录
                } else {// 继续下载(本地断点文件存在)
                    // Seeds progress from the saved record, e.g. size 1,000,000 at progress 0.4
                    // adds 400,000, so reports continue from 40%.
                    long bytesWrittenSum = (long) (downFile.getSize() * downFile.getProgress());
                    increaseBytesWritten(bytesWrittenSum, downFile.getSize());
                }
            }
            String downloadingLocalUrl = downLoadingFile.getAbsolutePath();
            try {
                createFile(downloadingLocalUrl);
            } catch (IOException e) {
                onDownloadError(new DownException(DownException.ERROR_CREATE_FILE_FAIL));
                return;
            }
            // Blocks loaded with the record keep their bytesWritten, so each resumes inside its
            // range; new blocks start at zero.
            List<DownFileBlock> fileBlocks = downFile.getBlocks();
            // 分块
            if (fileBlocks == null || fileBlocks.isEmpty()) {
                fileBlocks = makeBlocks(downFile.getSize());
                downFile.setBlocks(fileBlocks);
            }
            // Saved before any bytes move, so the size and block layout are stored even if the run
            // is cut short.
            mLocalTask.saveFileRecord(downFile);//保存文件信息
            for (DownFileBlock fileBlock : fileBlocks) {// 顺序下载每一个分块
                try {
                    // Checked before each block as well as inside downloadBlock, so blocks after a
                    // stop are skipped.
                    if (!isStop) {
                        mRemoteTask.downloadBlock(fileBlock, downloadingLocalUrl, downFile.getSize());
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    // A failed block reports the error and returns without onDownloadCompleted, so
                    // the record is not saved again by this run.
                    e.printStackTrace();
                    onDownloadError(new DownException(e));
                    return;
                }
            }
            onDownloadCompleted(downFile);
        }
    }

    /**
     * Carries events from the download thread to the main looper: each helper sends a Message
     * holding a Value, and handleMessage calls the listener on that looper.
     */
    private class EventHandler extends Handler {
        private static final int EVENT_DOWN_PROGRESS = 0;
        private static final int EVENT_DOWN_ERROR = 1;
        private static final int EVENT_DOWN_COMPLETE = 2;
        private DownloadListener mDownloadListener;

        EventHandler(Looper looper, DownloadListener listener) {
            super(looper);
            mDownloadListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            Value value = (Value) msg.obj;
            switch (msg.what) {
                case EVENT_DOWN_PROGRESS:
                    mDownloadListener.onProgress(value.url, value.progress);
                    break;
                case EVENT_DOWN_ERROR:
                    mDownloadListener.onError(value.url, value.error);
                    break;
                case EVENT_DOWN_COMPLETE:
                    mDownloadListener.onComplete(value.url);
                    break;
                default:
                    break;
            }
        }

        void onProgress(String url, float progress) {
            sendMessage(obtainMessage(EVENT_DOWN_PROGRESS, new Value(url, progress, null)));
        }

        void onComplete(String url) {
            // -1 fills the unused progress slot for completion and error messages.
            sendMessage(obtainMessage(EVENT_DOWN_COMPLETE, new Value(url, -1, null)));
        }

        public void onError(final String url, final Throwable throwable) {
            sendMessage(obtainMessage(EVENT_DOWN_ERROR, new Value(url, -1, throwable)));
        }

        private class Value {
            public String url;
            public float progress;
            public Throwable error;

            Value(String url, float progress, Throwable error) {
                this.url = url;
                this.progress = progress;
                this.error = error;
            }
        }
    }
}

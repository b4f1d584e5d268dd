/*
 * Base for fetching a remote file by byte ranges: subclasses supply the size and a response for a
 * range, and downloadBlock copies that response into the local file at the block's offset.
 * Progress goes both onto the block and to the mediator, whose isStop flag can end the copy early,
 * so setMediator must run before downloadBlock.
 */
package ucux.mdl.common.downloader;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import ucux.entity.common.fileshare.DownFileBlock;

public abstract class AbsRemoteRequester {
    private String mRemoteUrl;
    private IDownMediator mDownMediator;

    public AbsRemoteRequester(String remoteUrl) {
        mRemoteUrl = remoteUrl;
    }

    public void setMediator(IDownMediator downMediator) {
        mDownMediator = downMediator;
    }

    public String getUrl() {
        return mRemoteUrl;
    }

    abstract long getFileSize(String remoteUrl) throws Exception;

    abstract BlockResult getBlockResult(String remoteUrl, long start, long end) throws Exception;

    void downloadBlock(DownFileBlock block, String localUrl, long fileSize) throws Exception {
        // Resumes after what the block already holds, e.g. range 0–102399 with 40960 bytes written
        // requests 40960–102399; once start passes end nothing is requested.
        long start = block.getStart() + block.getBytesWritten();
        long end = block.getEnd();
        if (start > end) {// 已下载完毕
            return;
        }
        BlockResult blockResult = getBlockResult(mRemoteUrl, start, end);
        RandomAccessFile raf = null;
        InputStream inputStream = null;
        try {
            // Only a 206 partial response is written; any other status throws without writing,
            // leaving the block unfinished.
            if (blockResult.getStatusCode() == HttpURLConnection.HTTP_PARTIAL) {
                // Mode rwd writes each content update synchronously to the storage device, and
                // seek places this block's bytes at their own offset in the shared file.
                raf = new RandomAccessFile(new File(localUrl), "rwd");
                raf.seek(start);
                byte[] buffer = new byte[4096];
                int len;
                inputStream = blockResult.getInputStream();
                // The stop flag is checked after each read but before writing, so a stopped copy
                // leaves bytesWritten equal to the bytes actually written.
                while ((len = inputStream.read(buffer)) != -1 && !mDownMediator.isStop()) {
                    raf.write(buffer, 0, len);
                    block.setBytesWritten(block.getBytesWritten() + len);
                    mDownMediator.increaseBytesWritten(len, fileSize);
                }
            } else {
                throw new Exception("Unexpected status code: " + blockResult.getStatusCode());
            }
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status code and body stream of one range request; downloadBlock closes the stream when it is
     * done.
     */
    static class BlockResult {
        final int statusCode;
        final InputStream inputStream;

        BlockResult(int statusCode, InputStream inputStream) {
            this.statusCode = statusCode;
            this.inputStream = inputStream;
        }

        int getStatusCode() {
            return statusCode;
        }

        InputStream getInputStream() {
            return inputStream;
        }
    }
}

package ms.frame.network;

/**
 * request progress listener
 * 请求的进度回调
 */
public interface MSProgressRequestListener {

    /**
     * 请求进度回调
     *
     * @param bytesWritten the bytes written
     * @param contentLength      the content length
     * @param done         if it is done
     */
    void onMsRequestProgress(long bytesWritten, long contentLength, boolean done);
}

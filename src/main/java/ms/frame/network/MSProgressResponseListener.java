package ms.frame.network;

/**
 * response progress listener
 * response的进度回调
 */
public interface MSProgressResponseListener {

    /**
     * 返回进度回调
     *
     * @param bytesRead the bytes read
     * @param contentLength      the content length
     * @param done         if it is done
     */
    void onMsResponseProgress(long bytesRead, long contentLength, boolean done);
}

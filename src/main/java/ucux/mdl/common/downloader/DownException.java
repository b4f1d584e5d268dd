/*
 * Unchecked download error holding either a numeric code or a wrapped cause, whose getMessage
 * turns them into user-facing Chinese text.
 */
package ucux.mdl.common.downloader;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

class DownException extends RuntimeException {
    static final int ERROR_CREATE_FILE_FAIL = 1;
    static final int ERROR_FILE_HAS_EXISTED = 2;
    static final int ERROR_SERVER_404 = 4;
    static final int ERROR_CLIENT_NETWORLD = 5;

    private static final long serialVersionUID = 6614831378835199808L;

    /**
     * Stays -1 when built from a throwable, so getMessage falls through to the cause.
     */
    public int code = -1;

    DownException(int code) {
        super();
        this.code = code;
    }

    DownException(Throwable throwable) {
        super(throwable);
    }

    @Override
    public String getMessage() {
        switch (code) {
            case ERROR_CREATE_FILE_FAIL:
                return "创建文件失败";
            case ERROR_FILE_HAS_EXISTED:
                return "文件已经存在";
        }
        return processMessage(this);
    }

    /**
     * An OSS ClientException cause yields a network hint, and a ServiceException gives a not-found
     * text for 404 or a server-error text with its status; any other cause falls back to
     * RuntimeException's message.
     */
    private String processMessage(Throwable throwable) {
        Throwable throwableCause = throwable.getCause();
        if (throwableCause instanceof ClientException) {
            return "请检查网络环境";
        } else if (throwableCause instanceof ServiceException) {
            ServiceException e = ((ServiceException) throwableCause);
            if (e.getStatusCode() == 404) {
                return "下载文件不存在";
            }
            return "服务器异常:" + e.getStatusCode();
        }
        return super.getMessage();
    }
}

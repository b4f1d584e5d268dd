/*
 * Shared network constants: header keys, the ret codes checked by the ApiCheckResultFunc classes,
 * error codes for permission failures, page sizes and the timeout. RET_DEF_HANDLER is the default
 * listener. It forwards token-invalid and maintenance results to DelegateManager and drops repeats
 * that arrive within one second of the last forwarded call.
 */
package ucux.frame.network;

import java.util.concurrent.TimeUnit;

import ucux.core.content.net.base.ApiResult;
import ucux.core.net.base.OnTokenInvalidListener;
import ucux.frame.delegate.DelegateManager;

public class ApiConfig {

    public static final String KEY_HEADER_CLOUD = "cloud";
    public static final String KEY_HEADER_TOKEN = "token";
    public static final int CODE_RET_SUCCESS = 0;
    public static final int CODE_RET_TOKEN_INVALID = 3;
    public static final int CODE_RET_SERVER_MAINTAIN = 6;
    public static final int CODE_RET_PERMISSION_INVALID = 7;
    /**
     * These error codes are read from getErrCode only when ret equals CODE_RET_PERMISSION_INVALID.
     */
    public static final int CODE_ERROR_USER_MEMBER_INVALID = 7001;
    public static final int CODE_ERROR_NOT_BUY_SERVICE_PACK = 7002;
    public static final int PAGE_SIZE_20 = 20;
    public static final int PAGE_SIZE_100 = 100;
    public static final int API_TIME_OUT = 30; //30秒
    public static final TimeUnit API_TIME_OUT_UNIT = TimeUnit.SECONDS;//超时时间的计量单位，秒

    public static final OnTokenInvalidListener RET_DEF_HANDLER = new OnTokenInvalidListener() {
        long lastExecuteTime = 0;
        long lastApiMaintainTime = 0;
        final Object tokenLock = new Object();

        @Override
        public void onApiTokenInvalid(ApiResult result) {
            synchronized (tokenLock) {
                // Throttle example: token failures at 0, 400 and 1200 ms reach the delegate at 0
                // and 1200 only.
                if (System.currentTimeMillis() - lastExecuteTime >= 1000) {
                    DelegateManager.instance().onTokenInvalidate(result);
                    // The timestamp is taken after the delegate returns, so the one-second window
                    // starts when handling ends.
                    lastExecuteTime = System.currentTimeMillis();
                }
            }
        }

        @Override
        public void onServerMaintain(ApiResult result) {
            if (System.currentTimeMillis() - lastApiMaintainTime >= 1000) {
                DelegateManager.instance().onServerMaintain(result);
                lastApiMaintainTime = System.currentTimeMillis();
            }
        }
    };
}

/*
 * App-wide constants, several of them read from LibApp's platform configs at class load, so LibApp
 * must be initialised before AppConfig is first used. It also builds the IM account name, which
 * depends on the application ID.
 */
package ucux.lib.config;

import ucux.lib.LibApp;

public class AppConfig {


    public final static String DIR_ROOT = LibApp.Companion.instance().getPfConfigs().getDirRoot();
    public final static int MAX_INFO_CONTENT_LENGTH = 1000;
    /**
     * Five days in milliseconds: 5*24*60*60*1000 = 432,000,000, computed in int and within its
     * range.
     */
    public static final long TOKEN_VALID_TIME_MIS = 5 * 24 * 60 * 60 * 1000;
    public final static int SESSION_ID_SYS_MSG = 99;
    public final static int SESSION_ID_FRIEND_REQUEST = 100;
    public final static int SESSION_ID_GROUP_REQUEST_SESSION = 200;
    public final static String SESSION_TITLE_SYS_MSG = "系统通知";
    public final static String SESSION_TITLE_FRIEND_REQUEST = "好友通知";
    public final static String SESSION_TITLE_GROUP_REQUEST = "群组通知";

    public final static String APP_NAME = LibApp.Companion.instance().getPfConfigs().getAppName();
    public final static String APP_NAME_LITE = LibApp.Companion.instance().getPfConfigs().getAppLiteName();
    public final static String APP_USER_CODE = LibApp.Companion.instance().getPfConfigs().getAppUserCode();
    public final static boolean isUCUXApp() {
        return "UCUX.APP".equalsIgnoreCase(LibApp.Companion.instance().getPfConfigs().getApplicationId());
    }

    //是否设置为DEBUG模式
    public static boolean isDebuggable = false;

    public static final String IM_ACCOUNT_CONNECTION = "_";

    public static final String GUIDE_JOIN_WHITELIST_URL = "https://www.school-app.example/whitelist/index.html";
    /**
     * Seven days is 604,800,000 ms, computed in int; it fits because int max is about 2.1 billion.
     */
    public static final long WHITE_LIST_ALERT_TIME_MIS = 1000 * 60 * 60 * 24 * 7;//白名单推广每7天提示一次

    public static final String NO_NETWORK_CONNECTION = "当前无网络连接，请检查您的网络设置。";


    public static final int DEVICE_TYPE_ANDROID = 3;

    public static final String generateIMAccount(long uid) {
        // For the UCUX.APP ID the account is the bare uid. Otherwise, uid 42 with cloud ID c
        // becomes "42_c".
        if (isUCUXApp()) {
            return String.valueOf(uid);
        } else {
            return String.valueOf(uid) + IM_ACCOUNT_CONNECTION + LibApp.Companion.instance().getPfConfigs().getAppCloudId();
        }
    }

}

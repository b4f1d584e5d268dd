/*
 * API version and path segments shared by the environment configs. The Dev, Test and Prd classes
 * extend it and add their own site and database prefix.
 */
package ucux.lib.config;

public class EnvConfig {
    //API版本号
    public static final String API_VERSION = "v3";
    //API path
    //多集团
    public static final String API_PATH_PUBLIC = "public";
    //自有提供
    public static final String API_PATH_ZX = "zx";

    //公共API
    public static final String API_PATH_BASE = "base";
    public static final String API_PATH_DNS = "Dns";

    public static final String API_PATH_INFO = "info";
    public static final String API_PATH_SNS = "sns";

    //集团API
    public static final String API_PATH_FBLOG = "fblog";
    public static final String API_PATH_NVR = "nvr";

    public static final String URL_WX_H5_PAY_DOMAIN = "https://pay.school-app.example";
    /**
     * This test-host page sits in the shared class, so every environment class inherits the same
     * value.
     */
    public static final String URL_SUBSCRIBE_SERVICE_TEST = "https://lapp.test.school-app.example/charge/index.html";

    public static final String API_PATH_EXT = "ext";

    public static final String API_PATH_COURSE = "course";

    public static final String API_PATH_COMMENT = "comment";

    //订单
    public static final String API_PATH_PM = "pm";
    //其它
    public static final String API_PATH_MP = "mp";
}

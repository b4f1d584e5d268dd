/*
 * Supplies the TEST environment. Each API prefix is a fixed string constant, while the push key,
 * push ID and app secret are not stored: each call reads them from LibApp's platform configs. The
 * constructor labels the instance with the TEST enum name and getEnvType reports the same type, so
 * the two stay in step.
 */
package ucux.lib.env;

import ucux.lib.LibApp;

public class AppEnvTest extends AppEnvBase {
    /**
     * Held per instance, unlike the prefixes below. Every prefix constant except CORRELATION_URL
     * adds a service segment and a v3 segment to this same host.
     */
    private String baseUrl = "https://apitest.sample.example/";

    public static final String INFO_PRE_URL = "https://apitest.sample.example/info/v3";

    public static final String FBLOG_PRE_URL = "https://apitest.sample.example/fblog/v3";

    public static final String PUBLIC_PRE_URL = "https://apitest.sample.example/public/v3";

    public static final String AUTH_PRE_URL = "https://apitest.sample.example/auth/v3";

    public static final String BASE_PRE_URL = "https://apitest.sample.example/base/v3";

    public static final String MP_PRE_URL = "https://apitest.sample.example/mp/v3";

    public static final String SNS_PRE_URL = "https://apitest.sample.example/sns/v3";

    /**
     * Points at a separate web host and has no v3 segment, unlike the API prefixes.
     */
    public static final String CORRELATION_URL = "http://h5.test.sample.example/Correlation";

    public static final String PM_PRE_URL = "https://apitest.sample.example/pm/v3";
    public static final String COMMENT_PRE_URL = "https://apitest.sample.example/comment/v3";

    /**
     * AppEnvType does not override toString, so this stores the constant name "TEST".
     */
    public AppEnvTest() {
        appEnvName = AppEnvType.TEST.toString();
    }

    @Override
    public String getQuestionnaire() {
        return "http://hd.test.sample.example/acmobile/ActiveCenter/SampleCircle/index.html?contentjscall=GetVote";
    }

    @Override
    public String getCorrelationUrl() {
        return CORRELATION_URL;
    }

    @Override
    public String getHomeWebPageUrl() {
        return "https://h5test.sample.example/homewebpages";
    }

    @Override
    public String getAuthPreUrl() {
        return AUTH_PRE_URL;
    }

    @Override
    public String getBasePreUrl() {
        return BASE_PRE_URL;
    }

    @Override
    public String getSubscribeServiceUrl() {
        return "https://lapp.test.sample.example/charge/index.html";
    }

    @Override
    public String getMpPreUrl() {
        return MP_PRE_URL;
    }

    @Override
    public String getDbNamePre() {
        return "ux_db_test_";
    }

    /**
     * Not cached: each call reads the test-specific access key, and getPushID the test-specific
     * access ID, from the platform configs.
     */
    @Override
    public String getPushKey() {
        return LibApp.Companion.instance().getPfConfigs().getTestXGAccessKey();
    }

    @Override
    public long getPushID() {
        return LibApp.Companion.instance().getPfConfigs().getTestXGAccessId();
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public AppEnvType getEnvType() {
        return AppEnvType.TEST;
    }

    @Override
    public String getSnsPreUrl() {
        return SNS_PRE_URL;
    }

    @Override
    public String getFBlogPreUrl() {
        return FBLOG_PRE_URL;
    }

    @Override
    public String getDesc() {
        // Fixed parenthesized label that marks this as the test build.
        return "(测试版)";
    }

    @Override
    public String getPublicPreUrl() {
        return PUBLIC_PRE_URL;
    }

    @Override
    public String getPMPreUrl() {
        return PM_PRE_URL;
    }

    @Override
    public String getInfoPreUrl() {
        return INFO_PRE_URL;
    }

    @Override
    public String getCommentPreUrl() {
        return COMMENT_PRE_URL;
    }

    @Override
    public String getAppSecret() {
        // Read from the test-specific config entry on each call, like the push credentials above.
        return LibApp.Companion.instance().getPfConfigs().getTestAppSecret();
    }
}

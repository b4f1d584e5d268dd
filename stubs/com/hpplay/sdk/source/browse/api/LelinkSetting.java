// Stand-in for com.hpplay.sdk.source.browse.api.LelinkSetting (Lebo Lelink casting SDK), written for this
// project's callers: the app id and secret the casting service is set up with.
package com.hpplay.sdk.source.browse.api;

public class LelinkSetting {

    private final String appId;
    private final String appSecret;

    private LelinkSetting(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public static class LelinkSettingBuilder {
        private final String appId;
        private final String appSecret;

        public LelinkSettingBuilder(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }

        public LelinkSetting build() {
            return new LelinkSetting(appId, appSecret);
        }
    }
}

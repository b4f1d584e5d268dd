/*
 * Describes one server environment: subclasses supply the API base and prefix URLs, push
 * credentials, app secret and a database-name prefix. The base class adds shared task-detail URL
 * templates and an app ID read from LibApp's platform configs. The static instance factory maps an
 * AppEnvType to a fresh concrete environment, and appEnvName is a mutable label that subclasses
 * set in their constructors.
 */
package ucux.lib.env;

import ucux.lib.LibApp;

public abstract class AppEnvBase {
    /**
     * Never set by this class; AppEnvTest sets it to "TEST" in its constructor, and setAppEnvName
     * can replace it later.
     */
    protected String appEnvName;

    public abstract AppEnvType getEnvType();

    public abstract String getDesc();

    /**
     * 主干接口地址
     */
    public abstract String getBaseUrl();

    public abstract String getAuthPreUrl();

    public abstract String getBasePreUrl();

    public abstract String getSubscribeServiceUrl();

    public abstract String getMpPreUrl();

    public abstract String getHomeWebPageUrl();

    public abstract String getSnsPreUrl();

    public abstract String getFBlogPreUrl();

    public abstract String getInfoPreUrl();

    public abstract String getPMPreUrl();
    public abstract String getCommentPreUrl();
    public abstract String getPublicPreUrl();

    public abstract String getAppSecret();

    /**
     * Shared by every environment unless a subclass overrides it. Brace tokens such as {gid} and
     * {taskid} stay in the returned string and are not filled in here.
     */
    public String getDNSTaskDetailUrl() {
        return "http://h.test.sample.example/Klb/task-tree/task-detail?gid={gid}&taskid={taskid}";
    }

    public String getDNSSubTaskDetailUrlTeac() {
        return "http://h.test.sample.example/Klb/task-tree/task-id?tasknoid={tasknoid}&mtype={mtype}&gid={gid}";
    }

    public String getDNSSubTaskDetailUrlStu() {
        return "http://h.test.sample.example/Klb/task-tree/task-stu-id?tasknoid={tasknoid}&mtype={mtype}";
    }

    public abstract String getDbNamePre();

    public abstract String getQuestionnaire();
    public abstract String getCorrelationUrl();

    public String getAppEnvName() {
        return appEnvName;
    }

    public void setAppEnvName(String appEnvName) {
        this.appEnvName = appEnvName;
    }

    /**
     * Read from LibApp's platform configs on each call, not from the subclass, so it is the same
     * in every environment.
     */
    public int getAppID() {
        return LibApp.Companion.instance().getPfConfigs().getAppId();
    }

    /* -------------------- XG Push config ---------------------- */
    public abstract String getPushKey();

    public abstract long getPushID();
    /* -------------------- XG Push config ---------------------- */

    public static AppEnvBase instance(AppEnvType type) {
        AppEnvBase appEnv = null;
        switch (type) {
            case DEV:
                appEnv = new AppEnvDev();
                break;
            case TEST:
                appEnv = new AppEnvTest();
                break;
            case PRD:
                appEnv = new AppEnvPRD();
                break;
            case DEF:
                appEnv = new AppEnvDef();
                break;
        }
        return appEnv;
    }
}

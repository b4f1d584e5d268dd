/*
 * Holds one user's persisted login state: uid, token, password, version info, user code, database
 * name, last login time and environment type. In JSON, only appEnvType stands for the environment,
 * because getAppEnv is excluded from serialization. getAppEnv rebuilds an AppEnv from that type
 * whenever the cached one is missing or of a different type.
 */
package ucux.mgr.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.entity.base.AccessToken;
import ucux.entity.base.VersionInfo;
import ucux.lib.envir.AppEnv;

public class AppData {
    /**
     * Sentinel meaning no user is logged in; uid also starts with this value.
     */
    public final static long NO_LAST_LOGIN_UID = -1;

    private long uid = NO_LAST_LOGIN_UID;
    private String token;
    private String psd;
    private VersionInfo ver;
    private String userCode;
    private String dbName;
    private Date lastLoginDate;
    // 2 为正式环境（PRD）
    private int appEnvType = 2;
    private AppEnv appEnv;
    private AccessToken accessToken;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public VersionInfo getVer() {
        return ver;
    }

    public void setVer(VersionInfo ver) {
        this.ver = ver;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPsd() {
        return psd;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }

    @JSONField(serialize = false)
    public AppEnv getAppEnv() {
        // Rebuilds after JSON loading, when appEnv is null, and after setAppEnvType has changed
        // the type.
        if (null == appEnv || appEnv.getType() != appEnvType) {
            appEnv = AppEnv.newInstance(appEnvType);
        }
        return appEnv;
    }

    @JSONField(serialize = false)
    public void setAppEnv(AppEnv appEnv) {
        this.appEnv = appEnv;
        // Keeping the type in step lets the next getAppEnv call reuse this instance.
        this.appEnvType = appEnv.getType();
    }

    public String getDbName() {
        if (TextUtils.isEmpty(dbName)) {
            // Built once as the environment prefix followed by the uid, for example the prefix
            // then 42, and then kept and serialized. It reads the appEnv field directly, not
            // through getAppEnv.
            dbName = appEnv.getDbNamePrefix() + uid;

        }

        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public int getAppEnvType() {
        return appEnvType;
    }

    public void setAppEnvType(int appEnvType) {
        this.appEnvType = appEnvType;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }


}

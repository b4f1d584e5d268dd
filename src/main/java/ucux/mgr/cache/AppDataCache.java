/*
 * Keeps one process-wide AppData for the last logged-in user and persists it as JSON in a per-uid
 * SharedPreferences file. Almost every accessor first calls checkData, which runs loadCache lazily
 * when no AppData is held, so logout only drops the instance and the next read reloads it.
 * loadCache looks up the last login uid and reads that user's JSON. It falls back to a fresh
 * AppData in the last login environment when there is no user, the JSON is empty or cannot be
 * parsed, or the last login is older than five days. Setters change memory only; saveCache writes
 * the JSON and records the uid as the last login.
 */
package ucux.mgr.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.android.pig.content.OnPigSharedPreferenceUpgradeListener;
import halo.android.pig.content.PigSharedPreference;

import java.util.Date;

import org.json.JSONObject;

import ucux.frame.biz.UserBiz;
import ucux.entity.base.AccessToken;
import ucux.entity.base.VersionInfo;
import ucux.entity.relation.user.User;
import ucux.lib.LibApp;
import ucux.lib.envir.AppEnv;

public class AppDataCache {
    public static final String TAG = "AppDataCache";
    //有效缓存时间-5天
    public static final long TOKEN_VALID_TIME_MIS = 5 * 24 * 3600 * 1000;

    private AppData appData;
    private User user;
    private boolean isInitFromLogin = false;

    public static AppDataCache instance() {
        return Holder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance during class initialization, on the first
     * instance() call.
     */
    private static class Holder {
        static final AppDataCache instance = new AppDataCache();
    }

    public boolean isInitFromLogin() {
        return isInitFromLogin;
    }

    public void setInitFromLogin(boolean initFromLogin) {
        isInitFromLogin = initFromLogin;
    }

    /**
     * For uid 42 this gives user_cache_42, and getAppDataKey gives app_data_42 inside that file.
     */
    public static String getFileName(long uid) {
        return "user_cache_" + uid;
    }

    public static String getAppDataKey(long uid) {
        return "app_data_" + uid;
    }

    public void logout() {
        // The next checkData call then reloads from storage instead of reusing the previous user's
        // data.
        appData = null; //每次登出都是一个新的实例
        PBCache.logout();
    }

    public String getAppDataJson(Context context, final long uid) {
        String cacheFileName = getFileName(uid);
        String appDataKey = getAppDataKey(uid);
        // The upgrade callback passes the old and new versions to fixAppDataEnvTypeField; a
        // missing key yields the empty string.
        String json = PigSharedPreference.getPigSharedPreference(context, cacheFileName, 0, new OnPigSharedPreferenceUpgradeListener() {

            @Override
            public void onPigSharedPreferenceUpgrade(@NonNull SharedPreferences sharedPreferences, long oldVersion, long newVersion) {
                fixAppDataEnvTypeField(sharedPreferences, oldVersion, newVersion, uid);
            }
        }).getString(appDataKey, "");

        return json;
    }


    private static final String FIX_TAG = "AppDataEnvType";


    /*
        AppData中的AppEnvType字段，使用`val\var appEnvType:String`，应该为 `appEnvType:int`
     */
    private void fixAppDataEnvTypeField(@NonNull SharedPreferences sharedPreferences, long oldVersion, long newVersion, long currentUid) {
        Log.d(FIX_TAG, "oldVersion=" + oldVersion + "  newVersion=" + newVersion);
        // Runs only when an existing store (oldVersion not 0) moves from 113 or below to above
        // 113. For example, 112 to 120 rewrites the field, while 114 to 120 and 0 to 120 do not.
        if ((newVersion > 113 && oldVersion <= 113) && oldVersion != 0) {
            String appDataKey = getAppDataKey(currentUid);
            try {
                String json = sharedPreferences.getString(appDataKey, "");
                if (TextUtils.isEmpty(json)) {
                    Log.d(FIX_TAG, "不需要升级字段类型,本地无缓存数据");
                } else {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("appEnvType")) {
                        String appEnvTypeStr = jsonObject.getString("appEnvType");//取到AppData中的appEnvType字段
                        jsonObject.remove("appEnvType");
                        // The string value is replaced by an int: TEST 1, PRD 2, DEV 0, DEF 3.
                        if ("TEST".equalsIgnoreCase(appEnvTypeStr)) {
                            jsonObject.put("appEnvType", 1);
                        } else if ("PRD".equalsIgnoreCase(appEnvTypeStr)) {
                            jsonObject.put("appEnvType", 2);
                        } else if ("DEV".equalsIgnoreCase(appEnvTypeStr)) {
                            jsonObject.put("appEnvType", 0);
                        } else if ("DEF".equalsIgnoreCase(appEnvTypeStr)) {
                            jsonObject.put("appEnvType", 3);
                        } else {
                            // An unrecognised name goes to the catch below, which empties the
                            // stored JSON.
                            throw new IllegalArgumentException("无法识别的AppEnvType类型："+appEnvTypeStr);
                        }

                        String newJson = jsonObject.toString();
                        // apply writes to disk asynchronously, but the preferences in memory
                        // already hold the new JSON.
                        sharedPreferences.edit().putString(appDataKey, newJson).apply();
                        Log.d(FIX_TAG, "修复完成。\n oldFieldValue=" + appEnvTypeStr);
                    } else {
                        Log.d(FIX_TAG, "不需要升级字段类型,无对应字段数据");
                    }
                }
            } catch (Exception e) {
                Log.d(FIX_TAG, "修复过程中出现异常，清除本地缓存");
                e.printStackTrace();
                // Any failure, including a JSON parse error or an unknown type, leaves an empty
                // string, so loadCache later reports an empty cache (-2).
                sharedPreferences.edit().putString(appDataKey, "").apply();
            }


        } else {
            Log.d(FIX_TAG, "不需要升级字段类型");
        }
    }

    /**
     * 加载缓存
     *
     * @return 100:成功加载 -1:用户未登录 -2:本地缓存内容为空 -3:字符串转换异常 -404:token超过有效期
     */
    public int loadCache() {
        Log.d(TAG, "loadCache");
        // PBCache holds the last login uid across users; -1 means nobody has logged in yet.
        long lastLoginUID = ucux.mgr.cache.PBCache.getLastLoginUID(AppData.NO_LAST_LOGIN_UID);
        if (lastLoginUID == AppData.NO_LAST_LOGIN_UID) {
            Log.d(TAG, "之前未登陆过");
            appData = new AppData();
            // Every failure branch builds a fresh AppData in the last login environment, so
            // environment getters keep working without a user and checkData's callers never see
            // null.
            appData.setAppEnv(AppEnv.newInstance(PBCache.getLastLoginAppEnv()));
            return -1;
        }


        String json = getAppDataJson(LibApp.Companion.instance(), lastLoginUID);

        if (TextUtils.isEmpty(json)) {
            appData = new AppData();
            appData.setAppEnv(AppEnv.newInstance(PBCache.getLastLoginAppEnv()));
            Log.d(TAG, "本地文件数据为空");
            return -2; //缓存内容为空
        }

        // A null result from toObject ends in -3 below.
        AppData obj = FastJsonKt.toObject(json, AppData.class);
        if (null != obj) {
            //最后登录时间
            long lastLoginDate = UserCache.getLastLoginDate(obj.getUid());
            // The age is taken from UserCache's stored login time, not from AppData.lastLoginDate.
            // A login six days ago gives 518,400,000 ms, which is above the 432,000,000 limit, so
            // the result is -404.
            if (System.currentTimeMillis() - lastLoginDate > TOKEN_VALID_TIME_MIS) {
                //超过有效期取回参数，重新登录
                UserCache.setFirstLoadValue(obj.getUid(), true);
                // The expired JSON stays in storage; only the in-memory state is replaced.
                appData = new AppData();
                appData.setAppEnv(AppEnv.newInstance(PBCache.getLastLoginAppEnv()));
                return -404;
            }

            // Only here does the stored AppData become current; its AppEnv is rebuilt lazily from
            // appEnvType.
            appData = obj;
            Log.d(TAG, "DataJson loaded, uid=" + appData.getUid());
            return 100;
        }

        appData = new AppData();
        appData.setAppEnv(AppEnv.newInstance(PBCache.getLastLoginAppEnv()));
        return -3;
    }

    /**
     * Applies the same checks as loadCache without touching the held appData or setting the
     * first-load flag. It returns null for no login, empty JSON, an expired login or a null parse.
     */
    public AppData loadAppDataCache() {
        long lastLoginUID = ucux.mgr.cache.PBCache.getLastLoginUID(AppData.NO_LAST_LOGIN_UID);
        if (lastLoginUID == AppData.NO_LAST_LOGIN_UID) {

            return null;
        }

        String json = getAppDataJson(LibApp.Companion.instance(), lastLoginUID);

        if (TextUtils.isEmpty(json)) {

            return null; //缓存内容为空
        }

        AppData obj = FastJsonKt.toObject(json, AppData.class);
        if (null != obj) {
            //最后登录时间
            long lastLoginDate = UserCache.getLastLoginDate(obj.getUid());
            if (System.currentTimeMillis() - lastLoginDate > TOKEN_VALID_TIME_MIS) {
                //超过有效期取回参数，重新登录

                return null;
            }

            return obj;
        }

        return obj;
    }

    public void saveCache() {
        // On a cold start this first loads or creates appData.
        checkData();
        Log.d(TAG, "saveCache");

        // Keyed by the current uid, so an instance that is not logged in (uid -1) saves under
        // user_cache_-1 and app_data_-1.
        String cacheFileName = getFileName(appData.getUid());
        String appDataKey = getAppDataKey(appData.getUid());
        Log.d(TAG, "fileName:" + cacheFileName + "  keyName:" + appDataKey);

        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences(cacheFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(appDataKey, FastJsonKt.toJson(appData));
        editor.apply();

        // Only a positive uid becomes the last login, so loadCache finds this file on the next
        // launch; uid 0 or -1 leaves the previous value.
        if (appData.getUid() > 0) {
            Log.d(TAG, "uid = " + appData.getUid());
            PBCache.setLastLoginUID(appData.getUid());
        }

    }

    /**
     * After loadCache, appData is always non-null, because each of its branches assigns it.
     */
    public void checkData() {
        if (null == appData) {
            loadCache();
        }
    }

    public boolean isLogin() {
        checkData();
        // Logged in means a positive uid; the fallback instances keep -1.
        return appData.getUid() > 0;
    }

    public long getUID() {
        checkData();
        return appData.getUid();
    }

    public String getToken() {
        checkData();
        return appData.getToken();
    }

    public void setAccessToken(AccessToken token) {
        checkData();
        // token must be non-null. Its Token, UID and Ver are copied and the login time is stamped
        // now, but nothing is written until saveCache.
        appData.setAccessToken(token);
        appData.setToken(token.Token);
        appData.setUid(token.UID);
        appData.setVer(token.Ver);
        appData.setLastLoginDate(new Date(System.currentTimeMillis()));

    }

    public AccessToken getAccessToken() {
        checkData();
        return appData.getAccessToken();
    }

    public VersionInfo getUpdateVer() {
        checkData();
        return appData.getVer();
    }

    public void setUpdateVer(VersionInfo versionInfo, boolean needSave) {
        checkData();
        appData.setVer(versionInfo);
        // With needSave false, the change stays in memory only.
        if (needSave) {
            saveCache();
        }
    }

    public void setAppEnv(AppEnv appEnv) {
        checkData();
        // Also changes appEnvType, so the URL and push getters follow the new environment; nothing
        // is saved here.
        appData.setAppEnv(appEnv);
    }

    public void setUserCode(String userCode) {
        checkData();
        appData.setUserCode(userCode);
    }

    private void checkUser() {
        // Reloads when no user is cached or the cached one belongs to another uid, for example
        // after a different account logs in. An empty User is used when the database has none, so
        // callers never get null.
        if (null == user || appData.getUid() != user.getUID()) {
            user = UserBiz.getUserDB(appData.getUid());

            if (null == user) {
                user = new User();
            }
        }
    }

    public void setUser(User user) {
        // Not checked against the uid here; getUser replaces it if its UID differs from appData's
        // uid.
        this.user = user;
    }

    public User getUser() {
        checkData();
        checkUser();
        return user;
    }

    public String getTel() {
        checkData();
        checkUser();
        // The phone number comes from the user record, not from AppData.
        return user.getTel();
    }

    public String getUserCode() {
        checkData();
        return appData.getUserCode();
    }

    public String getPassword() {
        checkData();
        return appData.getPsd();
    }

    public void setPassword(String password) {
        checkData();
        appData.setPsd(password);
    }

    public String getAppEnvDesc() {
        checkData();
        // Environment getters go through AppData.getAppEnv, which rebuilds from appEnvType when
        // needed.
        return appData.getAppEnv().getDesc();
    }

    public int getAppEnvType() {
        checkData();
        return appData.getAppEnv().getType();
    }

    public boolean isPrdEnv() {
        checkData();
        return appData.getAppEnv().isPrdEnv();
    }

    public long getPushID() {
        checkData();
        return appData.getAppEnv().getPushID();
    }

    public String getPushKey() {
        checkData();
        return appData.getAppEnv().getPushKey();
    }

    public String getBaseUrl() {
        checkData();
        return appData.getAppEnv().getBaseUrl();
    }

    public String getSubscribeServiceUrl() {
        checkData();
        return appData.getAppEnv().getSubscribeServiceUrl();
    }

    public String getBasePreUrl() {
        checkData();
        return appData.getAppEnv().getBaseUrl();
    }
    public String getQuestionnaireUrl(){
        checkData();
        return appData.getAppEnv().getQuestionnaireUrl();
    }

    public String getDBName() {
        checkData();
        // The name is computed on the first request from the prefix and uid, then kept as stored.
        Log.d(TAG, "dbname=" + appData.getDbName());
        return appData.getDbName();
    }

    public int getAppID() {
        checkData();
        return appData.getAppEnv().getAppId();
    }

    public String getAppSecret() {
        checkData();
        return appData.getAppEnv().getAppSecret();
    }

    public String getHomeWebPageUrl() {
        checkData();
        return appData.getAppEnv().getHomeWebPageUrl();
    }

    public String getDNSTaskDetailUrl() {
        checkData();
        return appData.getAppEnv().getDnsTaskTreeDetailUrl();
    }

    public String getDNSSubTaskDetailUrlStu() {
        checkData();
        return appData.getAppEnv().getDnsTaskTreeDetailStudentUrl();
    }

    public String getDNSSubTaskDetailUrlTeac() {
        checkData();
        return appData.getAppEnv().getDnsTaskTreeDetailTeacherUrl();
    }
}

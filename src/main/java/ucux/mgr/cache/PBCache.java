/*
 * Reads and writes app-wide values that are not tied to one user, all in the one preferences file
 * named by CacheConfig.PB_FILE_NAME. These cover the first-run and version markers, the last
 * login's uid, user code, password and environment, the push token, a pending APK download id and
 * a few cached strings. Every method reopens the file through LibApp.instance() and writes with
 * apply(), so a new value is visible in memory at once while the disk write finishes in the
 * background. The class has no state of its own beyond constants. All shared state is the file
 * itself, which getBoolean and putBoolean also expose for arbitrary keys.
 */
package ucux.mgr.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import halo.common.android.util.Util_apkKt;

import ucux.frame.biz.CommonBiz;
import ucux.lib.LibApp;

/**
 * 记录App启动缓存工具类，
 * 内容包括：本地版本号，是否为第一次使用，最后登录UID，最后登录用户编码
 */

public class PBCache {

    /**
     * Log tag for the debug messages of isFirstRunApp, setFirstAppValue and isNewVersion.
     */
    public static final String TAG = "InitialLoader";


    public static boolean isFirstRunApp() {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reports a first run until setFirstAppValue(false)
        // is called.
        boolean isFirstRun = spf.getBoolean(CacheConfig.PB_KEY_FIRST_RUN_APP, true);
        Log.d(TAG, "第一次使用APP：" + isFirstRun);
        return isFirstRun;
    }

    public static String getServiceTel() {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return spf.getString("ServiceTel", "");
    }

    /**
     * Unlike getServiceTel, returns null rather than an empty string when the PrivacyLink key is
     * absent, so callers must check for null.
     */
    public static String getPrivacyLink() {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return spf.getString("PrivacyLink", null);
    }

    public static void setServiceTel(String value) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("ServiceTel", value);
        editor.apply();
    }

    public static void setFirstAppValue(boolean flag) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(CacheConfig.PB_KEY_FIRST_RUN_APP, flag);
        Log.d(TAG, "更改第一次使用APP标记值：" + flag);
        editor.apply();
    }

    public static long getLastWhiteListCheckTime() {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        // Returns 0 until setLastWhiteListCheckTime has run; the stored value is epoch
        // milliseconds from System.currentTimeMillis().
        return spf.getLong(CacheConfig.PB_KEY_LAST_CHECK_WHITE_LIST_TIME, 0);
    }

    public static void setLastWhiteListCheckTime() {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putLong(CacheConfig.PB_KEY_LAST_CHECK_WHITE_LIST_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * 检测是否存在新版本App，isAutoSave为true且版本不同时更新本地缓存的版本号
     *
     * @param isAutoSave 是否保存当前版本号
     * @return 是否为新版本
     */
    public static boolean isNewVersion(boolean isAutoSave) {
        //是否为新版本
        boolean isNewVersionRes = false;
        // isSame is the only thing that suppresses the save. A positive compareResult leaves both
        // flags false, so the method returns false but still overwrites the cached version with
        // the current one when isAutoSave is true.
        boolean isSame = false;

        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        String lastAppVersion = spf.getString(CacheConfig.PB_KEY_APP_VERSION, "");
        String currentAppVersion = Util_apkKt.getVersionName(LibApp.instance());
        // An empty or missing stored version counts as new. With isAutoSave the current version is
        // then written, so the next call goes through compareVersion instead of this branch.
        if (TextUtils.isEmpty(lastAppVersion)) {
            //本地无版本号数据记录，视为刚安装App，则为新版本
            isNewVersionRes = true;
            Log.d(TAG, "本地无版本号数据记录，视为刚安装App，则为新版本");
        } else {
            int compareResult = CommonBiz.compareVersion(lastAppVersion, currentAppVersion);
            if (compareResult < 0) {
                isNewVersionRes = true;
                Log.d(TAG, "本地缓存版本 < App版本");
            } else if (compareResult == 0) {
                isNewVersionRes = false;
                isSame = true;
                Log.d(TAG, "本地缓存版本 = App版本");
            }
        }

        if (isAutoSave && !isSame) {
            SharedPreferences.Editor editor = spf.edit();
            editor.putString(CacheConfig.PB_KEY_APP_VERSION, currentAppVersion);
            editor.apply();

            Log.d(TAG, "缓存版本号到本地文件：" + currentAppVersion);
        }
        return isNewVersionRes;
    }

    /**
     * 获取最后一次缓存的UID，本地无缓存时取currentProxyUID
     *
     * @param currentProxyUID 本地无缓存时的默认值
     * @return 本地缓存的UID，无缓存时为currentProxyUID
     */
    public static long getLastLoginUID(long currentProxyUID) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        // The fallback applies only while the key has never been written; after logout() the
        // stored -1 is returned instead of currentProxyUID.
        long lastSpfUID = spf.getLong(CacheConfig.PB_KEY_LAST_LOGIN_UUID, currentProxyUID);
        return lastSpfUID;
    }

    public static void setLastLoginUID(long uid) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putLong(CacheConfig.PB_KEY_LAST_LOGIN_UUID, uid);
        editor.apply();
    }

    public static String getLastLoginUserCode() {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return spf.getString(CacheConfig.PB_KEY_LAST_USER_CODE, "");
    }

    public static void setLastLoginUserCode(String userCode) {
        // A null code is stored as an empty string, matching the getter's default, so readers
        // never get null from this key.
        if (userCode == null) {
            userCode = "";
        }

        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(CacheConfig.PB_KEY_LAST_USER_CODE, userCode);
        editor.apply();
    }

    public static String getLastLoginPsd() {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return spf.getString(CacheConfig.PB_KEY_LAST_USER_PSD, "");
    }

    public static void setLastLoginPsd(String psd) {
        // Null becomes an empty string, the same value getLastLoginPsd returns when nothing is
        // stored.
        if (psd == null) {
            psd = "";
        }

        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(CacheConfig.PB_KEY_LAST_USER_PSD, psd);
        editor.apply();
    }

    public static int getLastLoginAppEnv() {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        // Returns 2 when no environment has been stored.
        return spf.getInt(CacheConfig.PB_KEY_LAST_APP_ENV, 2);
    }

    public static void setLastLoginAppEnv(int env) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(CacheConfig.PB_KEY_LAST_APP_ENV, env);
        editor.apply();
    }

    /**
     * Gives generic access to the same app-wide file. The key is not checked against the named
     * keys in CacheConfig, so reusing one of them reads or overwrites that value.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return spf.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    private static final String KEY_IS_SHOWED_QUICK_HELP = "is_show_quick_help";

    /**
     * False until setShowedQuickHelp stores true; nothing in this class writes false to this key.
     */
    public static boolean haveShowedQuickHelp() {
        return getBoolean(KEY_IS_SHOWED_QUICK_HELP, false);
    }

    public static void setShowedQuickHelp() {
        putBoolean(KEY_IS_SHOWED_QUICK_HELP, true);
    }

    public static void setPushToken(String token) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(CacheConfig.PB_KEY_PUSH_TOKEN, token);
        editor.apply();
    }

    public static String getPushToken() {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return spf.getString(CacheConfig.PB_KEY_PUSH_TOKEN, "");
    }

    /**
     * Returned by getDownloadApkId when no id has been stored.
     */
    public static final long NO_DOWNLOAD_APK_TASTK_ID = -1;

    public static long getDownloadApkId() {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return spf.getLong(CacheConfig.PB_DOWNLOAD_ID, NO_DOWNLOAD_APK_TASTK_ID);
    }

    public static void setDownloadApkId(long id) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putLong(CacheConfig.PB_DOWNLOAD_ID, id);
        editor.apply();
    }

    public static final long NO_LAST_LOGIN_UID = -1;

    /**
     * Only resets the stored uid to NO_LAST_LOGIN_UID; the user code, password and environment
     * stay cached.
     */
    public static void logout() {
        setLastLoginUID(NO_LAST_LOGIN_UID);
    }

    /**
     * Like logout(); with clearPwd the remembered password is cleared as well.
     */
    public static void logout(boolean clearPwd) {
        logout();
        if (clearPwd) {
            setLastLoginPsd("");
        }
    }

    public static String getADResponsesTempJson() {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        // The JSON is kept as a raw string and is not parsed here; an empty string is returned
        // when unset.
        return spf.getString("ADResponse", "");
    }

    public static void setADResponsesTempJson(String adResponsesJson) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("ADResponse", adResponsesJson);
        editor.apply();
    }
}

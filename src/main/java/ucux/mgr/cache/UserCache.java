/*
 * Stores per-user settings and small cached objects, keeping each user in their own preferences
 * file named user_cache_ plus the uid. Every method therefore takes the uid first and opens that
 * file through LibApp.instance(). Flags and numbers are stored directly, while objects and lists
 * are turned into JSON with FastJsonKt and kept as strings, with an empty string standing for no
 * value. Getters fall back to defaults when a key is absent, and all writes use apply(). Several
 * keys also carry the uid or another id as a suffix, on top of the per-user file name.
 */
package ucux.mgr.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ucux.entity.common.HomeWebPage;
import ucux.entity.relation.user.UserAddrBookMatchExtApiModel;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.entity.session.blog.Room;
import ucux.lib.LibApp;

/**
 * 用户缓存文件
 */

public class UserCache {

    private static final String TAG = "UserCache";

    /**
     * uid 1001 gives user_cache_1001; the uid is used as given, so -1 still yields a file,
     * user_cache_-1.
     */
    public static String getFileName(long uid) {
        return CacheConfig.USER_CACHE_FILE_NAME_PRE + uid;
    }


    private static String getUserBookFirstUploadFlagKey(long uid) {
        return CacheConfig.USER_BOOK_FIRST_UPLOAD_FLAG + uid;
    }

    public static boolean getUserBookUploadFlag(long uid) {
        // Defaults to true until setUserBookFirstUploadFlag stores another value; the key is the
        // flag constant plus the uid, e.g. user_book_first_upload_flag_1001.
        return LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE).getBoolean(getUserBookFirstUploadFlagKey(uid), true);
    }

    public static void setUserBookFirstUploadFlag(long uid, boolean isFirstFlag) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        String key = getUserBookFirstUploadFlagKey(uid);
        editor.putBoolean(key, isFirstFlag);
        editor.apply();
    }

    private static String getLastLoginDateKey(long uid) {
        return CacheConfig.USER_KEY_LAST_LOGIN_DATE_PRE + uid;
    }

    public static void setLastLoginDate(long uid) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        String key = getLastLoginDateKey(uid);
        // Records the current time in epoch milliseconds; getLastLoginDate returns 0 until this
        // has run once for the uid.
        editor.putLong(key, System.currentTimeMillis());
        editor.apply();
    }

    public static long getLastLoginDate(long uid) {
        return LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE).getLong(getLastLoginDateKey(uid), 0);
    }



    private static String getFirstLoadKey(long uid) {
        return CacheConfig.USER_KEY_FIRST_LOAD_DATA_PRE + uid;
    }

    private static String getUserMsgSettingKey(long uid) {
        return CacheConfig.USER_MSG_SETTING_PRE + uid;
    }

    private static String getRecommadRoomKey(long uid) {
        return CacheConfig.USER_RECOMMAND_ROOM_PRE + uid;
    }

    /**
     * 当前用户是否第一次加入wecat，即第一次获取缓存
     */
    public static boolean isFirstLoadData(long uid) {
        // Defaults to true, so a new user file reports a first load until setFirstLoadValue(uid,
        // false) is called.
        boolean isFirst = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE).getBoolean(getFirstLoadKey(uid), true);
        Log.d(TAG, "第一次加载数据：" + isFirst);
        return isFirst;
    }

    public static boolean isNeedRefreshContactBy201604211(long uid) {
        // Uses a literal key without a uid suffix. It reads true until
        // setIsNeedRefreshContactBy201604211 writes false, and no method here writes true back, so
        // the flag only changes one way.
        boolean isFirst = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE).getBoolean("isNeedRefreshContactBy201604211", true);
        Log.d(TAG, "第一次加载数据：" + isFirst);
        return isFirst;
    }
    public static void setIsNeedRefreshContactBy201604211(long uid) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("isNeedRefreshContactBy201604211", false);
        editor.apply();
    }

    private static String getLastPlayedMinutesKey(long targetID) {
        // The constant lacks a trailing underscore, so one is added: targetID 42 gives
        // last_played_minutes_42, stored inside each user's own file.
        return CacheConfig.USER_KEY_LAST_PLAYED_MINUTES + "_" + targetID;
    }

    public static int getLastPlayedMinutes(long uid,long targetID) {
        // Returns 0 when nothing has been stored for this target.
        return LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE).getInt(getLastPlayedMinutesKey(targetID), 0);
    }

    public static void setLastPlayedMinutes(long uid,long targetID,int minutes) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        edit.putInt(getLastPlayedMinutesKey(targetID),minutes);
        edit.apply();
    }

    public static void setFirstLoadValue(long uid, boolean value) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        String key = getFirstLoadKey(uid);
        editor.putBoolean(key, value);
        Log.d(TAG, "更改第一次加载数据标记值：" + value);
        editor.apply();
    }

    public static UserMsgSetting loadUserMsgSetting(long uid) {
        try {
            SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
            String key = getUserMsgSettingKey(uid);
            String data = spf.getString(key, "");
            // A missing key or an empty string yields null, and any parse failure is caught and
            // also yields null, so callers cannot tell a corrupt value from an absent one.
            if (TextUtils.isEmpty(data))
                return null;

            return FastJsonKt.toObject(data, UserMsgSetting.class);
        } catch (Exception ex) {
            return null;
        }
    }

    public static void saveUserMsgSetting(long uid, UserMsgSetting setting) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        String key = getUserMsgSettingKey(uid);
        String data = FastJsonKt.toJson(setting);

        editor.putString(key, data);
        editor.apply();
    }

    public static void setRecommandRooms(long uid, List<Room> roomList) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        String key = getRecommadRoomKey(uid);
        // A null or empty list is stored as an empty string, which getRecommandRooms turns into a
        // new empty list, so saving null reads back as an empty list.
        String value = (roomList == null || roomList.size() <= 0) ? "" : FastJsonKt.toJson(roomList);
        editor.putString(key, value);
        editor.apply();
    }

    public static List<Room> getRecommandRooms(long uid) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        String key = getRecommadRoomKey(uid);
        String json = spf.getString(key, "");
        if (TextUtils.isEmpty(json))
            return new ArrayList<>();

        // Unlike loadUserMsgSetting, this call has no try/catch, so any exception thrown while
        // parsing reaches the caller.
        return FastJsonKt.toObjectList(json, Room.class);
    }



    public static boolean isLogEnable(long uid) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        // Logging counts as enabled only while this flag is true and the stored auto-close time
        // still lies in the future.
        boolean result = spf.getBoolean(CacheConfig.USER_LOG_ENABLED_KEY, false);

        if (result) {
            //检查是否自动关闭
            long timeSet = spf.getLong(CacheConfig.USER_LOG_DATE_KEY, 0);
            Date dateToClose = new Date(timeSet);

            // If setLogEnable stored a close time one hour ahead, calls within that hour return
            // true and the first call after it returns false. With no stored time, the default 0
            // maps to the epoch, which is past, so the result is false.
            result = dateToClose.after(new Date());

            if (!result) {
                //如果过期，则立即更改为false
                SharedPreferences.Editor editor = spf.edit();
                editor.putBoolean(CacheConfig.USER_LOG_ENABLED_KEY, result);
                editor.apply();
            }
        }

        return result;
    }

    /**
     * Time (ms) of the user's last log upload, 0 when none; written by
     * ucux.core.content.file.LogManager.setUserLastUploadLogTime into the same user file.
     */
    public static long getLastUploadLogTime(long uid) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        return spf.getLong("last_upload_log_time", 0);
    }

    public static void setLogEnable(long uid, boolean result, Date dateToAutoClose) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(CacheConfig.USER_LOG_ENABLED_KEY, result);
        // dateToAutoClose is dereferenced even when result is false, so it must not be null;
        // isLogEnable ignores the date while the flag is false.
        long dateTime = dateToAutoClose.getTime();
        editor.putLong(CacheConfig.USER_LOG_DATE_KEY, dateTime);

        editor.apply();
    }

    public static boolean isAlbumScanBigMode(long uid) {
        // Defaults to false when setAlbumScanMode has never run for this uid.
        return LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE).getBoolean(CacheConfig.USER_KEY_ALBUM_SCAN_MODE, false);
    }

    public static void setAlbumScanMode(long uid, boolean value) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(CacheConfig.USER_KEY_ALBUM_SCAN_MODE, value);
        editor.apply();
    }

    public static void saveUserAddrBookExtInfo(long uid,UserAddrBookMatchExtApiModel model) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // Unlike the list and page setters, a null model is passed to toJson as it is, with no
        // mapping to an empty string.
        editor.putString(CacheConfig.USER_KEY_ADDRBOOK_EXT_INFO, FastJsonKt.toJson(model));
        editor.apply();
    }

    public static UserAddrBookMatchExtApiModel getUserAddrBookExtInfo(long uid) {
        try {
            SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
            String str = spf.getString(CacheConfig.USER_KEY_ADDRBOOK_EXT_INFO, "");
            if (TextUtils.isEmpty(str))
                return null;

            // Any exception, including a parse failure, is swallowed, and the method falls through
            // to return null.
            return FastJsonKt.toObject(str, UserAddrBookMatchExtApiModel.class);
        } catch (Exception e) {

        }

        return null;
    }

    public static List<String> getLatestFileSearchKeywords(long uid) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        String json = spf.getString(CacheConfig.USER_FILE_SEARCH_KEYWORD_LATEST, "");
        if (TextUtils.isEmpty(json))
            return new ArrayList<>();

        // Keywords are stored as one JSON array string; when none are stored the result is a new
        // empty list, not null.
        return FastJsonKt.toObjectList(json, String.class);
    }

    public static void saveLatestFileSearchKeywords(long uid, List<String> keywords) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // The list is saved as given, keeping its order and any duplicates; null or empty clears
        // the stored value to an empty string.
        String value = (keywords == null || keywords.size() <= 0) ? "" : FastJsonKt.toJson(keywords);
        editor.putString(CacheConfig.USER_FILE_SEARCH_KEYWORD_LATEST, value);
        editor.apply();
    }

    public static HomeWebPage getHomeWebPage(long uid) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        String json = spf.getString(CacheConfig.USER_HOME_WEB_PAGE, "");
        // Returns null for a missing or empty value, and saveHomeWebPage(uid, null) stores an
        // empty string, so saving null reads back as null.
        if (TextUtils.isEmpty(json))
            return null;

        return FastJsonKt.toObject(json, HomeWebPage.class);
    }

    public static void saveHomeWebPage(long uid, HomeWebPage page) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        String value = (page == null) ? "" : FastJsonKt.toJson(page);
        editor.putString(CacheConfig.USER_HOME_WEB_PAGE, value);
        editor.apply();
    }

    /**
     * Gives generic flag access on the user's file beside the named keys; any key string may be
     * used, including one of those names.
     */
    public static boolean getBoolean(long uid, String key, boolean defValue) {
        SharedPreferences spf = LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE);
        return spf.getBoolean(key, defValue);
    }

    public static void putBoolean(long uid, String key, boolean value) {
        LibApp.instance().getSharedPreferences(getFileName(uid), Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}

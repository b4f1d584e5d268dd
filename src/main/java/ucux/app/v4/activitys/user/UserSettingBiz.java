/*
 * Keeps the user's message settings in step between the server, a local key/value UserSetting
 * table and UserCache. syncUserSetting fetches the server list; saveUserSettingsDb then replaces
 * the table with it and derives a UserMsgSetting, which is cached per user id and handed to
 * AlarmUtil before the sync time is recorded. Reads go through getUserMsgSettingDB, which tries
 * the cache first and then the table, while filterUnequalUserSettings turns an edited
 * UserMsgSetting into just the changed key/value rows. Two push-state rows live in the same table
 * under fixed IDs 1 and 2, so any full table replace must carry them over.
 */
package ucux.app.v4.activitys.user;

import halo.common.util.Util_collectionKt;
import halo.common.util.Util_stringKt;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import ucux.app.utils.AlarmUtil;
import ucux.entity.dao.UserSettingDao;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.api.UserApi;
import ucux.frame.manager.PolicyManger;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.mgr.db.DBManager;

public class UserSettingBiz {
    /**
     * Fixed row IDs for the two push-state rows; saveUserSettingDB only writes rows with a
     * positive ID, so these IDs are what let the push getters and setters persist.
     */
    private static final long ID_LAST_PUSH_MAX_ID_VALUE = 1;
    private static final long ID_IS_FIRST_GET_PUSH_VALUE = 2;
    private static final String PUSH_LAST_MAX_ID_KEY = "PUSH_LAST_MAX_ID";
    private static final String PUSH_IS_FIRST_GET_KEY = "PUSH_IS_FIRST_GET";
    public static final String FIND_BY_ADDR_BOOK = "IsFindByAddrBook";
    public static final String MATCH_ADDR_BOOK = "IsMatchAddrBook";
    public static final String IsHideTelToStranger = "IsHideTelToStranger";

    /**
     * Keys matched in userSettingsToMsgSetting and emitted by filterUnequalUserSettings; matching
     * uses exact equals, so case counts (RV_STRANGER_MSG starts lowercase).
     */
    public static final String ALLOW_NOTIFI = "IsAllowNotifi";
    public static final String ALLOW_VIBRA = "IsAllowVibra";
    public static final String ALLOW_VOICE = "IsAllowVoice";
    public static final String ALL_DAY = "IsAllDay";
    public static final String RV_TIME_FROM = "RvMsgTimeFrom";
    public static final String RV_TIME_TO = "RvMsgTimeTo";
    public static final String RV_STRANGER_MSG = "rvStrangerMsg";



    /**
     * Saving, the AlarmUtil update and the timestamp all happen inside map, so these side effects
     * run only when the returned Observable is subscribed, and once per emitted list.
     */
    public static Observable<UserMsgSetting> syncUserSetting(){
        return UserApi.getUserSettingAsync()
                .map(new Func1<List<UserSetting>, UserMsgSetting>() {
                    @Override
                    public UserMsgSetting call(List<UserSetting> userSettings) {
                        UserMsgSetting msgSettings = saveUserSettingsDb(userSettings);
                        AlarmUtil.instance().setUserMsgSetting(msgSettings);
                        setSyncTime();
                        return msgSettings;
                    }
                });
    }


    public static void setSyncTime() {
        long uid = AppDataCache.instance().getUID();
        // The policy key embeds the uid; for example, uid 42 gives "policy_user_setting_42", so
        // each account keeps its own sync time.
        PolicyManger.setTime(uid, "policy_user_setting_"+uid);
    }


    public static UserMsgSetting saveUserSettingsDb(List<UserSetting> userSettings) {
        long uid = AppDataCache.instance().getUID();
        // A null or empty server list leaves the table untouched and caches a default
        // UserMsgSetting instead.
        if(Util_collectionKt.isNullOrEmpty(userSettings)){
            UserMsgSetting msgSettings = new UserMsgSetting();
            UserCache.saveUserMsgSetting(uid, msgSettings);
            return msgSettings;
        } else {
            UserSettingDao userSettingdao = DBManager.instance().getDaoSession().getUserSettingDao();
            // Old rows and the two push rows are read before deleteAll wipes the table: the old
            // rows serve as a rollback copy, and the push rows carry push state across the
            // replace.
            List<UserSetting> oldUserSetttings = userSettingdao.loadAll();
            UserSetting lastPushMaxId = getUserSettingDB(PUSH_LAST_MAX_ID_KEY);
            UserSetting isFirstGetPush = getUserSettingDB(PUSH_IS_FIRST_GET_KEY);
            userSettingdao.deleteAll();
            try {
                userSettingdao.insertInTx(userSettings);
                // Re-saving puts the push rows back; saveUserSettingDB skips nulls and
                // non-positive IDs, so a push row that did not exist before is simply not
                // restored.
                saveUserSettingDB(lastPushMaxId);
                saveUserSettingDB(isFirstGetPush);
                UserMsgSetting msgSettings = userSettingsToMsgSetting(userSettings);
                UserCache.saveUserMsgSetting(uid, msgSettings);
                return msgSettings;
            } catch (Exception e) {
                // If the insert fails, the previous rows are re-inserted and their settings
                // cached; when there were no previous rows, a default object is returned without
                // touching the cache.
                if(Util_collectionKt.isNullOrEmpty(oldUserSetttings)){
                    return new UserMsgSetting();
                }else {
                    userSettingdao.insertInTx(oldUserSetttings);
                    UserMsgSetting msgSettings = userSettingsToMsgSetting(oldUserSetttings);
                    UserCache.saveUserMsgSetting(uid, msgSettings);
                    return msgSettings;
                }
            }
        }
    }

    /**
     * Returns the cached settings for the current uid when present; otherwise it rebuilds them
     * from the table without caching them, and returns null when the table is empty, so callers
     * must handle null.
     */
    public static UserMsgSetting getUserMsgSettingDB(){
        long uid = AppDataCache.instance().getUID();
        UserMsgSetting userMsgSetting = UserCache.loadUserMsgSetting(uid);
        if(userMsgSetting != null) return userMsgSetting;
        UserSettingDao userSettingdao = DBManager.instance().getDaoSession().getUserSettingDao();
        List<UserSetting> userSettings = userSettingdao.loadAll();
        if(userSettings != null && userSettings.size() > 0){
            return userSettingsToMsgSetting(userSettings);
        }
        return null;
    }

    /**
     * 把 保存在所数据的 设置转换为目标对象
     */
    private static UserMsgSetting userSettingsToMsgSetting(List<UserSetting> userSettings) {
        // Keys not listed here, such as the two push rows, are skipped, and if a key repeats, the
        // later row wins. For example, rows IsAllowVibra and PUSH_LAST_MAX_ID set only the vibrate
        // flag and leave every other field at its UserMsgSetting default.
        UserMsgSetting msgSettings = new UserMsgSetting();
        for (UserSetting userSetting : userSettings) {
            if(ALL_DAY.equals(userSetting.getKey())){
                msgSettings.setIsAllDay(userSetting.getBooleanValue());
                continue;
            }
            if(ALLOW_NOTIFI.equals(userSetting.getKey())){
                msgSettings.setIsAllowNotifi(userSetting.getBooleanValue());
                continue;
            }


            if(ALLOW_VIBRA.equals(userSetting.getKey())){
                msgSettings.setIsAllowVibra(userSetting.getBooleanValue());
                continue;
            }
            if(ALLOW_VOICE.equals(userSetting.getKey())){
                msgSettings.setIsAllowVoice(userSetting.getBooleanValue());
                continue;
            }
            if(RV_TIME_FROM.equals(userSetting.getKey())){
                msgSettings.setRvMsgTimeFrom(userSetting.getVal());
                continue;
            }

            if(RV_TIME_TO.equals(userSetting.getKey())){
                msgSettings.setRvMsgTimeTo(userSetting.getVal());
                continue;
            }
            if(RV_STRANGER_MSG.equals(userSetting.getKey())){
                msgSettings.setRvStrangerMsg(userSetting.getBooleanValue());
                continue;
            }
        }
        return msgSettings;
    }


    /**
     * 比较传入的新旧UserMsgSetting,过滤出更新的内容
     */
    public static List<UserSetting> filterUnequalUserSettings(UserMsgSetting newSettings,UserMsgSetting oldSettings){
        // A null in either argument yields null rather than an empty list; with both present, an
        // empty list means nothing changed.
        if(newSettings == null || oldSettings == null){
            return null;
        }
        List<UserSetting> userSettings = new ArrayList<>();

        // Example: if old and new differ only in allow-vibrate, going from false to true, the
        // result is one row with key IsAllowVibra and value "true".
        if(newSettings.isIsAllDay() != oldSettings.isIsAllDay()){
            userSettings.add(genUserSetting(ALL_DAY,String.valueOf(newSettings.isIsAllDay())));
        }

        if(newSettings.isIsAllowNotifi() != oldSettings.isIsAllowNotifi()){
            userSettings.add(genUserSetting(ALLOW_NOTIFI,String.valueOf(newSettings.isIsAllowNotifi())));
        }

        if(newSettings.isIsAllowVibra() != oldSettings.isIsAllowVibra()){
            userSettings.add(genUserSetting(ALLOW_VIBRA,String.valueOf(newSettings.isIsAllowVibra())));
        }

        if(newSettings.isIsAllowVoice() != oldSettings.isIsAllowVoice()){
            userSettings.add(genUserSetting(ALLOW_VOICE,String.valueOf(newSettings.isIsAllowVoice())));
        }

        // The time fields are compared as strings, so any textual difference counts as a change
        // and sends the new text as the value.
        if(!newSettings.getRvMsgTimeFrom().equals(oldSettings.getRvMsgTimeFrom())){
            userSettings.add(genUserSetting(RV_TIME_FROM,newSettings.getRvMsgTimeFrom()));
        }

        if(!newSettings.getRvMsgTimeTo().equals(oldSettings.getRvMsgTimeTo())){
            userSettings.add(genUserSetting(RV_TIME_TO,newSettings.getRvMsgTimeTo()));
        }

        if(newSettings.isRvStrangerMsg() != oldSettings.isRvStrangerMsg()){
            userSettings.add(genUserSetting(RV_STRANGER_MSG,String.valueOf(newSettings.isRvStrangerMsg())));
        }

        return userSettings;
    }



    /**
     * Builds an unsaved key/value row with no setting ID assigned, unlike the three-argument
     * overload used for the fixed push rows.
     */
    private static UserSetting genUserSetting(String key,String val){
        UserSetting userSetting = new UserSetting();
        userSetting.setKey(key);
        userSetting.setVal(val);
        return userSetting;
    }

    private static UserSetting genUserSetting(long settingID,String key,String val){
        UserSetting userSetting = genUserSetting(key,val);
        userSetting.setSettingID(settingID);
        return userSetting;
    }

    /**
     * limit(1) keeps only the first match if a key repeats; when no row matches, this returns an
     * unsaved row holding defVal.
     */
    public static UserSetting getUserSettingDB(String key, String defVal) {
        List<UserSetting> userSettings = DBManager.instance().getDaoSession()
                .getUserSettingDao().queryBuilder()
                .where(UserSettingDao.Properties.Key.eq(key)).limit(1).list();
        if (Util_collectionKt.isNullOrEmpty(userSettings)) {
            return genUserSetting(key,defVal);
        } else {
            return userSettings.get(0);
        }
    }



    /**
     * The same lookup, but it returns null when the key is absent so callers can apply their own
     * fallback.
     */
    public static UserSetting getUserSettingDB(String key) {
        List<UserSetting> userSettings = DBManager.instance().getDaoSession()
                .getUserSettingDao().queryBuilder()
                .where(UserSettingDao.Properties.Key.eq(key)).limit(1).list();
        if (Util_collectionKt.isNullOrEmpty(userSettings)) {
            return null;
        }
        return userSettings.get(0);
    }

    /**
     * insertOrReplace overwrites any row with the same ID, and nulls and rows with an ID of 0 or
     * below are ignored silently.
     */
    public static void saveUserSettingDB(UserSetting userSetting) {
        if(userSetting == null) return;
        if(userSetting.getSettingID() <= 0) return;
        DBManager.instance().getDaoSession()
                .getUserSettingDao().insertOrReplace(userSetting);
    }


    /**
     * Always writes row ID 2, so repeated calls overwrite the single push-flag row instead of
     * adding new ones.
     */
    public static void setIsFirstGetPushValue(boolean isFirstGetPush) {
        saveUserSettingDB(genUserSetting(ID_IS_FIRST_GET_PUSH_VALUE,PUSH_IS_FIRST_GET_KEY,String.valueOf(isFirstGetPush)));
    }

    public static boolean getIsFirstGetPushValue(boolean defaultVal) {
        // A missing row or an empty stored value returns defaultVal.
        UserSetting userSetting = getUserSettingDB(PUSH_IS_FIRST_GET_KEY);
        if(userSetting == null || Util_stringKt.isNullOrEmpty(userSetting.getVal())) return defaultVal;
        return userSetting.getBooleanValue();
    }


    public static void setLastPushMaxIdValue(long push_id){
        // Stored as decimal text in row ID 1; for example, 1234 is saved as "1234".
        saveUserSettingDB(genUserSetting(ID_LAST_PUSH_MAX_ID_VALUE,PUSH_LAST_MAX_ID_KEY,String.valueOf(push_id)));
    }

    public static long getLastPushMaxIdValue(long defaultVal) {
        // Any failure, including text that Long.parseLong rejects such as "abc", is logged and
        // falls back to defaultVal.
        try {
            UserSetting userSetting = getUserSettingDB(PUSH_LAST_MAX_ID_KEY);
            if(userSetting == null || Util_stringKt.isNullOrEmpty(userSetting.getVal())) return defaultVal;
            return Long.parseLong(userSetting.getVal());
        } catch (Exception e) {
            e.printStackTrace();
            return defaultVal;
        }
    }

}

/*
 * Answers HXSDKHelper's configuration questions with fixed values: no roster, no debug mode and no
 * process-name restriction. It keeps the account id, the password and the chat-room owner flag in
 * one private SharedPreferences file.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * HXSDKModel 的默认实现：设置项存在 SharedPreferences 中
 */
public class DefaultHXSDKModel extends HXSDKModel {

    private static final String PREFERENCE_NAME = "hx_sdk_model";
    private static final String KEY_CHATROOM_OWNER_LEAVE = "chatroom_owner_leave";
    private static final String KEY_HX_ID = "username";
    private static final String KEY_PASSWORD = "pwd";

    protected Context context;
    private final SharedPreferences preferences;

    public DefaultHXSDKModel(Context ctx) {
        this.context = ctx;
        this.preferences = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean getUseHXRoster() {
        return false;
    }

    @Override
    public String getAppProcessName() {
        // Returning null makes HXSDKHelper.onInit accept any process whose name it can find.
        return null;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isChatroomOwnerLeaveAllowed() {
        // Defaults to true when the key has never been written.
        return preferences.getBoolean(KEY_CHATROOM_OWNER_LEAVE, true);
    }

    @Override
    public boolean saveHXId(String hxId) {
        // commit writes synchronously and reports whether the write reached storage, and that
        // result is returned as the save result.
        return preferences.edit().putString(KEY_HX_ID, hxId).commit();
    }

    @Override
    public String getHXId() {
        // Returns null when nothing has been saved yet.
        return preferences.getString(KEY_HX_ID, null);
    }

    @Override
    public boolean savePassword(String pwd) {
        return preferences.edit().putString(KEY_PASSWORD, pwd).commit();
    }

    @Override
    public String getPwd() {
        return preferences.getString(KEY_PASSWORD, null);
    }
}

/*
 * Extends the default model so the roster flag and debug flag are fixed at true and the process
 * name is the app package name; contact reads and writes each build a new UserDao from the
 * inherited context.
 */
package ucux.app.hxchat;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Model层实现，联系人列表存储在DB中
 */
public class YYHXSDKModel extends DefaultHXSDKModel {

    public YYHXSDKModel(Context ctx) {
        super(ctx);
    }

    /**
     * 获取是否缓存好友列表
     */
    @Override
    public boolean getUseHXRoster() {
        return true;
    }

    public boolean saveContactList(List<User> contactList) {
        UserDao userDao = new UserDao(context);
        userDao.saveContactList(contactList);
        // Returns true whatever the DAO call did.
        return true;
    }

    public Map<String, User> getContactList() {
        UserDao userDao = new UserDao(context);
        return userDao.getContactList();
    }

    public void closeDB() {
        DbOpenHelper.getInstance(context).closeDB();
    }

    public void saveContact(User user) {
        new UserDao(context).saveContact(user);
    }

    @Override
    public String getAppProcessName() {
        return context.getPackageName();
    }

    @Override
    public boolean isDebugMode(){
        return true;
    }
}

/*
 * Abstract Application base for the app. onCreate records the first instance in a static field,
 * loads the saved skin pack if a path is stored, and initialises live streaming and the crash
 * handler, in that order, before starting the chat SDK helper. Chat account data (contacts, chat
 * id, password, logout) is read and written only through the single YYHXSDKHelper created as a
 * field, and it is not kept here. The per-user log switch lives in UserCache under the current
 * UID.
 */
package ucux.app;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;

import halo.android.pig.content.PigStorage;
import halo.common.util.Util_stringKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import ucux.app.biz.SkinBiz;
import ucux.app.hxchat.User;
import ucux.app.hxchat.YYHXSDKHelper;
import ucux.app.push.UXNotification;
import ucux.entity.push.msg.AppLogMsg;
import ucux.frame.FrameApp;
import ucux.live.manager.LiveManager;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

/**
 * @description：Application
 */
public abstract class UXApp extends FrameApp {

    /**
     * Set only by the first onCreate and null before it runs.
     */
    public static UXApp mInstance;
    public static boolean isLoginActivity = false;

    @Override
    public void onActivityResume() {
        //取消通知
        UXNotification.cancelPushNotification(this);
    }

    @Override
    public boolean isDebuggable() {
        // Tied to BuildConfig.DEBUG, which is false in this release build.
        return BuildConfig.DEBUG;
    }

    /**
     * Copies the bundled skin asset into the cache directory in 1 KB chunks, only when no file of
     * that name exists yet.
     */
    private void copyBigDataToSD() throws IOException {
        File cacheFile = PigStorage.getCacheDirectory();
        File skinFile = new File(cacheFile, "ucux-kin.skin");
        if (!skinFile.exists()) {
            OutputStream myOutput = new FileOutputStream(skinFile.getAbsolutePath());
            InputStream myInput = getAssets().open("ucux-kin.skin");
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            // read returns -1 at end of stream, which ends the loop.
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
            myInput.close();
            myOutput.close();
        }
    }

    @Override
    public void onCreate() {
        // super.onCreate runs before any of the app's own setup.
        super.onCreate();

        if (mInstance == null)
            mInstance = this;


        //加载皮肤
        String skin = SkinBiz.getCurrentSkinPath(this);
        // With no saved skin path, the built-in look is kept.
        if (!Util_stringKt.isNullOrEmpty(skin)) {
            SkinBiz.loadSkinPack(this, skin);
        }

        LiveManager.init(this);



        CrashHandler.getInstance().init(getApplicationContext());

        //注册环信
        intiHxChat();
    }

    /**
     * app日志记录功能，DEBUG版时可能需要某个用户来追查某个bug，所以呢这里做了个开关，此开关由后台控制
     *
     * @return
     */
    public static boolean isLogEnable() {
        // Reads the flag stored for whichever user is logged in now, so the answer changes with
        // the UID.
        return UserCache.isLogEnable(AppDataCache.instance().getUID());
    }

    public static void setLogEnable(AppLogMsg msg) {
        // ST is stored with DT for the current user and also turns the chat SDK's debug mode on or
        // off.
        UserCache.setLogEnable(AppDataCache.instance().getUID(), msg.ST, msg.DT);
        EMChat.getInstance().setDebugMode(msg.ST);
    }

    /**
     * hx chat
     */
    YYHXSDKHelper hxSDKHelper = new YYHXSDKHelper();

    private void intiHxChat() {
        // The helper is given the application context, not this subclass instance.
        hxSDKHelper.onInit(getApplicationContext());
    }


    /**
     * 获取内存中好友user list
     * @return
     */
    public synchronized Map<String, User> getContactList() {
        // Synchronized on this App together with setContactList, so a get and a set never run at
        // the same time here.
        return hxSDKHelper.getContactList();
    }

    /**
     * 设置好友user list到内存中
     *
     * @param contactList
     */
    public synchronized void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    /**
     * 获取当前登录用户名
     *
     * @return
     */
    public String getUserName() {
        // The chat id and password live in the helper; these accessors keep no copy.
        return hxSDKHelper.getHXId();
    }

    /**
     * 获取密码
     *
     * @return
     */
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    /**
     * 设置用户名
     *
     * @param user
     */
    public void setUserName(String user) {
        hxSDKHelper.setHXId(user);
    }

    /**
     * 设置密码
     *
     * @param pwd
     */
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * 退出登录,清空数据
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // Both the unbind flag and the callback go straight to the helper.
        hxSDKHelper.logout(unbindDeviceToken, callback);
    }

}

/*
 * Keeps the one chat SDK helper. Its constructor records itself as the instance getInstance
 * returns, so getInstance is null until a concrete subclass has been built. onInit stores the
 * application context, gets a model from createModel or falls back to DefaultHXSDKModel, and
 * checks the process name. It then initialises EMChat, builds the notifier and registers the
 * connection listener. Subclasses customise through createModel, createNotifier,
 * getNotificationListener and the conflict and account-removed hooks. Login state is read from the
 * SDK, while the id and password go through the model.
 */
package ucux.app.hxchat;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import java.util.List;

/**
 * 环信 SDK 的初始化与登录状态管理（单例，由子类 YYHXSDKHelper 实例化）：
 * 初始化 SDK 与选项、创建通知器、监听连接（账号在别处登录或被删除）、退出登录。
 */
public abstract class HXSDKHelper {

    /**
     * 连接断开的原因：账号在另一台设备登录 / 账号已被删除
     */
    private static final int ERROR_CONNECTION_CONFLICT = -1014;
    private static final int ERROR_USER_REMOVED = -1023;

    /**
     * Every constructor call overwrites this, so the helper built most recently is the one
     * returned.
     */
    private static HXSDKHelper me = null;

    protected Context appContext = null;
    protected HXSDKModel hxModel = null;
    protected HXNotifier notifier = null;
    protected EMConnectionListener connectionListener = null;
    private boolean sdkInited = false;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /**
     * 只在应用主进程中初始化一次；返回是否完成了初始化
     */
    public synchronized boolean onInit(Context context) {
        if (sdkInited) {
            return true;
        }
        // Stored before the process check because getAppName needs it. A false return leaves
        // sdkInited unset, so a later call runs the whole setup again, including createModel.
        appContext = context.getApplicationContext();
        hxModel = createModel();
        if (hxModel == null) {
            hxModel = new DefaultHXSDKModel(appContext);
        }

        String processAppName = getAppName(android.os.Process.myPid());
        // A null expected name, which DefaultHXSDKModel returns, accepts any process whose name
        // can be found; otherwise the names must match ignoring case.
        String expected = hxModel.getAppProcessName();
        // Services in other processes would initialise the SDK a second time.
        if (processAppName == null || (expected != null && !processAppName.equalsIgnoreCase(expected))) {
            return false;
        }

        EMChat.getInstance().init(context);
        EMChat.getInstance().setDebugMode(hxModel.isDebugMode());

        // The notifier is built before the listener is registered, and sdkInited is set only after
        // both are done.
        initHXOptions();
        initListener();
        sdkInited = true;
        return true;
    }

    protected void initHXOptions() {
        notifier = createNotifier();
        notifier.init(appContext);
        notifier.setNotificationInfoProvider(getNotificationListener());
    }

    protected void initListener() {
        connectionListener = new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                // Only these two codes reach a hook; every other disconnect code is ignored here.
                if (error == ERROR_USER_REMOVED) {
                    onCurrentAccountRemoved();
                } else if (error == ERROR_CONNECTION_CONFLICT) {
                    onConnectionConflict();
                }
            }
        };
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * 通知栏内容的提供者；返回 null 时使用默认内容
     */
    protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
        return null;
    }

    protected void onConnectionConflict() {
    }

    protected void onCurrentAccountRemoved() {
    }

    protected abstract HXSDKModel createModel();

    public HXNotifier createNotifier() {
        return new HXNotifier();
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public HXSDKModel getModel() {
        return hxModel;
    }

    /**
     * 初始化时保存的应用 Context；初始化前为 null
     */
    public Context getAppContext() {
        return appContext;
    }

    /**
     * 当前登录的环信账号；未登录时为 null
     */
    public String getHXId() {
        // Reads the SDK's current user, not the id saved in the model; an empty name counts as not
        // logged in.
        String user = EMChatManager.getInstance().getCurrentUser();
        return TextUtils.isEmpty(user) ? null : user;
    }

    /**
     * 保存环信账号（登录前由应用设置）
     */
    public void setHXId(String hxId) {
        // A null id is not saved. hxModel is assigned only in onInit, so this and the password
        // methods need onInit to have run.
        if (hxId != null) {
            hxModel.saveHXId(hxId);
        }
    }

    public String getPassword() {
        return hxModel.getPwd();
    }

    public void setPassword(String password) {
        hxModel.savePassword(password);
    }

    public boolean isLogined() {
        return getHXId() != null;
    }

    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // On success the notifier's counters and notification are reset before the caller's
        // callback runs. Each result is forwarded to the caller's callback only when one was
        // given.
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (notifier != null) {
                    notifier.reset();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * Scans the running processes for the given pid. It returns null when the service, the list or
     * a matching entry is missing, and onInit then skips initialisation.
     */
    private String getAppName(int pid) {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return null;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}

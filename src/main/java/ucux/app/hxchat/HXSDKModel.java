/*
 * Abstract source of settings that HXSDKHelper reads during onInit and when it stores or reads the
 * account id and password; DefaultHXSDKModel is the SharedPreferences-backed fallback.
 */
package ucux.app.hxchat;

/**
 * 环信 SDK 的配置与数据模型（由 HXSDKHelper 使用），子类决定配置存在哪里
 */
public abstract class HXSDKModel {

    /**
     * 是否使用环信的好友体系（缓存好友列表）
     */
    public abstract boolean getUseHXRoster();

    /**
     * 应用的进程名，用于判断是否在主进程中初始化 SDK
     */
    public abstract String getAppProcessName();

    /**
     * Passed to EMChat.setDebugMode during HXSDKHelper.onInit.
     */
    public abstract boolean isDebugMode();

    /**
     * 是否允许聊天室创建者退出聊天室
     */
    public abstract boolean isChatroomOwnerLeaveAllowed();

    /**
     * 保存/读取环信账号与密码；保存成功返回 true
     */
    public abstract boolean saveHXId(String hxId);

    public abstract String getHXId();

    public abstract boolean savePassword(String pwd);

    public abstract String getPwd();
}

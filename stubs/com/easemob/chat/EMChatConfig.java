// Stand-in for com.easemob.chat.EMChatConfig (Easemob chat SDK 2.x), written for this project's callers.
// Settings of the chat SDK; no server is configured here.
package com.easemob.chat;

public class EMChatConfig {
    private static EMChatConfig sInstance;

    public String APPKEY = "";
    public String storageUrl;

    public static synchronized EMChatConfig getInstance() {
        if (sInstance == null) {
            sInstance = new EMChatConfig();
        }
        return sInstance;
    }
}

/*
 * Describes who a chat window talks to and what content it may send on opening, and carries that
 * description to the chat activity as a JSON string extra. The factories fill in the identity,
 * pick default sender and destination sids from the id type, and serialise any extra content into
 * ExtraContentStr. getChatIntent reserialises the content before building the intent, and
 * getChatSceneFromIntent parses the scene and then the content string back. On the receiving side
 * ExtraContent is rebuilt from ExtraContentStr, so the string form is what carries the content
 * across.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.content.Intent;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_stringKt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ucux.app.v4.activitys.chat.UXchatActivity;
import ucux.entity.content.BaseContent;
import ucux.entity.content.TextContent;

/**
 * 传给 ucux 聊天窗口的参数对象
 *
 */
public class ChatScene {


    /****
     1 UID——用户id（两人间聊天用）
     2 PMSID——聊天sid（群聊天用）
     3 GID——群id （群聊天用）
     ****/

    //聊天对象身份标识的类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatSceneIdType {
        int TYPE_UID = 1;
        int TYPE_PMSID = 2;
        int TYPE_GID = 3;
        int TYPE_MP_ACC_ID = 4;
    }


    //聊天对象身份标识
    public long Id;
    public int IdType;
    //聊天窗口锁定的消息发送Sid
    public String DstSid;
    //消息来源sid
    public String FrMsid;
    //额外的自定义消息内容对象
    public String ExtraContentStr;
    /**
     * On the receiving side this is rebuilt from ExtraContentStr after the intent round trip.
     */
    public BaseContent ExtraContent;
    //是否自动发送这个消息对象
    public boolean AutoSendExtra = false;
    //圈群类型
    public int GExtType;

    /**
     * Private, so scenes are made only through the static factories.
     */
    private ChatScene() {
    }


    /**
     * Sets only the identity; both sids stay null whatever the id type.
     */
    public static ChatScene createChatScene_other(long id, int idtype) {
        ChatScene chatscene = new ChatScene();
        chatscene.Id = id;
        chatscene.IdType = idtype;
        return chatscene;
    }

    public static ChatScene createChatScene(long id, int idtype) {
        ChatScene chatscene = new ChatScene();
        chatscene.Id = id;
        chatscene.IdType = idtype;

        // For example, TYPE_GID sets both sids to "PM_Group". TYPE_PMSID and any unknown id type
        // leave both null.
        switch (idtype) {
            case ChatSceneIdType.TYPE_UID:
                chatscene.DstSid = "PM";
                chatscene.FrMsid = "PM";
                break;
            case ChatSceneIdType.TYPE_PMSID:
                chatscene.DstSid = null;
                chatscene.FrMsid = null;
                break;
            case ChatSceneIdType.TYPE_GID:
                chatscene.DstSid = "PM_Group";
                chatscene.FrMsid = "PM_Group";
                break;
            case ChatSceneIdType.TYPE_MP_ACC_ID:
                chatscene.DstSid = "MP";
                chatscene.FrMsid = "MP";
                break;
        }
        return chatscene;
    }

    //uid,type,content,autosend
    public static ChatScene createChatScene(long id, int userType, BaseContent content, boolean autoSend) {
        ChatScene chatScene = createChatScene(id, userType);
        chatScene.AutoSendExtra = autoSend;
        chatScene.ExtraContent = content;
        // Serialises the content now, so the scene carries ExtraContentStr even before
        // getChatIntent runs.
        dealWithBaseContent(chatScene, content);
        return chatScene;
    }

    public static ChatScene createChatScene(long id, int userType, String frsid, String dstsid) {
        ChatScene chatscene = new ChatScene();
        chatscene.Id = id;
        chatscene.IdType = userType;
        chatscene.FrMsid = frsid;
        chatscene.DstSid = dstsid;

        return chatscene;
    }

    /**
     * Unlike the content overload above, the sids come from the caller rather than from the id
     * type.
     */
    public static ChatScene createChatScene(long id, int userType, BaseContent content, boolean autoSend, String frsid, String dstsid) {
        ChatScene chatScene = createChatScene(id, userType, frsid, dstsid);
        chatScene.AutoSendExtra = autoSend;
        chatScene.ExtraContent = content;
        dealWithBaseContent(chatScene, content);
        return chatScene;
    }

    /**
     * A null or empty text gives no content; otherwise the text becomes the desc of a TextContent.
     */
    public static ChatScene createChatScene(long id, int userType, String text, boolean autoSend, String frsid, String dstsid) {

        BaseContent baseContent = null;

        if (!Util_stringKt.isNullOrEmpty(text)) {
            baseContent = new TextContent();
            baseContent.setDesc(text);
        }

        return createChatScene(id, userType, baseContent, autoSend, frsid, dstsid);
    }

    public static void startChat(Context ctx, ChatScene chatScene) {
        ctx.startActivity(getChatIntent(ctx, chatScene));
    }

    /**
     * Reserialising here sends later changes to ExtraContent along with the scene. When
     * ExtraContent is null, any existing ExtraContentStr is kept as it is.
     */
    public static Intent getChatIntent(Context ctx, ChatScene chatScene) {
        BaseContent baseContent = chatScene.ExtraContent;
        if (baseContent != null)
            dealWithBaseContent(chatScene, baseContent);
        Intent i = new Intent(ctx, UXchatActivity.class);
        i.putExtra("extra_data", FastJsonKt.toJson(chatScene));

        return i;
    }

    public static ChatScene getChatSceneFromIntent(Intent intent) {
        // Expects an intent built by getChatIntent, which stores the JSON under the same
        // "extra_data" key.
        ChatScene chatScene = FastJsonKt.toObject(intent.getStringExtra("extra_data"), ChatScene.class);
        chatScene.ExtraContent = FastJsonKt.toObject(chatScene.ExtraContentStr, BaseContent.class);
        return chatScene;
    }

    private static void dealWithBaseContent(ChatScene chatScene, BaseContent content) {
        chatScene.ExtraContentStr = FastJsonKt.toJson(content);
    }
}

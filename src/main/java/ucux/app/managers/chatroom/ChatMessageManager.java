/*
 * Converts chat-room messages between the chat SDK's EMMessage and the app's IPM type. Incoming
 * messages are wrapped in a CRPM. Outgoing text becomes a chat-room text message that carries the
 * sender's cached profile in a Forward, which is serialized to JSON, URL-encoded and stored under
 * the "ucux" attribute.
 */
package ucux.app.managers.chatroom;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_encoderKt;

import ucux.app.hxchat.CRPM;
import ucux.entity.session.pm.Forward;
import ucux.impl.chat.IPM;
import ucux.mgr.cache.AppDataCache;

public class ChatMessageManager {
    /**
     * Returns null instead of throwing when CRPM construction fails, so callers can receive a null
     * IPM for a message that cannot be converted.
     */
    public static IPM toRealMessage(Context context, EMMessage message) {
        try {
            return new CRPM(context, message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static EMMessage toEMMessage(String targetId, String ext, String message) {
        // An empty text yields null instead of a message.
        if (message.length() > 0) {
            EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);

            //设置消息body
            emMessage.setChatType(EMMessage.ChatType.ChatRoom);
            TextMessageBody txtBody = new TextMessageBody(message);
            emMessage.addBody(txtBody);
            emMessage.setReceipt(targetId);

            String ext_apns = String.valueOf(ext);
            emMessage.setAttribute("em_apns_ext", ext_apns);

            Forward forward = getForward();
            forward.setCont("");

            // targetId must be a numeric room id: "1024" becomes 1024, while a non-numeric id
            // makes Long.parseLong throw NumberFormatException.
            long roomId = Long.parseLong(targetId);
            forward.setChatRoomID(roomId);
            String ext_js = Util_encoderKt.urlEncode(FastJsonKt.toJson(forward));
            emMessage.setAttribute("ucux", ext_js);

            return emMessage;
        } else {
            return null;
        }
    }

    /**
     * Fields stay unset when no user is cached or the name is null; the UID is set whenever a user
     * exists.
     */
    private static Forward getForward() {
        Forward forward = new Forward();
        if (AppDataCache.instance().getUser() != null) {
            if (AppDataCache.instance().getUser().getHead() != null) {
                forward.setHead(AppDataCache.instance().getUser().getPic());
            }
            if (AppDataCache.instance().getUser().getName() != null) {
                forward.setName(AppDataCache.instance().getUser().getName());
            }
            forward.setUID(AppDataCache.instance().getUser().getUID());
        }

        return forward;
    }
}

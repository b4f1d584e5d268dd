/*
 * Drives the chat screen with one subscription account. It builds text, image, voice and
 * forwarded-content messages, adds each to the XgConversation, and posts an EventBus notification
 * so the view refreshes. It also loads the stored history and wraps each message in an XGMP for
 * the list adapter. Every send path first passes the account's allow-reply check in getPMSStatus.
 * The account id comes from the constructor string and is replaced by the id passed to sendText.
 * Several interface methods are left empty.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.fenrovio.integration.converter.FastJsonKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

import ucux.app.R;
import ucux.app.biz.MPBiz;
import ucux.app.v4.activitys.chat.UXchatActivity;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.TextContent;
import ucux.entity.content.VoiceContent;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPMsg;
import ucux.impl.chat.IPM;
import ucux.mgr.cache.AppDataCache;

/**
 * 创建小G chat 页面
 */
public class XgChatClass implements ChatTransmission, ChatUtilBiz.MPSubscribeHelper {

    private Context mContext;
    private int chatType;
    private String toChatUsername;
    private XgConversation conversation;
    /**
     * One map is reused for every view notification and cleared before each post.
     */
    private HashMap<String, Object> mHashMap;
    /**
     * The same list instance is cleared and refilled on each load, so a list returned earlier
     * changes when another page is loaded.
     */
    private List<IPM> mIPM;
    /**
     * Stays 0 when the constructor gets no id string.
     */
    private long mMPAcoundID;
    /**
     * Fetched lazily on the first getPMSStatus call and then kept.
     */
    private MPAccount mMPAccount;
    private int mChattype;

    public XgChatClass(Context context, int chatType, String arg2, String toChatUsername, int ARREST_CHAT) {
        mContext = context;
        this.chatType = chatType;
        if (conversation == null) {
            conversation = XgConversation.getInstance();
        }
        if (arg2 != null && !TextUtils.isEmpty(arg2))
            mMPAcoundID = Long.parseLong(arg2);
        this.toChatUsername = toChatUsername;

        this.mChattype = ARREST_CHAT;
    }

    @Override
    public void contentType() {
    }

    @Override
    public int getInitType() {
        return mChattype;
    }

    @Override
    public void initControls() {
    }

    //notify adapter
    public void notifyView(String messageType, boolean HaveData) {

        if (mHashMap == null) {
            mHashMap = new HashMap<>();
        } else {
            mHashMap.clear();
        }
        // The receiver reads these two keys; the map is posted under the tag NOTIFY_CHAT_VIEW.
        mHashMap.put("NOTIFY_EDITTEXT_NULL", HaveData);
        mHashMap.put("NOTIFY_CHAT_VIEW", messageType);
        EventBus.getDefault().post(mHashMap, "NOTIFY_CHAT_VIEW");
    }

    /**
     * Fills in the fields every outgoing message shares: the content as JSON, the current user's
     * id when logged in, the content type, a new local id, the account id and status 0. Callers
     * set the sender and date themselves.
     */
    private MPMsg setAtrribute(BaseContent content, MPMsg msg) {
        msg.setCont(FastJsonKt.toJson(content));
        if (AppDataCache.instance().getUser() != null)
            msg.setBID(AppDataCache.instance().getUser().getUID());
        msg.setContType(content.getType());
        msg.setLOCALID(ChatUtilBiz.getLocalId());
        msg.setMPAccountID(mMPAcoundID);
        msg.setStatus(0);
        return msg;
    }

    @Override
    public void sendText(String content, long pmsid, List<String> list2) {
        // Returns early, after a toast, when the account does not allow replies.
        if (!getPMSStatus()) return;
        // The id passed in replaces the constructor's id for this message and later ones.
        mMPAcoundID = pmsid;
        if (content.length() > 0) {
            TextContent tcontent = new TextContent();
            tcontent.setDesc(content);
            // No message is built without a logged-in user.
            if (AppDataCache.instance().getUser() == null)
                return;
            MPMsg msg = setAtrribute(tcontent, new MPMsg());
            msg.setSender(2);
            msg.setDate(new Date());
            // The view is only notified when the conversation accepts the message.
            if (conversation.addMessage(msg))
                notifyView("NOTIFY_CHAT_VIEW", true);
        }
    }

    @Override
    public void sendPicture(String imagePath, long pmsid) {
        if (!getPMSStatus()) return;

        ImageContent ic = new ImageContent();//发送到服务器才有url（本地的不需要）
        ic.setLocalPath(imagePath);
        MPMsg msg = setAtrribute(ic, new MPMsg());
        msg.setSender(2);
        msg.setDate(new Date());

        // Requires the context to be a UXchatActivity. The decoded bitmap is cached under the file
        // path so later rendering can reuse it.
        Bitmap loadedImg = CommonUtils.getBitmap((UXchatActivity) mContext, imagePath);

        if (loadedImg != null && imagePath != null)
            ImageCache.getInstance().put(imagePath, loadedImg);

        if (conversation.addMessage(msg))
            notifyView("NOTIFY_CHAT_VIEW", true);
    }

    @Override
    public void sendPicByUri(Uri selectedImage, long pmsid) {
        if (!getPMSStatus()) return;
        // The content URI is resolved to a file path through its "_data" column, and a literal
        // "null" string is treated like a missing path.
        Cursor cursor = mContext.getContentResolver().query(selectedImage, null, null, null, null);
        String st8 = mContext.getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex("_data");
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(mContext, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendPicture(picturePath, pmsid);
        } else {
            // When no cursor comes back, the URI's path is used directly as a file path.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(mContext, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendPicture(file.getAbsolutePath(), pmsid);
        }
    }

    @Override
    public void sendLocationMsg(double lincy, double cliatuy, String strMessage, String locaationAdress, long id) {
    }

    @Override
    public void sendFile(Uri uri, long pmsid) {
    }

    @Override
    public void sendFile(FileContent fc, long id) {
    }

    @Override
    public void sendVideo(String videoPath, String thumbPath, int videoLength, long lattachId) {
    }

    @Override
    public void sendVoice(String voiceFilePath, String fileName, String length, boolean isResend, long pmsid) {
        if (!getPMSStatus()) return;
        //组装语音信息结构
        MPMsg msg = new MPMsg();
        VoiceContent vc = new VoiceContent();
        vc.FileName = fileName;
        vc.LocalPath = voiceFilePath;

        msg = setAtrribute(vc, msg);
        msg.setSender(2);
        msg.setDate(new Date());
        // These lines rewrite the JSON with the same content and force the type to 3 for voice,
        // regardless of what the content object reports.
        msg.setCont(FastJsonKt.toJson(vc));
        msg.setContType(3);
        if (conversation.addMessage(msg))
            notifyView("NOTIFY_CHAT_VIEW", true);
    }

    @Override
    public void onGroupViewCreation() {
    }

    @Override
    public List<IPM> onConversationInit(boolean show, int type) {
        //获取小G的会话信息并且显示  第一次加载
        if (show) return null;
        switch (type) {
            case 1:
                // Type 1 only initializes the conversation and returns the current list, which may
                // still be null.
                conversation.initMessages();
                break;
            case 2:
                // Type 2 wraps every stored message for the account in a new XGMP; an empty
                // history gives an empty list, never null.
                List<MPMsg> mlist = XgConversation.getConversationByACountID(mMPAcoundID);
                if (mlist.size() > 0) {
                    if (mIPM == null)
                        mIPM = new ArrayList<IPM>();
                    else
                        mIPM.clear();
                    for (int i = 0; i < mlist.size(); i++) {
                        mIPM.add(new XGMP(mContext, mlist.get(i), mMPAcoundID));
                    }

                } else {
                    if (mIPM == null)
                        mIPM = new ArrayList<IPM>();
                    else
                        mIPM.clear();
                }
                return mIPM;
            case 3:
                //加载更多的对话内容
                MPMsg firstmsg = conversation.getAllMessages();
                if (firstmsg == null) {
                    return mIPM;
                }
                // Loads messages older than the first loaded one, keyed by its local id; the
                // returned list holds only that older page, empty when none is left.
                List<MPMsg> oldMsgList = conversation.loadMoreMsgFromDB(mMPAcoundID, firstmsg.getLOCALID());
                if (oldMsgList != null && oldMsgList.size() > 0) {
                    if (mIPM == null)
                        mIPM = new ArrayList<IPM>();
                    else
                        mIPM.clear();
                    for (int i = 0; i < oldMsgList.size(); i++) {
                        mIPM.add(new XGMP(mContext, oldMsgList.get(i), mMPAcoundID));
                    }
                }
                // When nothing older is found, mIPM is left as it was and a new empty list is
                // returned, so the caller sees that no page was added.
                return oldMsgList != null && oldMsgList.size() > 0 ? mIPM : new ArrayList<IPM>();
        }
        // Any other type returns the current list, which is null if no load has happened yet.
        return mIPM;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void forwardMessage(String tag, long id) {
    }

    @Override
    public void stopControls(int type) {

    }

    @Override
    public void converContain(Object object) {
    }

    @Override
    public void setmListener(IOnEventMsgListener listener) {

    }

    @Override
    public void transtale(String imagePath, long pmsid, String roleId) {
        if (imagePath.length() <= 0) return;
        // The string is parsed as serialized content, not opened as a path.
        BaseContent mContent = BaseContent.toRealContent(imagePath);
        // Type 1 resends as text and type 2 as a picture from its local path. Types 7, 101, 102
        // and 11 are stored as they are with fresh attributes, and any other type is dropped.
        if (mContent.getType() == 1) {
            sendText(mContent.getDesc(), pmsid, null);
        } else if (mContent.getType() == 2) {
            sendPicture(((ImageContent) mContent).getLocalPath(), pmsid);
        } else if (mContent.getType() == 7 || mContent.getType() == 101 || mContent.getType() == 102 || mContent.getType() == 11) {
            MPMsg msg = setAtrribute(mContent, new MPMsg());
            msg.setSender(2);
            msg.setDate(new Date());
            if (conversation.addMessage(msg))
                notifyView("NOTIFY_CHAT_VIEW", true);
        }
    }

    @Override
    public void resendMessage(int postion, IOnEventMsgListener listener) {
        // Only reports the position back; no network send happens here.
        listener.onSuccess(postion);
    }

    @Override
    public void removeMessage(String msgid, IOnEventMsgListener listener) {
        // msgid is the local id string from XGMP.getMsgId; a non-numeric value throws
        // NumberFormatException.
        Long local_id = Long.valueOf(msgid);
        if (local_id == null)
            return;
        conversation.deleteMsyByLocalID(local_id);
        // Success is always reported with 0 once the delete call returns.
        listener.onSuccess(0);
    }

    @Override
    public void onEvent(ChatUtilBiz.MPNotifierEvent event) {
        // Only new-message events are handled, and a non-empty batch is handed to the
        // conversation.
        switch (event.getEvent()) {
            case EventNewMessage:
                List<MPMsg> mlist = event.getMsgs();
                if (mlist != null && mlist.size() > 0)
                    conversation.setMPMsg(mlist);
                break;
            default:
                break;
        }
    }

    private boolean getPMSStatus() {
        if (mMPAccount == null)
            mMPAccount = MPBiz.getMpAccount(mMPAcoundID);
        // An unknown account does not block sending.
        if (mMPAccount == null)
            return true;
        String status = null;
        // An account that disallows replies produces a toast with the refusal text and a false
        // return, which stops the send.
        if (!mMPAccount.getAllowReply()) {
            status = "此订阅号不允许不允许回复";
        }

        if (status != null) {
            Toast.makeText(mContext, status, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}

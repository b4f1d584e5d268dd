/*
 * Bridges a chat screen to the chat SDK. It listens for SDK message events and reports them to one
 * ChatTransmission listener as numeric codes, loads a conversation's messages and wraps them as
 * IPM items, and builds outgoing text, image, video, file, voice and location messages. Each
 * outgoing message gets a "ucux" attribute: a URL-encoded JSON Forward holding the sender's name,
 * picture, user id and session id. Sending is gated by the status of mPMSession. Call initControls
 * to start events and stopControls(0) to stop them. onConversationInit(true, ...) must set
 * conversation before the paging and send methods rely on it.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_encoderKt;
import halo.common.android.util.Util_uriKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.simple.eventbus.EventBus;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.PMBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.MessageTranslateUtil;
import ucux.app.v4.activitys.chat.UXchatActivity;
import ucux.core.ContentsKt;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.VideoContent;
import ucux.entity.session.pm.Forward;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.enums.PMSStatus;
import ucux.impl.chat.IPM;
import ucux.mgr.cache.AppDataCache;

/**
 * Receives the SDK's new-message, offline, delivery-ack and read-ack events as an EMEventListener.
 * Serves the chat screen through ChatTransmission, keeping per-screen state in the fields below.
 */
public class HxChatClass implements EMEventListener, ChatTransmission {

    private Context mContext;
    /**
     * Compared against CHATTYPE_SINGLE, CHATTYPE_GROUP and CHATTYPE_CHATROOM (0, 1, 3). It picks
     * the conversation type in onConversationInit and the chat type stamped on every outgoing
     * message.
     */
    private int chatType;
    /**
     * Receipt for every outgoing message except transtale's carrier messages, which use their own
     * to. onEvent compares it in lower case against the sender or group id.
     */
    private String toChatUserID;
    private String toChatUsername;
    /**
     * Only returned by getInitType; it is separate from chatType.
     */
    private int mChatype;
    /**
     * Filled by onConversationInit with isLoad 1, looking the id up without a type. Only isLoad 2
     * reads it.
     */
    private EMConversation mConversation;
    private ChatTransmission.IOnEventMsgListener mListener;
    /**
     * Last page returned by the isLoad 3 load. isLoad 5 uses it to report whether that page had
     * anything.
     */
    private List<EMMessage> mHasMsg;
    /**
     * One list, reused across loads and refilled in place, so callers that kept an earlier result
     * see later contents.
     */
    private List<IPM> mIPM;
    // conversation object
    private EMConversation conversation;

    private EMMessage[] messages = null;
    /**
     * Reused holder for exactly one incoming message, so the PMBiz calls in onEvent see a
     * one-element list.
     */
    List<EMMessage> mMessages = new ArrayList<EMMessage>();
    //分页大小
    private static final int pagesize = 20;

    public static final int CHATTYPE_SINGLE = 0;
    public static final int CHATTYPE_GROUP = 1;
    public static final int CHATTYPE_CHATROOM = 3;

    /**
     * Decoded "ucux" payload of a forwarded text, set by forwardMessage. sendText reads it only
     * when pmsid is -1 and resets it to null after each send.
     */
    private String mContent = null;

    /**
     * Starts as the session id from the constructor. sendText, sendText2 and each new message in
     * onEvent overwrite it.
     */
    private long mPmsid;
    /**
     * The one map posted by notifyView; it is cleared and refilled on every call.
     */
    private HashMap<String, Object> mHashMap;

    private AppSD mAppSD;
    /**
     * Its status gates every sender through getPMSStatus, and its id goes into em_apns_ext.
     * Attribute may swap it for the copy PMBiz stores.
     */
    private PMSessionResult mPMSession;
    private boolean IsShowMsg;
    /**
     * Registered by onGroupViewCreation and removed by stopControls(1). Its two callbacks that run
     * code cast mContext to UXchatActivity, so mContext must be that activity.
     */
    class GroupListener implements EMGroupChangeListener {


        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

        }

        @Override
        public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {

        }

        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {
        }

        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
        }

        @Override
        public void onInvitationAccpted(String groupId, String inviter, String reason) {

        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {

        }

        @Override
        public void onUserRemoved(final String groupId, String groupName) {
            ((UXchatActivity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    if (GROUP_HOME) {
                        return;
                    }
                }
            });
        }

        @Override
        public void onGroupDestroy(final String groupId, String groupName) {
            ((UXchatActivity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    if (GROUP_HOME) {
                        return;
                    }
                    if (toChatUserID.equals(groupId))
                        return;
                }
            });
        }

    }

    private boolean GROUP_HOME;
    /**
     * Looked up by toChatUserID in onGroupViewCreation.
     */
    public EMGroup group;
    public EMChatRoom room;
    private GroupListener groupListener;

    /**
     * Leaves every field at its default. converContain only replaces a session that is already
     * set, so an instance made here keeps a null mPMSession.
     */
    public HxChatClass() {

    }

    /**
     * mPMSession must not be null, since its id is read at once to seed mPmsid. chatType picks
     * conversation and message types; chat_type is only handed back by getInitType.
     */
    public HxChatClass(Context mContext, int chatType, String toChatUserID, String toChatUsername, int chat_type, PMSessionResult mPMSession) {
        this.mContext = mContext;
        this.chatType = chatType;
        this.toChatUserID = toChatUserID;
        this.toChatUsername = toChatUsername;
        this.mChatype = chat_type;
        this.mPMSession = mPMSession;
        mPmsid = mPMSession.getPMSID();
    }

    @Override
    public int getInitType() {
        return mChatype;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        try {
            switch (event.getEvent()) {
                /**
                 * 接收到一条消息
                 */
                case EventNewMessage: {
                    EMMessage message = (EMMessage) event.getData();
                    PMBiz.tookQueueNotify(message);// 获取后消息通知已送达
                    PMBiz.filterMessageNoNotify(message);// 过滤处理消息内容
                    // mPmsid now follows the incoming message, not the open session.
                    mPmsid = MessageTranslateUtil.getPmsid(message);// 获取消息所应该存储的会话id
                    String chatUserID;
                    // For group and room messages the conversation id is the recipient, which is
                    // the group or room id. For single chats it is the sender.
                    if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                        chatUserID = message.getTo();
                    } else {
                        chatUserID = message.getFrom();
                    }
                    // Only messages that map to a positive session id are stored and notified. A
                    // message with no session can still produce onSuccess(2) below when it matches
                    // the open chat.
                    if (mPmsid > 0) {
                        // Only toChatUserID is lower-cased. With toChatUserID "Abc", an id "abc"
                        // matches but an id "Abc" does not.
                        boolean isCurrentConversation = chatUserID.equals(toChatUserID.toLowerCase());

                        mMessages.clear();
                        mMessages.add(message);

                        PMSessionResult mPMSessionResultByPMSID = PMBiz.getPMSessionResultByPMSID(mPmsid);
                        // The system notifier fires only for messages outside the open chat, and
                        // only when the session is unknown or not set to no-disturb.
                        if (mPMSessionResultByPMSID == null || !mPMSessionResultByPMSID.getNoDisturb()) {
                            if (!isCurrentConversation) {
                                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                            }
                        }
                        // getMessageLine runs before notifyAPPSD, and both receive the same
                        // one-message list and the application instance.
                        PMBiz.getMessageLine(mMessages, UXApp.mInstance, isCurrentConversation);
                        // 处理后消息通知已送达
                        PMBiz.notifyAPPSD(mMessages, UXApp.mInstance);
                    }

                    if (chatUserID.equals(toChatUserID.toLowerCase())) {
                        if (getmListener() != null) {
                            getmListener().onSuccess(2);
                        }
                    }
                    break;
                }

                // Delivery acks, read acks and offline messages all report code 1, without
                // checking which conversation they belong to.
                case EventDeliveryAck: {
                    // 获取到message
                    EMMessage message = (EMMessage) event.getData();
                    if (getmListener() != null) {
                        getmListener().onSuccess(1);
                    }
                    break;
                }

                case EventReadAck: {
                    // 获取到message
                    EMMessage message = (EMMessage) event.getData();
                    if (getmListener() != null) {
                        getmListener().onSuccess(1);
                    }
                    break;
                }

                case EventOfflineMessage: {
                    if (getmListener() != null) {
                        getmListener().onSuccess(1);
                    }
                    break;
                }

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public IOnEventMsgListener getmListener() {
        return mListener;
    }

    @Override
    public void setmListener(ChatTransmission.IOnEventMsgListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 注册聊天信息接收的监听
     */
    private void registerEventListener() {
        // Must be paired with stopControls(0), which unregisters this instance. initControls calls
        // it.
        EMChatManager.getInstance().registerEventListener(
                this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});
    }

    /**
     * 释放聊天信息接收的监听
     */
    private void unregisterEventListener() {
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    public List<IPM> onConversationInit(boolean mark, int isLoad) {
        try {
            if (mark) {
                if (chatType == 0) {
                    conversation = EMChatManager.getInstance().getConversationByType(toChatUserID, EMConversation.EMConversationType.Chat);
                } else if (chatType == 1) {
                    conversation = EMChatManager.getInstance().getConversationByType(toChatUserID, EMConversation.EMConversationType.GroupChat);
                } else if (chatType == 3) {
                    conversation = EMChatManager.getInstance().getConversationByType(toChatUserID, EMConversation.EMConversationType.ChatRoom);
                }
                // 把此会话的未读数置为0
                conversation.markAllMessagesAsRead();
                // 初始化db时，每个conversation加载数目是getChatOptions().getNumberOfMessagesLoaded
                // 这个数目如果比用户期望进入会话界面时显示的个数不一样，就多加载一些
                final List<EMMessage> msgs = conversation.getAllMessages();
                // getAllMessages may give null, which counts as zero loaded messages.
                int msgCount = msgs != null ? msgs.size() : 0;
                if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
                    String msgId = null;
                    // With nothing loaded, msgId stays null for the paging call.
                    if (msgs != null && msgs.size() > 0) {
                        msgId = msgs.get(0).getMsgId();
                    }
                    // Single chats page with loadMoreMsgFromDB; groups and rooms use
                    // loadMoreGroupMsgFromDB.
                    if (chatType == 0) {
                        conversation.loadMoreMsgFromDB(msgId, pagesize);
                    } else {
                        conversation.loadMoreGroupMsgFromDB(msgId, pagesize);
                    }
                }
            } else {

                // Case 1 only binds mConversation and falls through to return null.
                switch (isLoad) {
                    case 1:
                        if (toChatUserID != null && !TextUtils.isEmpty(toChatUserID)) {
                            mConversation = EMChatManager.getInstance().getConversation(toChatUserID);
                        }
                        break;

                    // Needs case 1 first, since it reads mConversation. Otherwise the exception is
                    // caught and null is returned. Each message becomes one EMPM in conversation
                    // order.
                    case 2:
                        List<EMMessage> message = mConversation.getAllMessages();
                        if (message != null && message.size() > 0) {
                            for (int i = 0; i < message.size(); i++) {
                                mConversation.getMessage(i);
                            }
                            messages = new EMMessage[message.size()];
                            messages = message.toArray(messages);
                        } else {
                            messages = new EMMessage[0];
                        }

                        // 根据消息数目初始化数据
                        if (mIPM == null) {
                            mIPM = new ArrayList<>();
                        } else {
                            mIPM.clear();
                        }
                        for (int i = 0; i < messages.length; i++) {
                            mIPM.add(new EMPM(mContext, messages[i]));
                        }
                        return mIPM;

                    case 3:
                        // Pages backwards from the first loaded message of conversation, so an
                        // empty conversation throws and the catch returns null.
                        EMMessage emMessage = conversation.getAllMessages().get(0);
                        if (chatType == 0) {
                            mHasMsg = conversation.loadMoreMsgFromDB(emMessage.getMsgId(), pagesize);
                        } else {
                            mHasMsg = conversation.loadMoreGroupMsgFromDB(emMessage.getMsgId(), pagesize);
                        }

                        // 根据消息数目初始化数据
                        if (mHasMsg != null && mHasMsg.size() > 0) {
                            if (mIPM == null) {
                                mIPM = new ArrayList<>();
                            } else {
                                mIPM.clear();
                            }
                            for (int i = 0; i < mHasMsg.size(); i++) {
                                mIPM.add(new EMPM(mContext, mHasMsg.get(i)));
                            }
                        }

                        return mIPM != null ? mIPM : null;

                    case 4:
                        // Refills nothing: it returns mIPM (created empty if needed) when
                        // conversation has messages, else null.
                        if (conversation.getAllMessages().size() != 0) {
                            // 根据消息数目初始化数据
                            if (mIPM == null) {
                                mIPM = new ArrayList<>();
                            }

                            return mIPM;
                        } else {
                            return null;
                        }

                    case 5:
                        // Returns null when the last case 3 page was empty or never loaded, so
                        // callers can tell no older messages came back.
                        if (mHasMsg == null || mHasMsg.size() < 1) {
                            return null;
                        } else {
                            return mIPM;
                        }

                    default:

                        return mIPM;

                }
            }
        } catch (Exception e) {
            // Any failure in any mode, such as a null conversation, is logged and ends in null.
            Log.e("oninitConversation", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void forwardMessage(String content, long pmsid) {
        EMMessage message = EMChatManager.getInstance().getMessage(content);
        EMMessage.Type messageType = message.getType();
        switch (messageType) {
            case TXT:
                String text = ((TextMessageBody) message.getBody()).getMessage();
                try {
                    // Reset first so a failed read cannot leave an earlier forward's payload
                    // behind. If reading or decoding the attribute throws, the catch skips
                    // sending.
                    mContent = null;
                    mContent = message.getStringAttribute("ucux");
                    mContent = Util_encoderKt.urlDecode(mContent);
                    // A non-blank original payload is kept by passing pmsid -1, which makes
                    // sendText attach mContent instead of a new Forward.
                    if (mContent != null && !TextUtils.isEmpty(mContent.trim())) {
                        sendText(text, -1L, null);
                    } else {
                        sendText(text, pmsid, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case IMAGE:
                // 发送图片
                String filePath = ((ImageMessageBody) message.getBody()).getLocalUrl();
                // An image with no local path is not forwarded.
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // 不存在大图发送缩略图
                        filePath = ImageUtils.getThumbnailImagePath(filePath);
                    }
                    sendPicture(filePath, pmsid);
                }
                break;
            default:
                break;
        }
        if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMChatManager.getInstance().leaveChatRoom(message.getTo());
        }
    }


    /**
     * Sets the push extension to the session id and builds the sender part of the Forward.
     * mPMSession is replaced with a fresh copy from PMBiz when one is stored. With no cached
     * user, an empty Forward is returned.
     */
    private Forward Attribute(EMMessage message) {
        if (message != null) {
            message.setAttribute("em_apns_ext", String.valueOf(mPMSession.getPMSID()));
        }
        Forward forward = new Forward();
        if (AppDataCache.instance().getUser() != null) {
            if (AppDataCache.instance().getUser().getHead() != null) {
                forward.setHead(AppDataCache.instance().getUser().getPic());
            }
            PMSessionResult storedSession = PMBiz.getPMSessionResultByPMSID(mPMSession.getPMSID());
            if (storedSession != null) {
                mPMSession = storedSession;
            }
            // The session's own nickname takes precedence over the account name; if both are null,
            // no name is set.
            if (mPMSession.getMyNickName() != null) {
                forward.setName(mPMSession.getMyNickName());
            } else if (AppDataCache.instance().getUser().getName() != null) {
                forward.setName(AppDataCache.instance().getUser().getName());
            }
            forward.setUID(AppDataCache.instance().getUser().getUID());
        }
        return forward;
    }

    @Override
    public void sendText(String message, long pmsid, List<String> users) {
        if (!getPMSStatus()) {
            return;
        }
        mPmsid = pmsid;
        try {
            if (message.length() > 0) {
                EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
                Forward attribute = Attribute(msg);
                attribute.setPMSID(mPmsid);
                attribute.setCont("");
                if (chatType == CHATTYPE_GROUP) {
                    msg.setChatType(EMMessage.ChatType.GroupChat);
                } else if (chatType == CHATTYPE_CHATROOM) {
                    msg.setChatType(EMMessage.ChatType.ChatRoom);
                }
                TextMessageBody txtBody = new TextMessageBody(message);
                if (pmsid != -1 || mContent == null) {
                    attribute.setPMSID(pmsid);
                    msg.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(attribute)));
                } else {
                    msg.setAttribute("ucux", Util_encoderKt.urlEncode(mContent));
                }
                // Mentioned ids go out as a JSON array in em_at_list. The caller's list is then
                // cleared, so it cannot be reused for the next message.
                if (null != users && users.size() > 0) {
                    msg.setAttribute("em_at_list", new JSONArray(users));
                    users.clear();
                }
                // 设置消息body
                msg.addBody(txtBody);
                // 设置要发给谁,用户username或者群聊groupid
                msg.setReceipt(toChatUserID);
                // 把messgage加到conversation中
                if (conversation != null) {
                    conversation.addMessage(msg);
                }
                notifyView("NOTIFY_CHAT_VIEW", true);// 发送文字清空
                // The forwarded payload is used for one message only.
                mContent = null;
            }
        } catch (Exception e) {
            Log.e("HxChatClassSentText", e.toString());
        }
    }

    /**
     * Differs from sendText: Cont carries the text itself, no mention list is attached, and a
     * forwarded mContent is stored without URL-encoding. sendFile(FileContent) uses it to send
     * file JSON.
     */
    public void sendText2(String message, long pmsid) {
        if (!getPMSStatus()) {
            return;
        }
        mPmsid = pmsid;
        try {
            if (message.length() > 0) {
                EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
                Forward attribute = Attribute(msg);
                attribute.setPMSID(mPmsid);
                attribute.setCont(message);
                if (chatType == CHATTYPE_GROUP) {
                    msg.setChatType(EMMessage.ChatType.GroupChat);
                } else if (chatType == CHATTYPE_CHATROOM) {
                    msg.setChatType(EMMessage.ChatType.ChatRoom);
                }
                TextMessageBody txtBody = new TextMessageBody(message);
                if (pmsid != -1 || mContent == null) {
                    attribute.setPMSID(pmsid);
                    msg.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(attribute)));
                } else {
                    msg.setAttribute("ucux", mContent);
                }
                // 设置消息body
                msg.addBody(txtBody);
                // 设置要发给谁,用户username或者群聊groupid
                msg.setReceipt(toChatUserID);
                // 把messgage加到conversation中
                if (conversation != null) {
                    conversation.addMessage(msg);
                }
                notifyView("NOTIFY_CHAT_VIEW", true);// 发送文字清空
                mContent = null;
            }
        } catch (Exception e) {
            Log.e("HxChatClassSentText", e.toString());
        }
    }

    @Override
    public void sendPicture(String filePath, long pmsid) {
        if (!getPMSStatus()) {
            return;
        }
        try {
            if (filePath.length() > 0) {
                // The chat type is set before Attribute so the message is fully typed before the
                // Forward is built.
                String to = toChatUserID;
                // create and add image message in view
                final EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                // 如果是群聊，设置chattype,默认是单聊
                if (chatType == CHATTYPE_GROUP) {
                    msg.setChatType(EMMessage.ChatType.GroupChat);
                } else if (chatType == CHATTYPE_CHATROOM) {
                    msg.setChatType(EMMessage.ChatType.ChatRoom);
                }
                Forward attribute = Attribute(msg);
                attribute.setCont("");
                attribute.setPMSID(pmsid);
                msg.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(attribute)));
                msg.setReceipt(to);
                ImageMessageBody body = new ImageMessageBody(new File(filePath));
                msg.addBody(body);
                // 把messgage加到conversation中
                if (conversation != null) {
                    conversation.addMessage(msg);
                }
                notifyView("NOTIFY_CHAT_VIEW", false);// 发送图片不清空
            }

        } catch (Exception e) {
            Log.e("HXChatClassSendPicture", e.toString());
        }

    }

    @Override
    public void sendVideo(String filePath, String filePath_THUMBNAIL, int length, long pmsid) {
        if (!getPMSStatus()) {
            return;
        }
        final File videoFile = new File(filePath);
        if (!videoFile.exists()) {
            return;
        }
        try {
            EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
            if (chatType == CHATTYPE_GROUP) {
                msg.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == CHATTYPE_CHATROOM) {
                msg.setChatType(EMMessage.ChatType.ChatRoom);
            }
            String file = toChatUserID;
            Forward attribute = Attribute(msg);
            attribute.setCont("");
            attribute.setPMSID(pmsid);
            msg.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(attribute)));
            msg.setReceipt(file);

            // 未给出时长时按文件大小估算
            Long time = (videoFile.length()) / 100000;
            if (length == 0 && time != null) {
                length = time.intValue();
            }
            // The body gets the thumbnail path, the length and the file size in bytes.
            VideoMessageBody videoBody = new VideoMessageBody(videoFile, filePath_THUMBNAIL, length, videoFile.length());
            msg.addBody(videoBody);
            // 把messgage加到conversation中
            if (conversation != null) {
                conversation.addMessage(msg);
            }
            notifyView("NOTIFY_CHAT_VIEW", false);// 发送视频不清空
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void sendPicByUri(Uri selectedImage, long pmsid) {
        if (!getPMSStatus()) {
            return;
        }
        Cursor cursor = mContext.getContentResolver().query(selectedImage, null, null, null, null);
        String st8 = mContext.getResources().getString(R.string.cant_find_pictures);

        if (cursor != null) {
            String picturePath = null;
            try {
                int columnIndex = cursor.getColumnIndex("_data");
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    picturePath = cursor.getString(columnIndex);
                }
            } finally {
                // The cursor is closed in finally before any toast or send, so it is released even
                // if reading the column throws.
                cursor.close();
            }
            // Also rejects the literal text "null" as a path.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(mContext, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendPicture(picturePath, pmsid);
        } else {
            // Used for Uris the resolver cannot query, for example a plain file Uri.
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
    public void sendFile(Uri uri, long pmsid) {
        if (!getPMSStatus()) {
            return;
        }
        String filePath = Util_uriKt.getReallyPath(uri, mContext);
        File file = new File(filePath);
        if (!file.exists()) {
            String fileNoExists = mContext.getResources().getString(
                    R.string.File_does_not_exist);
            AppUtil.showTostMsg(mContext, fileNoExists);
            return;
        }
        if (file.length() > 10 * 1024 * 1024) {
            String fileNoExists = mContext.getResources().getString(
                    R.string.The_file_is_not_greater_than_10_m);
            AppUtil.showTostMsg(mContext, fileNoExists);
            return;
        }
        try {
            // create a file message
            EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.FILE);
            if (chatType == CHATTYPE_GROUP) {
                msg.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == CHATTYPE_CHATROOM) {
                msg.setChatType(EMMessage.ChatType.ChatRoom);
            }
            String to = toChatUserID;
            msg.setReceipt(to);
            Forward attribute = Attribute(msg);
            attribute.setCont("");
            attribute.setPMSID(pmsid);
            msg.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(attribute)));
            NormalFileMessageBody body = new NormalFileMessageBody(new File(filePath));
            msg.addBody(body);
            // 把messgage加到conversation中
            conversation.addMessage(msg);
            notifyView("NOTIFY_CHAT_VIEW", false);// 发送文件不清空
        } catch (Exception e) {
            Log.e("HXChatClassSendPicture", e.toString());
            e.printStackTrace();
            AppUtil.showTostMsg(mContext, ContentsKt.getFriendlyMessage(e));
        }
    }

    @Override
    public void sendFile(FileContent content, long pmsid) {
        this.sendText2(FastJsonKt.toJson(content), pmsid);
    }

    @Override
    public void sendVoice(String filePath, String fileName, String length, boolean isResend, long pmsid) {
        if (!getPMSStatus()) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        try {
            // create message
            EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.VOICE);
            if (chatType == CHATTYPE_GROUP) {
                msg.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == CHATTYPE_CHATROOM) {
                msg.setChatType(EMMessage.ChatType.ChatRoom);
            }
            String to = toChatUserID;

            msg.setReceipt(to);
            int len = Integer.parseInt(length);
            VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);

            msg.addBody(body);
            Forward attribute = Attribute(msg);
            attribute.setCont("");
            attribute.setPMSID(pmsid);
            msg.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(attribute)));
            conversation.addMessage(msg);
            notifyView("NOTIFY_CHAT_VIEW", false);// 发送语音不清空
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void sendLocationMsg(double latitude, double longitude, String locationAddress, String imgpath, long pmsid) {
        if (!getPMSStatus()) {
            return;
        }
        try {
            // create a location message
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
            if (chatType == CHATTYPE_GROUP) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == CHATTYPE_CHATROOM) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            }
            LocationMessageBody locBody = new LocationMessageBody(imgpath, latitude, longitude);
            message.addBody(locBody);
            Forward attribute = Attribute(message);
            attribute.setCont("");
            // Uses the pmsid passed by the caller.
            attribute.setPMSID(pmsid);
            message.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(attribute)));
            message.setReceipt(toChatUserID);
            // 把messgage加到conversation中
            conversation.addMessage(message);
            notifyView("NOTIFY_CHAT_VIEW", false);
        } catch (Exception e) {
            Log.e("HXChatClassSendPicture", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onGroupViewCreation() {
        group = EMGroupManager.getInstance().getGroup(toChatUserID);
        groupListener = new GroupListener();
        EMGroupManager.getInstance().addGroupChangeListener(
                groupListener);
    }

    @Override
    public boolean isConnected() {
        return EMChatManager.getInstance().isConnected();
    }

    @Override
    public void initControls() {
        ((YYHXSDKHelper) YYHXSDKHelper.getInstance()).pushActivity((UXchatActivity) mContext);
        // register the event listener when enter the foreground
        registerEventListener();
    }

    @Override
    public void stopControls(int mode) {

        switch (mode) {
            case 0:
                ((YYHXSDKHelper) YYHXSDKHelper.getInstance()).popActivity((UXchatActivity) mContext);
                // Stop Linstener
                unregisterEventListener();
                break;

            case 1:

                if (groupListener != null)
                    EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
                break;
            case 2:
                EMChatManager.getInstance().leaveChatRoom(toChatUserID);
                break;
            case 3:
                EMChatManager.getInstance().clearConversation(toChatUserID);//清除聊天记录
                break;
        }
    }

    @Override
    public void notifyView(String string, boolean translate) {
        if (mHashMap == null) {
            mHashMap = new HashMap<>();
        } else {
            mHashMap.clear();
        }
        mHashMap.put("NOTIFY_EDITTEXT_NULL", translate);
        mHashMap.put("NOTIFY_CHAT_VIEW", string);
        EventBus.getDefault().post(mHashMap, "NOTIFY_CHAT_VIEW");
    }

    @Override
    public void transtale(String content, long pmsid, String to) {
        if (content.length() > 0) {
            BaseContent basecontent = ucux.entity.content.BaseContent.toRealContent(content);
            int type = basecontent.getType();
            if (type == 1) {
                sendText(basecontent.getDesc(), pmsid, null);
            } else {
                if (type == 2) {
                    ImageContent mImageContent = (ImageContent) basecontent;
                    if (mImageContent.getLocalPath() != null) {
                        sendPicture(mImageContent.getLocalPath(), pmsid);
                        return;
                    }
                }
                if (type == 5) {
                    VideoContent mVideoContent = (VideoContent) basecontent;
                    if (!TextUtils.isEmpty(mVideoContent.getLocalDataUrl())) {
                        sendVideo(mVideoContent.getLocalDataUrl(), mVideoContent.getLocalThumbUrl(), (int) mVideoContent.getDuration(), pmsid);
                    }
                } else if (type == 9) {
                    FileContent mFileContent = (FileContent) basecontent;
                    if (!TextUtils.isEmpty(mFileContent.LocalFileUrl)) {
                        sendFile(Uri.fromFile(new File(mFileContent.LocalFileUrl)), pmsid);
                    } else if (mFileContent.FID > 0) {
                        try {
                            final EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
                            // 如果是群聊，设置chattype,默认是单聊
                            if (chatType == CHATTYPE_GROUP) {
                                msg.setChatType(EMMessage.ChatType.GroupChat);
                            } else if (chatType == CHATTYPE_CHATROOM) {
                                msg.setChatType(EMMessage.ChatType.ChatRoom);
                            }
                            // The body is a single space; readers of this message need the ucux
                            // attribute, where Cont holds the real content.
                            TextMessageBody body = new TextMessageBody(" ");
                            Forward attribute = Attribute(msg);
                            // 把原内容转成字符串
                            attribute.setCont(content);
                            attribute.setPMSID(pmsid);
                            msg.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(attribute)));
                            msg.addBody(body);
                            msg.setReceipt(to);
                            conversation.addMessage(msg);
                            notifyView("NOTIFY_CHAT_VIEW", true);// 发送文字清空
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    final EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    // 如果是群聊，设置chattype,默认是单聊
                    if (this.chatType == CHATTYPE_GROUP) {
                        msg.setChatType(EMMessage.ChatType.GroupChat);
                    } else if (this.chatType == CHATTYPE_CHATROOM) {
                        msg.setChatType(EMMessage.ChatType.ChatRoom);
                    }
                    TextMessageBody body = new TextMessageBody(" ");
                    Forward attribute = Attribute(msg);
                    // 把原内容转成字符串
                    attribute.setCont(content);
                    attribute.setPMSID(pmsid);
                    msg.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(attribute)));
                    msg.addBody(body);
                    msg.setReceipt(to);
                    conversation.addMessage(msg);
                    notifyView("NOTIFY_CHAT_VIEW", true);// 发送文字清空
                }
            }
        }
    }

    @Override
    public void resendMessage(int messageposition, ChatTransmission.IOnEventMsgListener mListener2) {
        conversation.getMessage(messageposition).status = EMMessage.Status.CREATE;
        mListener2.onSuccess(messageposition);
    }

    @Override
    public void removeMessage(String messageid, IOnEventMsgListener mListener2) {
        conversation.removeMessage(messageid);
        mListener2.onSuccess(0);
    }

    //判断当前的pmssession的状态
    private boolean getPMSStatus() {
        if (mPMSession != null) {
            String tips = null;
            switch (PMSStatus.valueOf(mPMSession.getStatus())) {
                case Close:
                    tips = "关闭";
                    break;
                case AllForbid:
                    if (mPMSession.getCUID() != AppDataCache.instance().getUser().getUID()) {
                        tips = "管理员设置了全员禁言";
                    }
                    break;
                case InHisBlackList:
                    tips = "我在对方的黑名单";
                    break;
                case InMyBlackList:
                    tips = "对方已被你拉至黑名单";
                    break;
            }
            if (tips != null) {
                AppUtil.showTostMsg(mContext, tips);
                return false;
            }
        }
        return true;
    }

    @Override
    public void converContain(Object pmsession) {
        if (mPMSession != null) {
            mPMSession = (PMSessionResult) pmsession;
        }
    }

    @Override
    public void contentType() {

    }

}

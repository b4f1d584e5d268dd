/*
 * Declares one chat message as the UI sees it. It exposes the sender and receiver, the content,
 * the time, the id, the status, the read and ack flags, and string and boolean attributes looked
 * up by key. Sending and media download report back through ISendMessageListener. The handle
 * methods either fill the Android views they are given or pass extracted fields to a dedicated
 * callback. getInitType tells which of the two CHAT kinds an implementation belongs to.
 */
package ucux.impl.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ucux.entity.content.BaseContent;

public interface IPM {
    enum CHAT {
        HXCHAT, XGCHAT
    }

    CHAT getInitType();

    int getChatType();

    boolean getChatTypeState();

    int getType();

    boolean IsChatType(int chatType);

    String getFrom();

    String getTo();

    BaseContent getBaseContent();

    Long getMsgTime();

    String getMsgId();

    int status();

    void setStatus(int status);

    boolean isListened();

    boolean isAcked();

    void setIsAcked(boolean isAcked);

    boolean isDelivered();

    boolean direct();

    String getStringAttribute(String key);

    boolean getBooleanAttribute(String key);

    void sendMsgInBackground(ISendMessageListener listener);

    int progress();

    void sendMessage(ISendMessageListener listener);

    String getDisplayText();

    void FileMessageBody(ISendMessageListener listener);

    void ImageMessageBody(Intent intent, String msgId);

    /**
     * Shared by sendMsgInBackground, sendMessage, FileMessageBody and showDownloadImageProgress;
     * onSuccess carries the message id, and onError carries a numeric code with text.
     */
    interface ISendMessageListener {
        void onSuccess(String msgId);

        void onError(int code, String error);

        void onprogress(int progress, String status);

    }

    String getSendName();

    String getHead();

    void showDownloadImageProgress(ISendMessageListener listener);

    void showVideoThumbView(Intent intent);

    void handleTextMessage(TextView txt);

    /**
     * Receives the fields handleVideoMessage extracts from a video message, with file size as a
     * long and length as an int.
     */
    interface IhandleVideoMessageLner {
        void onSuccess(String url, String secret, String thumbnail, long filesize, int length);
    }

    interface IHandleMessageListener {
        void onSuccess(String url, String secret, String remotePath);
    }

    /**
     * Passed to handleLocationMessage; receives the address text and the coordinates as doubles.
     */
    interface IHandleClickListener {
        void onSuccess(String address, double latitude, double longitude, double altitude, double accuracy);
    }

    void handleImageMessage(String displayName, IHandleMessageListener lner);

    void handleVoiceMessage(TextView voiceLength_tv, ImageView voice_imgv, ImageView voice_iv,
                            Activity context, BaseAdapter adapter, String downPath);

    void handleVideoMessage(IhandleVideoMessageLner lner);

    void handleLocationMessage(IHandleClickListener lnser);

    String handleFileMessage(TextView filesize_tv, TextView filename_tv, LinearLayout container_iv);

    void handleCallMessage(TextView msg_receipted);

    void LoadImageTask(String remoteFilePath, String displayName, String thumbKey, int defaultResId, ImageView iv, Activity context);

    void LoadVideoImageTask(String thumbKey, String thumbnail, ImageView imgiv, Activity context, BaseAdapter adapter);

}

/*
 * Wraps one Easemob EMMessage as the app's IPM chat-message interface, so the chat UI can read it
 * without touching SDK types. SDK enums become the app's integer codes, the app's own content is
 * parsed from the "ucux" string attribute, and message bodies are bound to views, intents and
 * image-loading tasks. Parsed content is cached in mBaseContent and shared by getType,
 * handleTextMessage and the push-text builder. Both send methods attach APNs extension data first,
 * which depends on getType, so the push text follows the same type mapping the UI uses.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.FileUtils;
import com.easemob.util.LatLng;
import com.easemob.util.TextFormater;

import halo.common.android.util.Util_encoderKt;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import ucux.app.activitys.YYShowNormalFileActivity;
import ucux.app.info.fileshare.FileDownloadActivity;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.utils.MessageTranslateUtil;
import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.impl.chat.IPM;
import ucux.mgr.cache.AppDataCache;

public class EMPM implements IPM {
    /**
     * The wrapped SDK message; nearly every method reads it, and several cast its body to a
     * specific body class, so callers must only use the handlers that match the message type.
     */
    public EMMessage mEmMesage;
    /**
     * Lazily filled cache of the content parsed from the message; handleTextMessage and
     * getBaseContent both write it.
     */
    private BaseContent mBaseContent = null;
    private Context mContext;
    private EMConversation conversation;

    public EMMessage getmEmMesage() {
        return mEmMesage;
    }

    /**
     * The context is used for emoji spans and starting activities, and handleFileMessage casts it
     * to Activity to open files, so an Activity is expected there.
     */
    public EMPM(Context context, EMMessage mEmMesage) {
        this.mEmMesage = mEmMesage;
        this.mContext = context;
    }

    @Override
    public CHAT getInitType() {
        return CHAT.HXCHAT;
    }

    /**
     * 消息类型
     */
    @Override
    public int getType() {
        // Maps the message to the app's type codes: 103 wins over everything, text splits into
        // calls, app content or plain text, other SDK types map to fixed codes (IMAGE 2, VOICE 3,
        // VIDEO 5, LOCATION 6, FILE 9), and any exception yields 0.
        try {
            // Content type 103 is checked before the SDK type, so a non-text message that carries
            // such content is still reported as 103.
            if (getStringAttribute("ucux") != null && getBaseContent() != null && getBaseContent().getType() == 103)
                return 103;

            switch (mEmMesage.getType()) {
                case TXT:
                    if (getBooleanAttribute("is_voice_call"))
                        return 200;
                    if (getBooleanAttribute("is_video_call"))
                        return 201;
                    // Listed content types pass through unchanged and any other one becomes 7; for
                    // example a text message whose "ucux" content has type 4 reports 7.
                    if (getStringAttribute("ucux") != null && getBaseContent() != null) {
                        switch (getBaseContent().getType()) {
                            case 1:
                                return 1;
                            case 2:
                                return 2;
                            case 5:
                                return 5;
                            case 7:
                                return 7;
                            case 9:
                                return 9;
                            case 11:
                                return 11;
                            case 101:
                                return 101;
                            case 102:
                                return 102;
                            case 103:
                                return 103;
                            default:
                                return 7;
                        }
                    }
                    // A text message without parseable "ucux" content counts as plain text.
                    return 1;
                case IMAGE:
                    return 2;
                case VOICE:
                    return 3;
                case VIDEO:
                    return 5;
                case LOCATION:
                    return 6;
                case FILE:
                    return 9;
                default:
                    return 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int status() {
        // Success 1, fail 2, in progress 3, and every other SDK status 4.
        switch (mEmMesage.status) {
            case SUCCESS:
                return 1;
            case FAIL:
                return 2;
            case INPROGRESS:
                return 3;
            default:
                return 4;
        }
    }

    @Override
    public boolean direct() {
        try {
            // The second constant of the SDK's Direct enum gives true and the first gives false;
            // any other case or an exception also gives true.
            switch (mEmMesage.direct.ordinal()) {
                case 0:
                    return false;
                case 1:
                    return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    @Override
    public boolean getBooleanAttribute(String getBooleanAttribute) {
        // The SDK lookup is given false as its default, so a missing flag reads as false.
        if (mEmMesage.getBooleanAttribute(getBooleanAttribute, false)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getDisplayText() {
        // The body must be a text body; smiley markup is converted and then toString drops the
        // spans, so the result is plain text.
        TextMessageBody txtBody = (TextMessageBody) mEmMesage.getBody();
        Spannable span = SmileUtils.getSmiledText(mContext, txtBody.getMessage());
        return span.toString();
    }


    public MessageBody getbody() {
        return mEmMesage.getBody();
    }

    @Override
    public String getFrom() {
        return mEmMesage.getFrom();
    }

    @Override
    public String getTo() {
        return mEmMesage.getTo();
    }

    @Override
    public int getChatType() {
        // Group chat is 50, chat room 51, and single chat or a null message 0.
        if (mEmMesage != null) {
            if (mEmMesage.getChatType() == EMMessage.ChatType.GroupChat) {
                return 50;
            } else if (mEmMesage.getChatType() == EMMessage.ChatType.ChatRoom) {
                return 51;
            }
        }

        return 0;
    }

    @Override
    public Long getMsgTime() {
        if (mEmMesage != null) {
            return mEmMesage.getMsgTime();
        }

        return null;
    }

    @Override
    public boolean isDelivered() {
        if (mEmMesage != null) {
            return mEmMesage.isDelivered();
        }

        return false;
    }

    @Override
    public boolean isAcked() {
        if (mEmMesage != null) {
            return mEmMesage.isAcked();
        }

        return false;
    }

    @Override
    public void setIsAcked(boolean isAcked){
         // Only sets the SDK flag in memory; unlike the click handler in handleFileMessage it
         // sends no read receipt.
         mEmMesage.isAcked = isAcked;
    }

    @Override
    public String getMsgId() {
        if (mEmMesage != null) {
            return mEmMesage.getMsgId();
        }

        return null;
    }

    @Override
    public void sendMessage(final ISendMessageListener listener) {
        // The APNs extension must be on the message before the SDK sends it, so it is set first.
        setCustomNotificationStyle();
        // Each SDK callback is forwarded to the listener; success always passes the string
        // "success".
        EMChatManager.getInstance().sendMessage(mEmMesage, new EMCallBack() {

            @Override
            public void onSuccess() {
                listener.onSuccess("success");

            }

            @Override
            public void onError(int code, String error) {
                listener.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                listener.onprogress(progress, status);
            }
        });
    }

    /**
     * 自定义APNs通知栏样式
     */
    private void setCustomNotificationStyle() {
        // Builds the extension object: sender name from the logged-in user and a short content
        // line; if a JSON put fails, the attribute is never set.
        JSONObject extObj = new JSONObject();
        try {
            extObj.put("em_push_name", AppDataCache.instance().getUser().getName());
            extObj.put("em_push_content", getPushContent());

            // 保存到消息扩展字段
            mEmMesage.setAttribute("em_apns_ext", extObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推送消息内容（用于APN）
     */
    private String getPushContent() {
        // Chooses push text from the app type code, so 103, call codes and unlisted codes fall to
        // the generic phrase.
        switch (getType()) {
            case 1:
                // Plain text shows its own message when the body is a text body; otherwise the
                // generic phrase is used.
                MessageBody body = mEmMesage.getBody();
                if (body instanceof TextMessageBody) {
                    return ((TextMessageBody) body).getMessage();
                }
                return "发来了一个新消息";
            case 2:
                return "发来了一张图片";
            case 3:
                return "发来了一段语音";
            case 4:
                return "发来了一首音乐";
            case 5:
                return "发来了一段视频";
            case 6:
                return "发来了一个位置";
            case 9:
                return "发来了一个文件";
            case 11:
                return "发来了一张名片";
            case 15:
                return "发来了考勤消息";
            default:
                return "发来了一个新消息";
        }
    }

    @Override
    public void sendMsgInBackground(final ISendMessageListener listener) {
        // Follows the same steps as sendMessage: attach the APNs extension, then forward each SDK
        // callback to the listener.
        final long start = System.currentTimeMillis();
        // 调用sdk发送异步发送方法
        setCustomNotificationStyle();
        EMChatManager.getInstance().sendMessage(mEmMesage, new EMCallBack() {

            @Override
            public void onSuccess() {
                listener.onSuccess("success");

            }

            @Override
            public void onError(int code, String error) {
                listener.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                listener.onprogress(progress, status);
            }
        });

    }

    /**
     * Registers download progress for the attachment; the body must be a file-type body or the
     * cast throws.
     */
    @Override
    public void showDownloadImageProgress(final ISendMessageListener listener) {
        ((FileMessageBody) mEmMesage.getBody()).setDownloadCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                listener.onSuccess("success");

            }

            @Override
            public void onError(int code, String error) {
                listener.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                listener.onprogress(progress, status);
            }
        });
    }

    @Override
    public void handleTextMessage(TextView tvMsg) {
        String txt = null;
        try {
            // Refreshes the cached content before choosing what to show.
            mBaseContent = getBaseContent();
            // Content with a description shows that description; otherwise the raw text body is
            // used, which throws for non-text bodies and is caught below.
            if (mBaseContent != null && mBaseContent.getDesc() != null && tvMsg != null) {
                txt = mBaseContent.getDesc();
            } else {
                txt = ((TextMessageBody) mEmMesage.getBody()).getMessage();
            }

            Spannable span = null;
            if (txt != null) {
                // Emoji codes become image spans; if the text is null the view is left unchanged.
                span = EmojiUtil.instances().transferEmoji(mContext, txt);
            }
            if (span != null) {
                tvMsg.setText(span, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleCallMessage(TextView calltextview) {

        // Call messages are text bodies, shown as their raw text without emoji conversion.
        calltextview.setText(((TextMessageBody) mEmMesage.getBody()).getMessage());
    }

    @Override
    public void handleImageMessage(String remotePath, IHandleMessageListener listener) {
        // Works out thumbnail, full image and remote paths and passes them to the listener; for a
        // received image nothing is reported until the SDK has a local URL.
        ImageMessageBody imgBody = (ImageMessageBody) mEmMesage.getBody();
        if (mEmMesage.direct == EMMessage.Direct.RECEIVE) {
            if (imgBody.getLocalUrl() != null) {
                String remoteUrl = imgBody.getRemoteUrl();
                // The local image path is the image folder plus the remote URL's last path
                // segment.
                String imgPath = ImageUtils.getImagePath(remoteUrl);
                String thumbPath = imgBody.getThumbnailUrl();
                // The thumbnail URL is preferred, and is also used when the remote URL is empty;
                // for example an empty thumbnail URL and remote ".../abc" give "<image
                // folder>/thabc".
                if (!TextUtils.isEmpty(thumbPath) || TextUtils.isEmpty(remoteUrl)) {
                    thumbPath = ImageUtils.getThumbnailImagePath(thumbPath);
                } else {
                    thumbPath = ImageUtils.getThumbnailImagePath(remoteUrl);
                }
                listener.onSuccess(thumbPath, imgPath, imgBody.getRemoteUrl());

            }
        } else {

            String imgPath = imgBody.getLocalUrl();

            // A sent image whose local file exists needs no remote path, so null is passed.
            if (imgPath != null && new File(imgPath).exists()) {
                String thumbPath = ImageUtils.getThumbnailImagePath(imgPath);
                listener.onSuccess(thumbPath, imgPath, null);

            } else {

                // The local file is gone, so the caller's remotePath is passed for loading; a null
                // local path gives an empty thumbnail path.
                String thumbPath = ImageUtils.getThumbnailImagePath(imgPath);
                listener.onSuccess(thumbPath, imgPath, remotePath);
            }
        }

    }

    @Override
    public int progress() {
        return mEmMesage.progress;
    }

    @Override
    public void handleVoiceMessage(TextView tvVoiceLength, ImageView ivvoice, ImageView ivunread, Activity adapter, BaseAdapter baseAdapter, String path) {

        VoiceMessageBody voiceBody = (VoiceMessageBody) mEmMesage.getBody();

        // Duration with a trailing double quote, e.g. 12 gives 12".
        tvVoiceLength.setText(voiceBody.getLength() + "\"");

        // Playback is started from the voice icon with the given adapter, activity and path.
        ivvoice.setOnClickListener(new VoicePlayClickListener(mEmMesage, ivvoice, ivunread, baseAdapter, adapter, path));
    }

    /**
     * Same download wiring as showDownloadImageProgress except success passes an empty string.
     */
    @Override
    public void FileMessageBody(final ISendMessageListener listener) {
        ((FileMessageBody) mEmMesage.getBody()).setDownloadCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                listener.onSuccess("");

            }

            @Override
            public void onProgress(int progress, String status) {
                listener.onprogress(progress, status);
            }

            @Override
            public void onError(int code, String error) {
                listener.onError(code, error);
            }

        });

    }

    @Override
    public void handleVideoMessage(IhandleVideoMessageLner lner) {
        // Passes local thumbnail, thumbnail URL, local video path, file length and duration in
        // that order.
        VideoMessageBody videoBody = (VideoMessageBody) mEmMesage.getBody();
        String ThumPath = videoBody.getLocalThumb();
        String ThumPath2 = videoBody.getThumbnailUrl();
        long VideoFileLength = videoBody.getVideoFileLength();
        lner.onSuccess(ThumPath, ThumPath2, videoBody.getLocalUrl(), VideoFileLength, videoBody.getLength());

    }

    @Override
    public boolean getChatTypeState() {
        // True for group and chat-room messages, false for single chat.
        if ((mEmMesage.getChatType() == EMMessage.ChatType.GroupChat)) {
            return true;
        } else if (mEmMesage.getChatType() == EMMessage.ChatType.ChatRoom) {
            return true;
        }
        return false;
    }

    @Override
    public void ImageMessageBody(Intent intent, String remotePath) {
        ImageMessageBody imgBody = (ImageMessageBody) mEmMesage.getBody();
        // Extras for the image viewer: the body's secret plus the caller's remote path.
        intent.putExtra("secret", imgBody.getSecret());
        intent.putExtra("remotepath", remotePath);
    }

    /**
     * 点击视频缩略图
     */
    @Override
    public void showVideoThumbView(Intent intent) {
        VideoMessageBody videoBody = (VideoMessageBody) mEmMesage.getBody();

        // Extras for the video player: local path, secret and remote URL of the video body.
        intent.putExtra("localpath", videoBody.getLocalUrl());
        intent.putExtra("secret", videoBody.getSecret());
        intent.putExtra("remotepath", videoBody.getRemoteUrl());
    }

    /**
     * 加载视频缩略图
     */
    @Override
    public void LoadVideoImageTask(String LocalThumPat, String RemoteThumPath, ImageView imageView, Activity activity,
                                   BaseAdapter adapter) {
        // 视频缩略图
        new LoadVideoImageTask().execute(LocalThumPat, RemoteThumPath, imageView, activity, mEmMesage, adapter);
    }

    @Override
    public void handleLocationMessage(IHandleClickListener lner) {
        // Passes the address, raw longitude and latitude, then the same latitude and longitude
        // read back from an SDK LatLng.
        LocationMessageBody locationBody = (LocationMessageBody) mEmMesage.getBody();

        double mLat1 = locationBody.getLatitude();
        double mLon1 = locationBody.getLongitude();
        LatLng mLatlng = new LatLng(mLat1, mLon1);
        double mLatitude = mLatlng.latitude;
        double mLongitude = mLatlng.longitude;
        lner.onSuccess(locationBody.getAddress(), locationBody.getLongitude(), locationBody.getLatitude(), mLatitude,
                mLongitude);
    }

    @Override
    public boolean isListened() {
        return mEmMesage.isListened();
    }

    @Override
    public String handleFileMessage(TextView size, TextView tvFileName, LinearLayout ll_container) {
        // All three views are required; otherwise nothing is bound and null is returned.
        if (size == null || tvFileName == null || ll_container == null)
            return null;
        try {
            NormalFileMessageBody fileMessageBody = null;
            long length = 0;
            // A native file body supplies its name, path and size directly.
            if (mEmMesage.getBody() instanceof NormalFileMessageBody) {
                fileMessageBody = (NormalFileMessageBody) mEmMesage.getBody();
                length = fileMessageBody.getFileSize();
            } else {
                // Otherwise the app's content is translated to FileContent and wrapped in a new
                // file body so both kinds are shown the same way.
                FileContent fileContent = (FileContent) MessageTranslateUtil.TranformBasecont(mEmMesage);
                fileMessageBody = new NormalFileMessageBody();
                if (fileContent != null) {
                    fileMessageBody.setFileName(fileContent.getTitle());
                    fileMessageBody.setRemoteUrl(fileContent.FileUrl);

                    // The new body has no local path of its own, so a copy saved by the file-share
                    // module is looked up by FID.
                    if (TextUtils.isEmpty(fileMessageBody.getLocalUrl())) {
                        FileEntity fileEntity = FileShareBiz.queryFileByFid(fileContent.FID);
                        String localUrl = (fileEntity != null ? fileEntity.getLocalUrl() : null);
                        fileMessageBody.setLocalUrl(localUrl);
                    }
                    fileMessageBody.setSecret("");
                    // Size comes from the content; if the content is null, name and size stay
                    // unset and length stays 0.
                    length = fileContent.FileSize;
                }
            }
            final NormalFileMessageBody finalFileMessageBody = fileMessageBody;

            final String filePath = fileMessageBody.getLocalUrl();

            tvFileName.setText(fileMessageBody.getFileName());
            // Size label: a positive length is formatted, e.g. 2048 by TextFormater; length 0 with
            // an existing file shows "0byte", and with no file shows the not-downloaded label.
            if (length > 0) {
                size.setText(TextFormater.getDataSize(length));
            } else if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                size.setText("0byte");
            } else {
                size.setText("未下载");
            }
            ll_container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // A path listed in the viewer's loading map is being downloaded, so the
                        // click opens nothing, though the read receipt below still runs.
                        if (TextUtils.isEmpty(filePath) || !YYShowNormalFileActivity.loadingHashMap.contains(filePath)) {
                            File file = null;
                            // 点击的时候先判断文件是否存在
                            if (!TextUtils.isEmpty(filePath) && (file = new File(filePath)).exists()) {
                                // An existing local file opens straight away through the SDK
                                // helper.
                                FileUtils.openFile(file, (Activity) mContext);
                            } else {
                                // Missing files go to the SDK-style viewer for native bodies, or
                                // to the file-share download screen for app content.
                                if (mEmMesage.getBody() instanceof NormalFileMessageBody) {
                                    mContext.startActivity(new Intent(mContext, YYShowNormalFileActivity.class).putExtra("msgbody", finalFileMessageBody));
                                } else {
                                    FileContent fileContent = (FileContent) MessageTranslateUtil.TranformBasecont(mEmMesage);
                                    Intent intent = FileDownloadActivity.Companion.newIntent(mContext, FileShareUtil.toFileEntity(fileContent));
                                    mContext.startActivity(intent);
                                }

                            }
                        }
                        // Received, unacknowledged single-chat messages send a read receipt on
                        // click; the local flag is set only if the SDK call does not throw.
                        if (direct() && !mEmMesage.isAcked() && !getChatTypeState()) {
                            try {
                                EMChatManager.getInstance().ackMessageRead(mEmMesage.getFrom(), mEmMesage.getMsgId());
                                mEmMesage.isAcked = true;
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The caller receives the local path, which may be null or empty when nothing is
            // saved.
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean IsChatType(int receiver_name_layout) {
        // Codes: 1 true unless group chat (chat rooms count), 2 true for group or room, 3 and 4
        // true only for single chat, 5 always true, any other false.
        EMMessage.ChatType chatType = mEmMesage.getChatType();
        switch (receiver_name_layout) {
            case 1:
                if (chatType != EMMessage.ChatType.GroupChat) {
                    return true;
                }
                return false;
            case 2:
                if ((chatType == EMMessage.ChatType.GroupChat) || (chatType == EMMessage.ChatType.ChatRoom)) {
                    return true;
                }
                return false;
            case 3:
                if ((chatType != EMMessage.ChatType.GroupChat) && (chatType != EMMessage.ChatType.ChatRoom)) {
                    return true;
                }
                return false;
            case 4:
                if ((chatType != EMMessage.ChatType.GroupChat) && (chatType != EMMessage.ChatType.ChatRoom)) {
                    return true;
                }
                return false;
            case 5:
                return true;
            default:
                return false;
        }
    }
    /**
     * 加载图片
     */
    @Override
    public void LoadImageTask(String LocalThumPat, String LocalPath, String remotePath, int flag, ImageView imageView,
                              Activity activity) {
        // Chat type and the message are passed along with the paths, in the order LoadImageTask
        // reads them.
        new LoadImageTask().execute(LocalThumPat, LocalPath, remotePath, mEmMesage.getChatType(), imageView, activity,mEmMesage);
    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public String getStringAttribute(String ucux) {
        try {
            // Attribute values are URL-decoded; any exception while reading or decoding gives
            // null, which callers treat as absent.
            return Util_encoderKt.urlDecode(mEmMesage.getStringAttribute(ucux));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public BaseContent getBaseContent() {
        // Parses once and caches; a null result is not cached, so parsing is retried on the next
        // call.
        if (mBaseContent == null) {
            mBaseContent = MessageTranslateUtil.TranformBasecont(mEmMesage);
        }
        return mBaseContent;
    }

    @Override
    public String getHead() {
        return null;
    }

    @Override
    public String getSendName() {
        return null;
    }
}

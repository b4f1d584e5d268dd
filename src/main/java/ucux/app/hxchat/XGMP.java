/*
 * Wraps one subscription-account message (MPMsg) so the chat list can treat it as an IPM item, and
 * many interface methods here simply return fixed defaults or do nothing. The message content is
 * parsed once in the constructor, and the type, display-text, text and image handlers all read
 * that cached content. There are two send paths. sendMessage runs MPSendPicThread on the shared
 * thread pool and sends each callback result through name(), which copies the result back and
 * reports it to the stored listener. sendMsgInBackground calls MPBiz.sendMPMessage directly with
 * its own callbacks. Because name() uses the listener stored by sendMessage, sendMessage must run
 * before any result reaches name().
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Date;

import ucux.app.R;
import ucux.app.biz.MPBiz;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.session.mp.MPMsg;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.impl.chat.IPM;
import ucux.lib.config.UiConfig;

/**
 * 小G对话消息
 */
public class XGMP implements IPM {

    private Context mContext;
    /**
     * The wrapped message. Its status is overwritten here with 0 (ready to store), 1 (sent), 2
     * (failed) or 3 (sending).
     */
    public MPMsg mXgMesage;
    /**
     * Parsed once from the message at construction, so later changes to the message's content are
     * not seen by the getters below.
     */
    private BaseContent mBaseContent;
    private ISendMessageListener mListener;
    private XgConversation conversation;

    public XGMP(Context context, MPMsg msg, long mPMAcountID) {
        this.mContext = context;
        this.mXgMesage = msg;
        this.mPMAccountId = mPMAcountID;
        mBaseContent = msg.getBaseContent();
    }

    @Override
    public CHAT getInitType() {
        return CHAT.XGCHAT;
    }

    @Override
    public int getType() {
        // -1 marks a message whose content could not be parsed.
        return mBaseContent == null ? -1 : mBaseContent.getType();
    }

    private long mPMAccountId;

    @Override
    public boolean IsChatType(int chatType) {
        return false;
    }

    @Override
    public boolean direct() {
        // Sender 2 is what XgChatClass sets on messages composed on this device, so those return
        // false; any other sender value, including 1 (received), returns true.
        if (mXgMesage.getSender() == 2) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int status() {
        return mXgMesage.getStatus();
    }

    @Override
    public String getFrom() {
        return null;
    }

    @Override
    public String getTo() {
        return null;
    }

    @Override
    public String getDisplayText() {
        // The title is preferred over the description; null comes back when content is missing or
        // both are empty.
        if (mBaseContent != null) {
            if (!TextUtils.isEmpty(mBaseContent.getTitle())) {
                return mBaseContent.getTitle();
            } else if (!TextUtils.isEmpty(mBaseContent.getDesc())) {
                return mBaseContent.getDesc();
            }
        }
        return null;
    }

    @Override
    public Long getMsgTime() {
        // Falls back to the current time, so a message without a date sorts as if it were just
        // created.
        if (mXgMesage != null && mXgMesage.getDate() != null)
            return mXgMesage.getDate().getTime();
        else
            return new Date().getTime();
    }

    @Override
    public String getMsgId() {
        // The local id as a string; XgChatClass.removeMessage parses it back with Long.valueOf.
        if (mXgMesage != null)
            return String.valueOf(mXgMesage.getLOCALID());
        return null;
    }

    @Override
    public String getSendName() {
        return null;
    }

    @Override
    public void setStatus(int status) {
        // Only status 0 has an effect: it is stored on the message, which is then added to the
        // conversation; any other value is ignored.
        switch (status) {
            case 0:
                mXgMesage.setStatus(status);
                XgConversation.addMessage(mXgMesage);
                break;
        }
    }

    @Override
    public boolean getBooleanAttribute(String key) {
        return false;
    }

    @Override
    public String getStringAttribute(String key) {
        return null;
    }

    @Override
    public int getChatType() {
        return 0;
    }

    @Override
    public boolean getChatTypeState() {
        return false;
    }

    @Override
    public void ImageMessageBody(Intent intent, String to) {
    }

    @Override
    public void FileMessageBody(ISendMessageListener listener) {
    }

    @Override
    public void handleTextMessage(TextView textView) {
        if (mBaseContent != null && mBaseContent.getDesc() != null && textView != null) {
            // The description goes through emoji conversion, and SPANNABLE keeps the resulting
            // image spans editable in the view.
            textView.setText(EmojiUtil.instances().transferEmoji(mContext, mBaseContent.getDesc()), TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void handleVoiceMessage(TextView VoiceTime, ImageView iv_voice, ImageView play, Activity a, BaseAdapter b, String ma) {

    }

    @Override
    public void handleVideoMessage(IhandleVideoMessageLner lner) {
    }

    @Override
    public void showVideoThumbView(Intent intent) {
    }

    @Override
    public void LoadVideoImageTask(String thUrl, String fUrl, ImageView imageView, Activity a, BaseAdapter b) {
    }

    @Override
    public void sendMessage(ISendMessageListener listener) {
        mListener = listener;
        // Status 3 means a send is already running, so a repeated call does not start a second
        // upload thread.
        if (mXgMesage == null || mXgMesage.getStatus() == 3)
            return;
        mXgMesage.setStatus(3);
        // All three callbacks pass a non-null payload to name(), which decides success or failure
        // from the returned message's own status.
        MPSendPicThread runnable = new MPSendPicThread(mPMAccountId, mXgMesage, new MPSendPicThread.IFollowMPMsgCallBack() {

            @Override
            public void onSuccess(Object msg, boolean fast) {
                if (msg != null)
                    name((MPMsg) msg);
            }

            @Override
            public void onResultError(Object data) {

                if (data != null)
                    name((MPMsg) data);
            }

            @Override
            public void onError(Object data) {

                if (data != null)
                    name((MPMsg) data);
            }
        });
        ThreadPoolManager.getInstance().start(runnable);
    }

    @Override
    public void handleLocationMessage(IHandleClickListener ihandleClickListener) {

    }

    @Override
    public void handleCallMessage(TextView textView) {

    }

    @Override
    public String handleFileMessage(TextView textView, TextView textView1, LinearLayout linearLayout) {
        return null;
    }

    @Override
    public void handleImageMessage(String ryl, IHandleMessageListener listener) {
        // Received image: the thumbnail is shown, or the large URL when there is no thumbnail,
        // together with the local path from ImageUtils and the large URL. The casts assume the
        // content is an ImageContent.
        if (mXgMesage.getSender() == 1) {//接受的消息
            if (mBaseContent != null) {
                String mFilePath = ((ImageContent) mBaseContent).getLocalPath();
                String mUrl = ((ImageContent) mBaseContent).getLUrl();
                String path = ImageUtils.getImagePath(mFilePath);
                listener.onSuccess(mBaseContent.getThumbImg() == null ? mUrl : mBaseContent.getThumbImg(), path, mUrl);
            }
        } else {//发送的消息
            String mPath = ((ImageContent) mBaseContent).getLocalPath();
            String mUrl = ((ImageContent) mBaseContent).getLUrl();
            String mThumImg = ((ImageContent) mBaseContent).getThumbImg();
            // An outgoing image not yet uploaded has no remote URL, so the local path stands in
            // for it.
            if (mUrl == null || TextUtils.isEmpty(mUrl)) mUrl = mPath;

            // If the local file still exists it is shown directly with no third argument;
            // otherwise the thumbnail (or the path) is passed along with ryl.
            if (mPath != null && new File(mPath).exists())//判断路径下是否有照片
                listener.onSuccess(mPath, mUrl, null);
            else {
                listener.onSuccess(mThumImg != null ? mThumImg : mPath, mUrl, ryl);
            }
        }
    }

    @Override
    public void showDownloadImageProgress(ISendMessageListener listener) {

    }

    @Override
    public void LoadImageTask(String thuImg, String lUrl, String ryl, int type, ImageView iv, Activity a) {
        // With no thumbnail key the default drawable is shown and nothing is decoded or loaded.
        if (TextUtils.isEmpty(thuImg)) {
            iv.setImageResource(R.drawable.default_image);
        } else {
            // The thumbnail is decoded first, then lUrl as a fallback. A decoded bitmap is cached
            // under the thumbnail key; if both fail, ImageLoader loads the thumbnail
            // asynchronously with the placeholder.
            Bitmap loadedImg = CommonUtils.getBitmap(a, thuImg);
            if (loadedImg == null && lUrl != null) {
                loadedImg = CommonUtils.getBitmap(a, lUrl);
            }
            if (loadedImg != null) {
                ImageCache.getInstance().put(thuImg, loadedImg);
                iv.setImageBitmap(loadedImg);
            } else {
                ImageLoader.load(thuImg, iv, UiConfig.imagePlaceHolder);
            }
        }
    }

    @Override
    public boolean isAcked() {
        return false;
    }

    @Override
    public boolean isDelivered() {
        return false;
    }

    @Override
    public boolean isListened() {
        return false;
    }

    @Override
    public int progress() {
        return 0;
    }

    @Override
    public void setIsAcked(boolean b) {

    }

    @Override
    public BaseContent getBaseContent() {
        return mBaseContent;
    }

    @Override
    public String getHead() {
        return mXgMesage.getPic();
    }

    @Override
    public void sendMsgInBackground(final ISendMessageListener listener) {
        // Marked as sending before the call, matching the guard used by sendMessage.
        mXgMesage.setStatus(3);
        MPBiz.sendMPMessage(mPMAccountId, mXgMesage, new MPBiz.ISendMPMsgApiCallBack() {
            @Override
            public void onSuccess(MPMsg result, boolean fast) {
                // Success is reported to the listener before the result is checked, so it fires
                // even when result is null and the local copy is not updated.
                listener.onSuccess("success");
                if (result != null) {
                    mXgMesage.setStatus(1);
                    ChatUtilBiz.TransDataMPMsg(mXgMesage, result, mPMAccountId);
                }
            }

            @Override
            public void onResultError(Exception data) {
                // On failure the message is marked 2 and stored through addMessage so it stays in
                // the list as failed; the listener gets code 2 with the exception text.
                mXgMesage.setStatus(2);
                XgConversation.getInstance();
                XgConversation.addMessage(mXgMesage);
                listener.onError(2, String.valueOf(data));
            }

            @Override
            public void onError(Throwable data) {
                mXgMesage.setStatus(2);
                XgConversation.getInstance();
                XgConversation.addMessage(mXgMesage);
                listener.onError(2, String.valueOf(data));
            }
        });
    }

    /**
     * Copies the returned message into the local one, then maps its status: 1 reports success,
     * while 2 and 3 report onError with that same code. Any other status updates the data but
     * calls neither listener method.
     */
    public void name(MPMsg result) {
        if (result == null) return;
        ChatUtilBiz.TransDataMPMsg(mXgMesage, result, mPMAccountId);
        switch (result.getStatus()) {
            case 1:
                mXgMesage.setStatus(1);
                mListener.onSuccess("success");
                break;
            case 2:
                mXgMesage.setStatus(2);
                mListener.onError(2, null);
                break;
            case 3:
                mXgMesage.setStatus(3);
                mListener.onError(3, null);
                break;
        }
    }
}

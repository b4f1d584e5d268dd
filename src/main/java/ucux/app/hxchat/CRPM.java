/*
 * Wraps an Easemob EMMessage behind the app's IPM chat-message interface and turns SDK enums and
 * attributes into the app's integer codes. On construction it URL-decodes the "ucux" string
 * attribute into a Forward. From that it builds a BaseContent, either from the forward's cont
 * field or, for text messages, from the text body. Text rendering prefers that content's
 * description and runs it through emoji conversion, and sending relays SDK callbacks to the
 * caller's listener. The location, call, file, image, video and voice handlers have empty bodies
 * or return null.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_encoderKt;

import ucux.entity.content.BaseContent;
import ucux.entity.session.pm.Forward;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.impl.chat.IPM;

public class CRPM implements IPM
{
    /**
     * msg must be non-null, because later methods dereference it. Any exception while reading,
     * decoding or parsing the attribute is caught and printed, leaving lForward and mBaseContent
     * null.
     */
    public CRPM(Context ctx,EMMessage msg)
    {
        // These are assigned before the try block because TranformBasecont calls getType, which
        // reads the message.
        mEmMesage = msg;
        mContext  = ctx;

        try
        {
            String sForwardJson = Util_encoderKt.urlDecode(mEmMesage.getStringAttribute("ucux"));

            if(!TextUtils.isEmpty(sForwardJson.trim()))
            {
                lForward = FastJsonKt.toObject(sForwardJson,Forward.class);

                mBaseContent = TranformBasecont();

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Called only after lForward has been parsed. A non-empty cont wins and is turned into its
     * concrete content type. Otherwise a text message gets a plain BaseContent whose desc is the
     * body text, and any other message yields null.
     */
    private BaseContent TranformBasecont()
    {
        BaseContent lbaseContent = null;
        if(!TextUtils.isEmpty(lForward.getCont())) {

            lbaseContent =  BaseContent.toRealContent(lForward.getCont());
        }
        else if(getType()  == 1 && mEmMesage.getBody() instanceof TextMessageBody)
        {
            final TextMessageBody contentBody = (TextMessageBody)mEmMesage.getBody();

            lbaseContent = new BaseContent();
            lbaseContent.setDesc(contentBody.getMessage());
        }

        return lbaseContent;
    }

    @Override
    public BaseContent getBaseContent()
    {
        return mBaseContent;
    }

    @Override
    public CHAT getInitType()
    {
        return CHAT.HXCHAT;
    }

    /**
     * Returns 1 for TXT messages, and 0 for any other type or if reading the type throws.
     */
    @Override
    public int getType() {

        try
        {
            switch (mEmMesage.getType())
            {

                case TXT:
                {
                    // text messages are type 1 whether or not they carry a forwarded content
                    if (getStringAttribute("ucux") != null && getBaseContent() != null)
                        return 1;
                    return 1;
                }
                default:
                    return 0;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0;
    }



    /**
     * Maps the direction by enum ordinal: ordinal 1 gives true and ordinal 0 gives false. An
     * exception or any other ordinal also gives true.
     */
    @Override
    public boolean direct() {

        int direction;
        try
        {
            direction = mEmMesage.direct.ordinal();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return true;
        }

        switch (direction)
        {
            case 1:
                return true;
            case 0:
                return false;
            default: break;
        }

         return true;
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
    public boolean getBooleanAttribute(java.lang.String name)
    {
        // The false argument is the default the SDK returns when the attribute is not set.
        if(mEmMesage.getBooleanAttribute(name,false))
            return true;

        return false;
    }

    /**
     * Returns the URL-decoded attribute value, or null whenever reading or decoding throws.
     */
    @Override
    public String getStringAttribute(java.lang.String name)
    {
        try
        {
            return Util_encoderKt.urlDecode(mEmMesage.getStringAttribute(name));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Does nothing; status() always reads from the wrapped message instead.
     */
    @Override
    public void setStatus(int status)
    {

    }

    /**
     * SUCCESS gives 1, FAIL 2, INPROGRESS 3, and any other status, including the enum's remaining
     * values, gives 4.
     */
    @Override
    public int status() {

        switch (mEmMesage.status)
        {
            case SUCCESS:
            {
                return 1;

            }
            case FAIL: {

                return 2;
            }
            case INPROGRESS: {

                return 3;
            }

        }

        return 4;
    }

    /**
     * Requires a text message: the body is cast unchecked, so any other body throws
     * ClassCastException to the caller.
     */
    @Override
    public String getDisplayText()
    {
        final TextMessageBody contentBody = (TextMessageBody)mEmMesage.getBody();
        return SmileUtils.getSmiledText(mContext, contentBody.getMessage()).toString();
    }


    @Override
    public int progress() {
        return mEmMesage.progress;
    }

    @Override
    public boolean isListened() {
        return false;
    }

    /**
     * True for group chats and chat rooms, false for every other chat type.
     */
    @Override
    public boolean getChatTypeState() {

        if(mEmMesage.getChatType() == EMMessage.ChatType.GroupChat)
        {
            return true;
        }
            return mEmMesage.getChatType() == EMMessage.ChatType.ChatRoom;
    }

    /**
     * Type 1 matches anything but a group chat, chat rooms included. Type 2 matches group chats
     * and chat rooms, types 3 and 4 match only chats that are neither, and 5 matches every chat.
     * Other values give false. For example, a chat room gives true for 1 and false for 3.
     */
    @Override
    public boolean IsChatType(int type_i)
    {
        EMMessage.ChatType eType = mEmMesage.getChatType();

        switch (type_i)
        {
            case 1:
            {
               if(eType != EMMessage.ChatType.GroupChat)
                  return true;

                break;
            }

            case 2:
            {
                if(eType == EMMessage.ChatType.GroupChat
                        || eType == EMMessage.ChatType.ChatRoom)
                {
                    return true;
                }

                break;
            }

            case 3:
            {
                if(eType != EMMessage.ChatType.GroupChat
                        && eType != EMMessage.ChatType.ChatRoom)
                {
                    return true;
                }

                break;
            }

            case 4:
            {
                if(eType != EMMessage.ChatType.GroupChat
                        && eType != EMMessage.ChatType.ChatRoom)
                {
                    return true;
                }

                break;
            }

            case 5:
            {
                return true;
            }


        }

        return false;
    }

    /**
     * A group chat gives 50, a chat room 51, and anything else or a null message 0.
     */
    @Override
    public int getChatType()
    {
        if(mEmMesage != null)
        {
            if(mEmMesage.getChatType() == EMMessage.ChatType.GroupChat)
                return 50;
            else if(mEmMesage.getChatType() == EMMessage.ChatType.ChatRoom)
                return 51;
        }
        return 0;
    }

    @Override
    public Long getMsgTime() {
        if(mEmMesage != null)
            return mEmMesage.getMsgTime();

        return null;
    }

    @Override
    public boolean isDelivered() {

        if(mEmMesage != null)
            return mEmMesage.isDelivered();

        return false;
    }

    @Override
    public boolean isAcked() {
        if(mEmMesage != null)
            return mEmMesage.isAcked();

        return false;
    }

    /**
     * Writes the SDK field directly without the null check the readers above use, so the message
     * must be non-null here.
     */
    @Override
    public void setIsAcked(boolean isAck)
    {
         mEmMesage.isAcked = isAck;
    }

    @Override
    public String getMsgId()
    {
        if(mEmMesage != null)
            return mEmMesage.getMsgId();
        return  null;
    }

    /**
     * Hands the message to the SDK chat manager and relays each callback unchanged, except that
     * success is always reported with the fixed string "success".
     */
    @Override
    public void sendMessage(final ISendMessageListener lListener)
    {
      EMChatManager.getInstance().sendMessage(mEmMesage, new EMCallBack()
        {

            @Override
            public void onSuccess()
            {
                lListener.onSuccess("success");

            }

            @Override
            public void onError(int code, String error)
            {
                lListener.onError(code,error);
            }

            @Override
            public void onProgress(int progress, String status)
            {
                lListener.onprogress(progress,status);
            }

        });
    }

    /**
     * Same SDK call and same callback relay as sendMessage.
     */
    @Override
    public void sendMsgInBackground(final ISendMessageListener lListener)
    {
        EMChatManager.getInstance().sendMessage(mEmMesage, new EMCallBack()
        {

            @Override
            public void onSuccess()
            {
                lListener.onSuccess("success");
            }

            @Override
            public void onError(int code, String error)
            {
                lListener.onError(code,error);
            }

            @Override
            public void onProgress(int progress, String status)
            {
                lListener.onprogress(progress,status);
            }

        });
    }

    /**
     * Uses the forwarded content's desc when it exists and a view is given, otherwise the text
     * body. A non-text body without such content throws ClassCastException, which is caught and
     * printed like any other failure here.
     */
    @Override
    public void handleTextMessage(TextView contentview)
    {

          try
          {
              mBaseContent = getBaseContent();

              Spannable span_i = null;

              String sMsg = null;

              if(mBaseContent != null && mBaseContent.getDesc() != null && contentview != null )
                  sMsg = mBaseContent.getDesc();
              else
                  sMsg = ((TextMessageBody)mEmMesage.getBody()).getMessage();

              // 获取-设置文本内容
              if(sMsg != null)
              {
                  span_i = EmojiUtil.instances().transferEmoji(mContext, sMsg);
              }

              // If the text is null or emoji conversion yields null, the view keeps whatever text
              // it already had.
              if(span_i != null)
              {
                  contentview.setText(span_i, TextView.BufferType.SPANNABLE);
              }

          }
          catch (Exception ex)
          {
              ex.printStackTrace();
          }

    }

    @Override
    public void handleLocationMessage(IHandleClickListener listener)
    {

    }

    @Override
    public void handleCallMessage(TextView contentview) {

    }

    @Override
    public String handleFileMessage(TextView sizeView, TextView progressView, LinearLayout txtlay) {
        return null;
    }

    @Override
    public void handleImageMessage(final String smapath, IHandleMessageListener lListener)
    {

    }

    @Override
    public void handleVideoMessage(IhandleVideoMessageLner lner)
    {

    }

    @Override
    public void handleVoiceMessage(TextView lengthView, ImageView voiceView, ImageView readView, Activity activity,
            BaseAdapter adapter, String username)
    {

    }

    @Override
    public void showVideoThumbView(Intent i)
    {

    }

    @Override
    public void showDownloadImageProgress(ISendMessageListener listener)
    {

    }

    @Override
    public void ImageMessageBody( final Intent intent, final String filePath)
    {

    }

    @Override
    public void LoadImageTask(final String filename, final String localUrl, final String imageName, int i, final ImageView imageView,Activity aty) {

    }

    @Override
    public void LoadVideoImageTask(String localThumb, String thumbnailUrl, ImageView imageView, Activity activity, BaseAdapter adapter) {

    }

    @Override
    public void FileMessageBody(final ISendMessageListener listener)
    {

    }

    /**
     * The sender's head and name travel in the "ucux" forward attribute; without one both are null.
     */
    @Override
    public String getHead()
    {
        return lForward == null ? null : lForward.getHead();
    }

    @Override
    public String getSendName()
    {
        return lForward == null ? null : lForward.getName();
    }

    private Context mContext;
    public EMMessage mEmMesage;
    /**
     * Parsed from the "ucux" attribute at construction; it stays null when the attribute is empty
     * or cannot be read or parsed.
     */
    private Forward lForward;
    /**
     * Built once in the constructor and read by handleTextMessage to choose the display text.
     */
    private  BaseContent mBaseContent = null;
}

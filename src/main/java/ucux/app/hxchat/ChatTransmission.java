/*
 * Declares what a chat screen's transport must provide. That covers loading a conversation as IPM
 * messages, and sending text, pictures, video, files, voice and location with an attachment id. It
 * also covers resending, forwarding, removing and translating messages, and reporting connection
 * state. Two nested callbacks report a finished event by list position and a finished upload by
 * local path, URL and file name.
 */
package ucux.app.hxchat;

import android.net.Uri;

import java.util.List;

import ucux.entity.content.FileContent;
import ucux.impl.chat.IPM;

public interface ChatTransmission
{


    /***UCUX参数****/
    void  setmListener(IOnEventMsgListener mIOnEventMsgListener);
    List<IPM> onConversationInit(boolean bSwitchTopic, int ulgChatLimit);
    void notifyView(String lstr, boolean fromMe);


    // 初始化类型
    int getInitType();
    void  converContain(Object obj);
    void  onGroupViewCreation();
    void  contentType();

    boolean isConnected();

    /***文本UCUX*****/
    void sendText(String sText,long l_attachID,List<String> removedTeacherIds);
    void transtale(String content, long msgId,String imtype);
    void resendMessage(int position, IOnEventMsgListener Lner);

    void sendPicByUri(Uri selectedImage,long lattachid);

    void forwardMessage(String imUrl,long lattachId);
    void removeMessage(String sImmessID,IOnEventMsgListener listener);

    void sendPicture(String filePath,long lattachId);

    void sendVideo(String videoPath, String thumbPath, int videoLength,long lattachId);

    void sendFile(Uri uri,long lattachId);

    /**
     * Overload of sendFile for a file already held as FileContent rather than picked by Uri.
     */
    void sendFile( FileContent fcontent,long lattachId);
    void sendVoice(final String voicePath,String locatURL, final String voiceName,boolean autoSend,long lattachId);

    void sendLocationMsg(double latitude, double longitude, String locationAddress, String imgPath,long lattachId);

    /****TMEXT INFO*/
    void stopControls(int type);

    void initControls();

    public interface IOnEventMsgListener
    {
         void onSuccess(int position);
    }

   public  interface IHandleMessageListener
   {
        void onSuccess(String localpath,String urlpath,String fileName);

   }
}

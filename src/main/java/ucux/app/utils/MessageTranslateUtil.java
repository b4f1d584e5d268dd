/*
 * Converts chat messages between the Easemob SDK's EMMessage and the app's MP, BaseContent and
 * Forward objects. Every reader takes the "ucux" string attribute, URL-decodes it and parses it as
 * a JSON Forward carrying PMSID, Cont (content JSON), Name and Head. HxMessageToBc and
 * fastJsonToBc build app-side content from received messages, and the getters pull single Forward
 * fields. BcToEmoease goes the other way and builds an outgoing EMMessage. Static fields hold each
 * method's result between calls and are shared by every caller.
 */
package ucux.app.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.TextFormater;
import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_encoderKt;

import java.io.File;
import java.util.Date;

import ucux.app.hxchat.EMPM;
import ucux.app.hxchat.MediaUtil;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.MultiWebPageContent;
import ucux.entity.content.SingleWebPageContent;
import ucux.entity.content.TextContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.VideoContent;
import ucux.entity.content.WebHtmlContent;
import ucux.entity.content.WebPageContent;
import ucux.entity.session.mp.MP;
import ucux.entity.session.pm.Forward;
import ucux.entity.session.pm.PMSessionResult;
import ucux.impl.chat.IPM;

/**
 * Holds only static methods; the static fields below are scratch results that each method resets
 * or overwrites on entry.
 */
public class MessageTranslateUtil {
    /**
     * Result holder for getPmsid: set to -1 on entry by getPmsid and getPMSession, and replaced by
     * a parsed PMSID only on success.
     */
    private static long mPMISD;
    /**
     * Result of both TranformBasecont overloads, set to null at the start of each call.
     */
    private static BaseContent mBase;
    /**
     * Created once by BcToEmoease and then reused by every later call; only Cont and PMSID are
     * written to it there.
     */
    private static Forward mForward;
    /**
     * Result of TranformForward(IPM), set to null at the start of its HXCHAT branch.
     */
    private static Forward lForward;

    /**
     * Always returns a non-null MP: PMSID and content come from the "ucux" attribute, the chat
     * type from the message, and image or text bodies can fill or replace the content.
     */
    public static MP HxMessageToBc(EMMessage message) {
        MP bc = new MP();
        try {
            String unfo = Util_encoderKt.urlDecode(message.getStringAttribute("ucux"));
            // fastJson fills bc in place and returns null when the decoded text is null or empty,
            // so its result is not assigned back to bc.
            fastJson(bc, unfo);
        } catch (Exception e) {
            // If reading or parsing the attribute fails, bc keeps its default PMSID and content
            // and the conversion still continues.
            e.printStackTrace();
        }
        // Maps Chat to 0, GroupChat to 1 and ChatRoom to 2, the reverse of the mapping in
        // BcToEmoease; any other chat type leaves the default value.
        switch (message.getChatType()) {
            case Chat: {
                bc.setChatType(0);
            }
            break;
            case ChatRoom: {
                bc.setChatType(2);
            }
            break;
            case GroupChat: {
                bc.setChatType(1);
            }
            break;
            default:
                break;
        }
        // Only IMAGE and TXT change the content; every other message type keeps whatever the
        // attribute supplied.
        switch (message.getType()) {
            case CMD:
                break;
            case FILE:
                break;
            // An image always overwrites attribute content with a type-2 ImageContent JSON holding
            // the SDK's local path and remote URL.
            case IMAGE: {
                ImageContent content = new ImageContent();
                content.setType(2);
                ImageMessageBody imageMessageBody = (ImageMessageBody) message.getBody();
                content.setLocalPath(imageMessageBody.getLocalUrl());
                content.setLUrl(imageMessageBody.getRemoteUrl());

                bc.setContent(FastJsonKt.toJson(content));
            }
            break;
            case LOCATION:
                break;
            case TXT: {
                // Content from the attribute wins over the body, so a message whose real payload
                // travels in "ucux" keeps it; the body text becomes a type-1 content only when no
                // Cont was found.
                if (bc.getContent() == null) {
                    BaseContent content = new BaseContent();
                    TextMessageBody textMessageBody = (TextMessageBody) message.getBody();
                    content.setType(1);
                    content.setDesc(textMessageBody.getMessage());
                    String json = FastJsonKt.toJson(content);
                    if (json != null) bc.setContent(json);
                }
            }
            break;
            case VIDEO:
                break;
            case VOICE:
                break;
            default:
                break;
        }

        return bc;
    }

    /**
     * Picks a BaseContent by the message's type code: 1 text, 2 image, 5 video, 7, 8 and 12 web
     * pages, 9 file, and otherwise the parsed content. idx is used only for type 8.
     */
    public static BaseContent fastJsonToBc(IPM message, int idx) {
        BaseContent bc = null;
        switch (message.getType()) {
            // Parsed content is preferred; otherwise a TextContent is built from the display text.
            case 1:
                bc = message.getBaseContent();
                if (bc == null) {
                    bc = new TextContent();
                    bc.setDesc(message.getDisplayText());
                }
                break;
            case 2: {
                bc = new ImageContent();
                // For HXCHAT messages the image fields are read from the Easemob image body, so
                // the message is cast to EMPM.
                if (message.getInitType() == IPM.CHAT.HXCHAT) {

                    if (message.getBaseContent() != null && ((ImageContent) bc).getLocalPath() == null && ((ImageContent) bc).getLUrl() != null)
                        return (ImageContent) message.getBaseContent();

                    ImageMessageBody imageMessageBody = (ImageMessageBody) ((EMPM) message).getbody();
                    try {
                        String localPath = imageMessageBody.getLocalUrl();
                        String lUrl = imageMessageBody.getRemoteUrl();
                        File file = new File(localPath);
                        // A local path is kept only if that file exists on disk, while the remote
                        // URL and thumbnail are copied whenever they are non-null.
                        if (localPath != null && file.exists()) {
                            ((ImageContent) bc).setLocalPath(localPath);
                        }
                        if (lUrl != null) {
                            ((ImageContent) bc).setLUrl(lUrl);
                        }
                        if (imageMessageBody.getThumbnailUrl() != null)
                            ((ImageContent) bc).setThumbImg(imageMessageBody.getThumbnailUrl());

                        ((ImageContent) bc).setSchemaPath(Uri.fromFile(file).toString());
                    } catch (Exception e) {
                        // On failure the partly filled ImageContent is still returned.
                        e.printStackTrace();
                    }

                } else {
                    // Other sources use the parsed content if present, or else an empty
                    // ImageContent.
                    if (message.getBaseContent() != null)
                        bc = (ImageContent) message.getBaseContent();
                }
            }
            break;
            case 5: {
                // Without parsed content, a VideoContent is built from the Easemob video body and
                // returned at once.
                if (message.getBaseContent() == null) {
                    VideoMessageBody videoMessageBody = (VideoMessageBody) ((EMPM) message).getbody();
                    String fileName = videoMessageBody.getFileName();
                    int duration = videoMessageBody.getLength();
                    String localThumb = videoMessageBody.getLocalThumb();
                    String remoteUrl = videoMessageBody.getRemoteUrl();
                    String localUrl = videoMessageBody.getLocalUrl();
                    String secret = videoMessageBody.getSecret();
                    String thumbImgRemoteUrl = videoMessageBody.getThumbnailUrl();
                    long videoLength = videoMessageBody.getVideoFileLength();
                    VideoContent videoContent = new VideoContent();
                    videoContent.setTitle(fileName);
                    videoContent.setDuration(duration);
                    videoContent.setLocalThumbUrl(localThumb);
                    videoContent.setDataUrl(remoteUrl);

                    File localFile = new File(localUrl);
                    // If the SDK's local file is missing, the local data URL is a path that
                    // MediaUtil derives from the remote URL.
                    if (localFile.exists()) {
                        videoContent.setLocalDataUrl(localUrl);
                    } else {
                        videoContent.setLocalDataUrl(MediaUtil.createVideoLocalPath(remoteUrl));
                    }
                    videoContent.setThumbImg(thumbImgRemoteUrl);
                    videoContent.setLength(videoLength);
                    return videoContent;
                } else {
                    bc = message.getBaseContent();
                }
            }
            break;
            case 7: {
                if (message.getBaseContent() != null) {
                    bc = (WebPageContent) message.getBaseContent();
                }
            }
            break;
            case 8: {
                // With a negative idx the whole multi-article content is merged by
                // ToWebPageContent; otherwise idx picks one entry, e.g. idx 1 gives the second
                // article. An idx at or past the list size throws IndexOutOfBoundsException.
                if (message.getBaseContent() != null) {
                    if (idx < 0)
                        bc = ((MultiWebPageContent) message.getBaseContent()).ToWebPageContent();
                    else
                        bc = ((MultiWebPageContent) message.getBaseContent()).MsgList.get(idx);
                }
            }
            break;
            // Converts the single web page to a WebPageContent; without parsed content null is
            // returned.
            case 12: {
                if (message.getBaseContent() != null) {
                    bc = ((SingleWebPageContent) message.getBaseContent()).toWebPageContent();
                }
            }
            break;
            case 9: {
                // Without parsed content, a FileContent is built from the Easemob file body,
                // including its size in bytes and its secret.
                if (message.getBaseContent() == null) {
                    NormalFileMessageBody normalFileMessageBody = (NormalFileMessageBody) ((EMPM) message).getbody();
                    String fileName = normalFileMessageBody.getFileName();
                    String fileSize = TextFormater.getDataSize(normalFileMessageBody.getFileSize());
                    String localUrl = normalFileMessageBody.getLocalUrl();
                    String remoteUrl = normalFileMessageBody.getRemoteUrl();
                    String secret = normalFileMessageBody.getSecret();
                    FileContent fileContent = new FileContent();
                    fileContent.setTitle(fileName);
                    fileContent.FileSize = normalFileMessageBody.getFileSize();
                    fileContent.LocalFileUrl = localUrl;
                    fileContent.FileUrl = remoteUrl;
                    fileContent.secret = secret;
                    bc = fileContent;
                } else {
                    bc = message.getBaseContent();
                }
            }
            break;
            // Any other type code returns the parsed content as is, which may be null.
            default: {
                bc = message.getBaseContent();
            }
            break;
        }
        return bc;
    }

    /**
     * Fills bc in place: PMSID is always copied from the parsed Forward, and content only when
     * Cont is non-null, so existing content is kept otherwise. A null bc or empty text returns
     * null and writes nothing.
     */
    public static MP fastJson(MP bc, String decode) {
        if (bc != null && decode != null && !TextUtils.isEmpty(decode)) {
            Forward ins = FastJsonKt.toObject(decode, Forward.class);
            bc.setPMSID(ins.getPMSID());
            if (ins.getCont() != null)
                bc.setContent(ins.getCont());
        } else {
            bc = null;
        }
        return bc;
    }

    /**
     * Returns 0 for a null message, -1 when the attribute is missing or unparsable, and otherwise
     * the Forward's PMSID; the JSON is parsed twice.
     */
    public static long getPmsid(EMMessage message) {
        mPMISD = -1;
        if (message == null)
            return 0L;
        try {
            String decode = Util_encoderKt.urlDecode(message.getStringAttribute("ucux"));
            if (decode != null) {
                if (FastJsonKt.toObject(decode, Forward.class) != null)
                    mPMISD = FastJsonKt.toObject(decode, Forward.class).getPMSID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPMISD;
    }

    /**
     * Returns the Forward's Name, or null when the message, attribute or parse is missing.
     */
    public static String getUName(EMMessage message) {
        String name = null;
        if (message == null)
            return null;
        try {

            String decode = Util_encoderKt.urlDecode(message.getStringAttribute("ucux"));
            if (decode != null) {
                if (FastJsonKt.toObject(decode, Forward.class) != null)
                    name = FastJsonKt.toObject(decode, Forward.class).getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns the Forward's Head, or null in the same cases as getUName.
     */
    public static String getUPic(EMMessage message) {
        String pic = null;
        if (message == null)
            return null;
        try {
            String decode = Util_encoderKt.urlDecode(message.getStringAttribute("ucux"));
            if (decode != null) {
                if (FastJsonKt.toObject(decode, Forward.class) != null)
                    pic = FastJsonKt.toObject(decode, Forward.class).getHead();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pic;
    }

    /**
     * Updates and returns the session that was passed in. Once the attribute parses, the date is
     * set to the message time, but PMSID, picture and name are copied only when the session type
     * is 0. A null hxmessage returns null without touching the session.
     */
    public static PMSessionResult getPMSession(PMSessionResult session, EMMessage hxmessage) {
        mPMISD = -1;
        if (hxmessage == null)
            return null;
        try {
            String decode = Util_encoderKt.urlDecode(hxmessage.getStringAttribute("ucux"));
            if (decode != null) {
                if (FastJsonKt.toObject(decode, Forward.class) != null) {
                    Forward forward = FastJsonKt.toObject(decode, Forward.class);
                    session.setDate(new Date(hxmessage.getMsgTime()));
                    if (session.getType() == 0) {
                        session.setPMSID(forward.getPMSID());
                        session.setPic(forward.getHead());
                        session.setName(forward.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return session;
    }

    /**
     * Returns the concrete content parsed from Forward.Cont, or null when Cont is blank; every
     * failure, including reading the attribute, is caught and gives null.
     */
    public static BaseContent TranformBasecont(EMMessage message) {
        mBase = null;
        try {
            String decode = Util_encoderKt.urlDecode(message.getStringAttribute("ucux"));
            if (message != null && decode != null && !TextUtils.isEmpty(decode.trim())) {
                Forward forward = FastJsonKt.toObject(decode, Forward.class);
                if (forward != null) {
                    if (forward.getCont() != null && !TextUtils.isEmpty(forward.getCont().trim())) {
                        mBase = BaseContent.toRealContent(forward.getCont());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBase;
    }


    /**
     * Only HXCHAT messages are parsed; every other init type returns null at once.
     */
    public static Forward TranformForward(IPM ipm) {
        switch (ipm.getInitType()) {
            case HXCHAT:
                try {
                    lForward = null;
                    String decode = Util_encoderKt.urlDecode((ipm).getStringAttribute("ucux"));
                    if (ipm != null && decode != null && !TextUtils.isEmpty(decode.trim())) {
                        lForward = FastJsonKt.toObject(decode, Forward.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                return null;
        }
        return lForward;
    }

    /**
     * Returns the parsed Forward, or null on a blank attribute, a failed parse or any exception.
     */
    public static Forward TranformForward(EMMessage message) {
        Forward forward;
        try {
            String decode = Util_encoderKt.urlDecode(message.getStringAttribute("ucux"));

            if (message == null || decode == null || TextUtils.isEmpty(decode.trim()))
                return null;

            forward = FastJsonKt.toObject(decode, Forward.class);
            if (forward != null) {
                return forward;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the one-argument overload, an EaseMobException from reading the attribute reaches the
     * caller. bc is filled in place through fastJson, and null is returned when the attribute is
     * empty or carries no content.
     */
    public static BaseContent TranformBasecont(EMMessage message, MP bc) throws EaseMobException {
        mBase = null;
        String decode = Util_encoderKt.urlDecode(message.getStringAttribute("ucux"));
        bc = fastJson(bc, decode);
        if (bc != null) {
            if (bc.getContent() != null && !TextUtils.isEmpty(bc.getContent().trim())) {
                mBase = BaseContent.toRealContent(bc.getContent());
            }
        }
        return mBase;
    }

    /**
     * Types 1 and 2 become native TXT or IMAGE messages saved through EMChatManager. Types 12, 8,
     * 101, 102, 14 and 11 become TXT messages with a fixed placeholder body, with the real content
     * JSON in the "ucux" attribute; these are not saved here. Any other type, or missing content,
     * returns null.
     */
    public static EMMessage BcToEmoease(MP bc) {
        if (bc == null) return null;
        EMMessage message = null;
        EMMessage.ChatType chatType = null;
        switch (bc.getChatType()) {
            case 0: {
                chatType = EMMessage.ChatType.Chat;
            }
            break;
            case 1: {
                chatType = EMMessage.ChatType.GroupChat;
            }
            break;
            case 2: {
                chatType = EMMessage.ChatType.ChatRoom;
            }
            break;
            default:
                break;
        }
        BaseContent baseContent = null;
        if (bc != null && bc.getContent() != null) {
            baseContent = BaseContent.toRealContent(bc.getContent());
        }
        // The shared Forward is reused, so fields not written below keep values left by earlier
        // calls.
        if (mForward == null) {
            mForward = new Forward();
        }
        if (baseContent != null) {
            switch (baseContent.getType()) {
                // A text message carries its description directly in the body.
                case 1: {
                    TextContent textContent = (TextContent) baseContent;
                    message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    TextMessageBody body = new TextMessageBody(textContent.getDesc());
                    message.setMsgId("");
                    message.addBody(body);
                    if (chatType != null) message.setChatType(chatType);
                    EMChatManager.getInstance().saveMessage(message, false);
                }
                break;
                case 2: {
                    ImageContent imageContent = (ImageContent) baseContent;
                    message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                    // The image body is built from the content's local file path.
                    ImageMessageBody body = new ImageMessageBody(new File(imageContent.getLocalPath()));
                    message.addBody(body);
                    if (chatType != null) message.setChatType(chatType);
                    EMChatManager.getInstance().saveMessage(message, false);
                }
                break;
                // The receiver gets the whole card from the attribute, because the body only holds
                // fixed text.
                case 12: {
                    SingleWebPageContent singleWebPageContent = (SingleWebPageContent) baseContent;
                    message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    message.setReceipt(" ");
                    TextMessageBody body = new TextMessageBody("聚冠因尚");
                    // 加上透传属性
                    mForward.setCont(FastJsonKt.toJson(singleWebPageContent));
                    // The PMSID rides along so that getPmsid and fastJson on the receiving side
                    // can read it back.
                    mForward.setPMSID(bc.getPMSID());
                    // The attribute is URL-encoded, as the reading side URL-decodes it first.
                    message.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(mForward)));

                    message.addBody(body);
                    message.setMsgId(" ");
                }
                break;
                // Same attribute-carrying pattern as type 12, holding the multi-article content.
                case 8: {
                    MultiWebPageContent multiWebPageContent = (MultiWebPageContent) baseContent;
                    message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    message.setReceipt(" ");
                    TextMessageBody body = new TextMessageBody("聚冠因尚");
                    // 加上透传属性
                    mForward.setCont(FastJsonKt.toJson(multiWebPageContent));
                    mForward.setPMSID(bc.getPMSID());
                    message.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(mForward)));

                    message.addBody(body);
                    message.setMsgId(" ");
                }
                break;
                // Same pattern for InfoContent; the local variable name does not match its type.
                case 101: {
                    InfoContent multiWebPageContent = (InfoContent) baseContent;
                    message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    message.setReceipt(" ");
                    TextMessageBody body = new TextMessageBody("聚冠因尚");
                    // 加上透传属性
                    mForward.setCont(FastJsonKt.toJson(multiWebPageContent));
                    mForward.setPMSID(bc.getPMSID());
                    message.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(mForward)));

                    message.addBody(body);
                    message.setMsgId(" ");
                }
                break;
                // Same pattern for InfoCmtContent.
                case 102: {
                    InfoCmtContent multiWebPageContent = (InfoCmtContent) baseContent;
                    message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    message.setReceipt(" ");
                    TextMessageBody body = new TextMessageBody("聚冠因尚");
                    // 加上透传属性
                    mForward.setCont(FastJsonKt.toJson(multiWebPageContent));
                    mForward.setPMSID(bc.getPMSID());
                    message.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(mForward)));

                    message.addBody(body);
                    message.setMsgId(" ");
                }
                break;
                // Same pattern for WebHtmlContent.
                case 14: {
                    WebHtmlContent webHtmlContent = (WebHtmlContent) baseContent;
                    message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    message.setReceipt(" ");
                    TextMessageBody body = new TextMessageBody("聚冠因尚");
                    // 加上透传属性
                    mForward.setCont(FastJsonKt.toJson(webHtmlContent));
                    mForward.setPMSID(bc.getPMSID());
                    message.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(mForward)));

                    message.addBody(body);
                    message.setMsgId(" ");
                }
                break;
                // Same pattern for a VCardContent.
                case 11: {
                    VCardContent vCardContent = (VCardContent) baseContent;
                    message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    message.setReceipt(" ");
                    TextMessageBody body = new TextMessageBody("聚冠因尚");
                    // 加上透传属性
                    mForward.setCont(FastJsonKt.toJson(vCardContent));
                    mForward.setPMSID(bc.getPMSID());
                    message.setAttribute("ucux", Util_encoderKt.urlEncode(FastJsonKt.toJson(mForward)));

                    message.addBody(body);
                    message.setMsgId(" ");
                }
                break;
                default:
                    break;
            }
        }
        // The attribute-carrying cases never set the chat type themselves, so it is applied here
        // for every built message.
        if (message != null && chatType != null) message.setChatType(chatType);
        return message;
    }
}

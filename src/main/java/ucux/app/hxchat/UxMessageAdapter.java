/*
 * Binds the messages of one chat conversation to a ListView, choosing a row layout from each
 * message's content type and direction and filling it from IPM objects supplied by a
 * ChatTransmission. The list is reloaded only inside a Handler, which refresh, refreshSelectLast
 * and refreshSeekTo post to, so a scroll request runs after the reload posted just before it.
 * getView reuses a row only when its ViewHolder's recorded view type matches, sets the avatar and
 * timestamp, then dispatches on content type to a handler that binds content and shows transfer
 * state. Transfer state follows status codes (1 finished, 2 failed, 3 in progress, anything else
 * starts a send), and in-progress uploads are polled by per-message Timers kept in one shared map.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.easemob.util.TextFormater;

import io.vov.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

import ms.view.RoundImageView;

import org.xml.sax.XMLReader;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.activitys.BaiduMapActivity;
import ucux.app.activitys.ShowVideoActivity;
import ucux.app.activitys.YYShowNormalFileActivity;
import ucux.app.info.InfoHolder;
import ucux.app.utils.AppUtil;
import ucux.app.utils.DateUtils;
import ucux.app.utils.MessageTranslateUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.chat.UXchatActivity;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.app.views.widgets.CardContentView;
import ucux.app.views.widgets.ChartContentView;
import ucux.app.views.widgets.InfocmtContentView;
import ucux.app.views.widgets.MultiWebpageContentView;
import ucux.app.views.widgets.MultiWebpageContentView.IoMultiWebpageCon;
import ucux.app.views.widgets.SingleWebpageContentView;
import ucux.app.views.widgets.SysMsgContentView;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.widget.contentview.WebPageContentView;
import ucux.entity.content.BaseContent;
import ucux.entity.content.CardContent;
import ucux.entity.content.ChartContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.MultiWebPageContent;
import ucux.entity.content.SingleWebPageContent;
import ucux.entity.content.SysMsgContent;
import ucux.entity.content.WebHtmlContent;
import ucux.entity.session.pm.Forward;
import ucux.frame.api.PmApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.view.UxLinkFixedTextView;
import ucux.impl.chat.IPM;
import ucux.impl.chat.IPM.IHandleClickListener;
import ucux.impl.chat.IPM.IHandleMessageListener;
import ucux.impl.chat.IPM.ISendMessageListener;
import ucux.impl.chat.IPM.IhandleVideoMessageLner;
import ucux.mgr.cache.AppDataCache;

/**
 * 集成自环信的消息列表，两者共存问题
 */
public class UxMessageAdapter extends BaseAdapter {

    /**
     * Log tag passed to EMLog in the voice, file and image-download paths, so those debug lines
     * can be filtered together.
     */
    private static final String TAG = "msg";
    // 环信用户或群组ID
    private String username;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Same object as context, cast once in the constructor, so building the adapter with a
     * non-Activity context throws there; timer and transfer callbacks use it for runOnUiThread,
     * toasts and starting activities.
     */
    private Activity activity;

    // 消息长按监听
    private View.OnLongClickListener longClickListener;

    /**
     * Supplies the message list through onConversationInit and the init type through getInitType;
     * an init type of 101 switches received-message avatars to the sender carried inside a
     * forwarded-message record.
     */
    ChatTransmission mChatManager;

    List<BaseContent> mBcList = null;

    /**
     * Current rows of the list: null until the first refresh, then replaced as a whole on every
     * refresh, never edited in place; getCount, getItem and the image click handlers all read it.
     */
    List<IPM> mIPM = null;

    /**
     * Group id used only when a failed send in a group chat asks the server to re-add the current
     * user to the IM group.
     */
    private long mPmsid;

    private String mToChatName; // 接收消息者名称，用于箱讯消息

    private String mToChatPic; // 接收消息者头像，用于箱讯消息

    public UxMessageAdapter(Context context, ChatTransmission chatManager, String username, long pmsid, View.OnLongClickListener lCListener) {
        this.mPmsid = pmsid;
        this.mChatManager = chatManager;
        this.username = username;
        this.context = context;
        inflater = LayoutInflater.from(context);
        activity = (Activity) context;
        // The list returned here is discarded; mIPM is first filled when the Handler handles a
        // refresh with mode 2, so getCount reports 0 until one of the refresh methods has been
        // called and its message handled.
        chatManager.onConversationInit(false, 1);
        this.longClickListener = lCListener;
    }

    /**
     * 图片消息目录
     */
    public final static String IMAGE_DIR = "chat/image/";
    /***
     * 语音消息目录
     */
    public final static String VOICE_DIR = "chat/audio/";
    /**
     * 视频消息目录
     */
    public final static String VIDEO_DIR = "chat/video";

    // 与环信服务器IM 同步的消息类型
    private static final int MESSAGE_TYPE_SENT_TXT = 0;
    /**
     * For the values 0 to 19 each sent/received pair has the sent type even and the received type
     * odd; getItemViewType picks between them with direct(), where true means the message came
     * from the other side.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_SENT_VOICE = 4;
    private static final int MESSAGE_TYPE_RECV_VOICE = 5;
    private static final int MESSAGE_TYPE_SENT_LOCATION = 6;
    private static final int MESSAGE_TYPE_RECV_LOCATION = 7;
    private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
    private static final int MESSAGE_TYPE_SENT_FILE = 10;
    private static final int MESSAGE_TYPE_RECV_FILE = 11;
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;

    // UX 自定义消息类型
    private static final int MESSAGE_TYPE_INVALIDATE = 31;

    /**
     * Custom view types 16 to 30 follow the SDK-derived ones; getViewTypeCount returns
     * MESSAGE_TYPE_INVALIDATE + 1, so INVALIDATE (31) must stay the largest value, or ListView
     * will reject the larger type numbers.
     */
    private static final int MESSAGE_TYPE_SENT_INFO = 16; // 箱讯
    private static final int MESSAGE_TYPE_RECV_INFO = 17;
    private static final int MESSAGE_TYPE_SENT_INFOCMT = 18; // 箱讯评论
    private static final int MESSAGE_TYPE_RECV_INFOCMT = 19;
    private static final int MESSAGE_TYPE_MULTIWEBPAGE = 20; // 多网页
    private static final int MESSAGE_TYPE_SINGLEWEBPAGE = 21; // 单网页
    private static final int MESSAGE_TYPE_WEBHTML = 22; // web html
    private static final int MESSAGE_TYPE_SENT_VCARD = 23; // 发送名片消息
    private static final int MESSAGE_TYPE_RECV_VCARD = 24; // 接收名片消息
    private static final int MESSAGE_TYPE_SENT_WEBPAGE = 25; // 发送网页消息
    private static final int MESSAGE_TYPE_RECV_WEBPAGE = 26; // 接收网页消息
    /**
     * Used for content type 103, whose row hides its timestamp in getView and shows the content's
     * description text.
     */
    private static final int MESSAGE_TYPE_PMNotify = 27;
    private static final int MESSAGE_TYPE_CARD_CONTENT = 28;
    private static final int MESSAGE_TYPE_CHART_CONTENT = 29;
    private static final int MESSAGE_TYPE_SYSMSG_CONTENT = 30;

    /**
     * 是否显示消息接收者或发送者的名片
     */
    private boolean PM_ShowVCard = true;

    /**
     * When false, tapping the avatar of a received message opens nothing; avatars of messages this
     * user sent still open the contact detail.
     */
    public void setPM_ShowVCard(boolean val) {
        PM_ShowVCard = val;
    }

    public void setData(String strName, String strURI) {
        mToChatName = strName;
        mToChatPic = strURI;
    }

    @Override
    public int getCount() {
        // A null list, before the first refresh, counts as empty rather than failing.
        return mIPM == null ? 0 : mIPM.size();
    }

    /**
     * Coalesces bursts of refresh requests: if a reload is already queued, this call adds nothing,
     * because the queued reload will read the newest list anyway.
     */
    public void refresh() {
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * Both messages go to the same Handler queue and are handled in order, so the list is reloaded
     * and the adapter notified before setSelection jumps to the new last row; unlike refresh, this
     * does not skip a reload that is already queued.
     */
    public void refreshSelectLast() {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    /**
     * Message codes for the Handler below; each refresh method posts one or more of them instead
     * of touching the list directly, which keeps list changes on the Handler's thread.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * Compared with IPM.getChatType; only GROUP_CHAT is checked in this class, to show sender
     * nicknames and to rejoin the IM group after a failed send.
     */
    public static final int GROUP_CHAT = 50;
    public static final int ROOM_CHAT = 51;
    public static final int SINGLE_CHAT = 52;

    /**
     * Example: refreshSeekTo(20) queues a reload followed by a seek message with arg1 = 20, so the
     * ListView jumps to row 20 of the freshly loaded list, not the old one.
     */
    public void refreshSeekTo(int position) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * Created with the no-argument Handler constructor, so it handles messages on the looper of
     * the thread that built the adapter; notifyDataSetChanged and setSelection here rely on that
     * being the UI thread.
     */
    Handler handler = new Handler() {
        private void refreshList() {
            // Mode 2 differs from the constructor's mode 1; the returned list replaces mIPM
            // outright, and notifyDataSetChanged makes ListView call getCount and getView again.
            mIPM = mChatManager.onConversationInit(false, 2);
            notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // 刷新列表
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                // 跳到底部
                case HANDLER_MESSAGE_SELECT_LAST:
                    // Scrolling works only when the hosting activity is a UXchatActivity exposing
                    // its ListView; with any other host the message is ignored. Example: 10 loaded
                    // messages give setSelection(9).
                    if (activity instanceof UXchatActivity) {
                        ListView lv = ((UXchatActivity) activity).getListView();
                        if (mIPM != null && mIPM.size() > 0)
                            lv.setSelection(mIPM.size() - 1);
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = message.arg1;
                    if (activity instanceof UXchatActivity) {
                        ((UXchatActivity) activity).getListView().setSelection(position);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Positions at or past the end give null instead of throwing; getItemViewType turns that null
     * into MESSAGE_TYPE_INVALIDATE.
     */
    @Override
    public IPM getItem(int position) {
        if (mIPM == null || position >= mIPM.size())
            return null;
        return mIPM.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row index, so it does not follow a message when a reload inserts rows
        // above it.
        return position;
    }

    /**
     * One slot for each view type value from 0 to MESSAGE_TYPE_INVALIDATE, 32 in total, so
     * ListView keeps a separate pool of recycled rows for each layout.
     */
    @Override
    public int getViewTypeCount() {
        // 类型取值 0..MESSAGE_TYPE_INVALIDATE
        return MESSAGE_TYPE_INVALIDATE + 1;
    }

    @Override
    public int getItemViewType(int pos) {
        // An out-of-range position maps to the invalid type rather than failing, since getItem
        // returns null for it.
        IPM msg = getItem(pos);
        if (msg == null) {
            // invalidate
            return MESSAGE_TYPE_INVALIDATE;
        }

        // Maps content type codes to view types: 1 text, 2 image, 3 voice, 5 video, 6 location, 7
        // web page, 9 file, 11 business card, 101 and 102 info items, the rest by code. Example:
        // content type 3 with direct() true gives MESSAGE_TYPE_RECV_VOICE, 5.
        int type = msg.getType();
        switch (type) {
            case 1: // 文本
                return msg.direct() ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
            case 2: // 图片
                return msg.direct() ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
            case 3: // 语音
                return msg.direct() ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
            case 6: // 位置
                return msg.direct() ? MESSAGE_TYPE_RECV_LOCATION : MESSAGE_TYPE_SENT_LOCATION;
            case 7: // 网页
                return msg.direct() ? MESSAGE_TYPE_RECV_WEBPAGE : MESSAGE_TYPE_SENT_WEBPAGE;

            case 5: // 视频
                return msg.direct() ? MESSAGE_TYPE_RECV_VIDEO : MESSAGE_TYPE_SENT_VIDEO;

            case 11: // 名片
                return msg.direct() ? MESSAGE_TYPE_RECV_VCARD : MESSAGE_TYPE_SENT_VCARD;

            case 9: // 文件
                return msg.direct() ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
            case 101: // 箱讯
                return msg.direct() ? MESSAGE_TYPE_RECV_INFO : MESSAGE_TYPE_SENT_INFO;
            case 102: // 箱讯评论
                return msg.direct() ? MESSAGE_TYPE_RECV_INFOCMT : MESSAGE_TYPE_SENT_INFOCMT;
            // These content types have one row layout for both directions, so direct() is not
            // consulted.
            case 103:
                return MESSAGE_TYPE_PMNotify;
            case 8:
                return MESSAGE_TYPE_MULTIWEBPAGE;
            case 12:
                return MESSAGE_TYPE_SINGLEWEBPAGE;
            case 14:
                return MESSAGE_TYPE_WEBHTML;
            case 15:
                return MESSAGE_TYPE_CARD_CONTENT;
            case 16:
                return MESSAGE_TYPE_CHART_CONTENT;
            case 17:
                return MESSAGE_TYPE_SYSMSG_CONTENT;
        }

        // Call records use a second switch; any code matched by neither switch becomes the invalid
        // type 31, while createViewByMessage gives such messages the web-page thumbnail layout.
        switch (type) {
            case 200: // 语音通话
                return msg.direct() ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
            case 201: // 视频通话
                return msg.direct() ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
            default:
                break;
        }
        return MESSAGE_TYPE_INVALIDATE;
    }

    /**
     * Inflates the row layout for a message's content type and direction; the view ids that
     * createViewHolder looks up must exist in the layout chosen here for the same type. Rows are
     * inflated with a null parent, so the ListView supplies the layout params.
     */
    private View createViewByMessage(IPM message, int position) {
        try {
            int type = message.getType();
            switch (type) {
                case 1:
                    return message.direct() ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(
                            R.layout.row_sent_message, null);
                case 2:
                    return message.direct() ? inflater.inflate(R.layout.row_received_picture, null) : inflater.inflate(
                            R.layout.row_sent_picture, null);
                case 3:
                    return message.direct() ? inflater.inflate(R.layout.row_received_voice, null) : inflater.inflate(
                            R.layout.row_sent_voice, null);
                case 6:
                    return message.direct() ? inflater.inflate(R.layout.row_received_location, null) : inflater
                            .inflate(R.layout.row_sent_location, null);
                case 7:
                    return message.direct() ? inflater.inflate(R.layout.view_received_thumb_content, null) : inflater
                            .inflate(R.layout.view_send_thumb_content, null);
                case 5:
                    return message.direct() ? inflater.inflate(R.layout.row_received_video, null) : inflater.inflate(
                            R.layout.row_sent_video, null);
                case 9:
                    return message.direct() ? inflater.inflate(R.layout.row_received_file, null) : inflater.inflate(
                            R.layout.row_sent_file, null);
                case 11:
                    return message.direct() ? inflater.inflate(R.layout.view_received_vcard_content, null) : inflater
                            .inflate(R.layout.view_send_vcard_content, null);

                case 101:
                    return message.direct() ? inflater.inflate(R.layout.view_received_info_content, null) : inflater
                            .inflate(R.layout.view_send_info_content, null);
                case 102:
                    return message.direct() ? inflater.inflate(R.layout.view_received_infocmt_content, null) : inflater
                            .inflate(R.layout.view_send_infocmt_content, null);

                case 12:
                    return inflater.inflate(R.layout.row_singlewebpage_content, null);

                case 8:
                    return inflater.inflate(R.layout.row_multiwebpage_content, null);

                case 103:
                    return inflater.inflate(R.layout.row_mpnotify_content, null);

                case 14:
                    return inflater.inflate(R.layout.row_webhtml_content, null);

                case 15:
                    return inflater.inflate(R.layout.row_card_content, null);

                case 16:
                    return inflater.inflate(R.layout.row_chart_content, null);

                case 17:
                    return inflater.inflate(R.layout.row_sysmsg_content, null);
            }

            switch (type) {
                case 200:
                    return message.direct() ? inflater.inflate(R.layout.row_received_voice_call, null) : inflater
                            .inflate(R.layout.row_sent_voice_call, null);
                case 201:
                    return message.direct() ? inflater.inflate(R.layout.row_received_video_call, null) : inflater
                            .inflate(R.layout.row_sent_video_call, null);
                default:
                    // Content types without their own layout fall back to the web-page thumbnail
                    // row, matching how createViewHolder and dealWithMessageData treat content
                    // types 7 and 11.
                    return message.direct() ?
                            inflater.inflate(R.layout.view_received_thumb_content, null) : inflater.inflate(R.layout.view_send_thumb_content, null);
            }
        } catch (Exception e) {
            // If inflation throws, the plain text row for the right direction is used, so getView
            // still receives a view; createViewHolder then looks up ids by content type inside
            // that text layout.
            e.printStackTrace();
            return message.direct() ? inflater.inflate(R.layout.row_received_message, null)
                    : inflater.inflate(R.layout.row_sent_message, null);
        }

    }

    /**
     * The holder records the view type of this position, then caches only the child views the
     * chosen layout uses; fields for other content types stay null, which is why many binding
     * paths check for null before use.
     */
    private ViewHolder createViewHolder(int position, View convertView, IPM message) {
        ViewHolder holder = new ViewHolder(getItemViewType(position));
        switch (message.getType()) {
            case 1:
                // Lookups are wrapped so a layout lacking an expected view of the cast type leaves
                // the field null or unset instead of aborting the row.
                try {
                    holder.iv_avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.tv = (UxLinkFixedTextView) convertView.findViewById(R.id.tv_chatcontent);
                } catch (Exception e) {
                }

                break;
            case 6:
                try {
                    holder.iv_avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (UxLinkFixedTextView) convertView.findViewById(R.id.tv_location);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);

                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    holder.iv = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));
                    holder.iv_avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (UxLinkFixedTextView) convertView.findViewById(R.id.percentage);
                    // Image and video rows take their progress bar from a separate library's
                    // resource ids, unlike the pb_sending id used by the text, voice, file and
                    // location rows.
                    holder.pb = (ProgressBar) convertView.findViewById(com.coinsight.hxw.R.id.progressBar);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);

                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    holder.iv = ((ImageView) convertView.findViewById(R.id.iv_voice));
                    holder.iv_avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (UxLinkFixedTextView) convertView.findViewById(R.id.tv_length);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);

                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                } catch (Exception e) {
                }
                break;
            case 5:
                try {
                    holder.iv = ((ImageView) convertView.findViewById(R.id.chatting_content_iv));
                    holder.iv_avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (UxLinkFixedTextView) convertView.findViewById(R.id.percentage);
                    holder.pb = (ProgressBar) convertView.findViewById(com.coinsight.hxw.R.id.progressBar);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.size = (TextView) convertView.findViewById(R.id.chatting_size_iv);
                    holder.timeLength = (TextView) convertView.findViewById(R.id.chatting_length_iv);
                    holder.playBtn = (ImageView) convertView.findViewById(R.id.chatting_status_btn);
                    holder.container_status_btn = (LinearLayout) convertView.findViewById(R.id.container_status_btn);
                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }

                break;
            case 9:
                try {
                    holder.iv_avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
                    holder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_file_download_state = (TextView) convertView.findViewById(R.id.tv_file_state);
                    holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_file_container);
                    holder.tv = (UxLinkFixedTextView) convertView.findViewById(R.id.percentage);

                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }

                break;
            // The web HTML, single and multi web-page rows look up only their content view: they
            // get no avatar, progress bar or status icon, so the null checks in
            // handleBaseContentMessage skip status display for them.
            case 14:
                holder.view_webhtml_content = (UxLinkFixedTextView) convertView
                        .findViewById(R.id.view_webhtml_content);
                break;

            case 12:
                holder.view_singlewebpage_content = (SingleWebpageContentView) convertView
                        .findViewById(R.id.view_singlewebpage_content);
                break;

            case 103:
                holder.iv_avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);

                holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                holder.tv_system_notify = (TextView) convertView.findViewById(R.id.tv_system_notify);

                break;


            case 8:
                holder.view_multiwebpage_content = (MultiWebpageContentView) convertView
                        .findViewById(R.id.view_multiwebpage_content);

                break;
            case 7:
            case 11:
                try {
                    holder.iv_avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);

                    holder.view_thumb_content = (LinearLayout) convertView
                            .findViewById(R.id.view_thumb_content);
                    // The thumbnail content view is created in code with the row's context and
                    // becomes the only child of the layout's container; clearing it first keeps a
                    // single content view per row.
                    holder.view_thumb_holder = WebPageContentView
                            .newCommonStyleAndBackgroundInstance(convertView.getContext());

                    holder.view_thumb_content.removeAllViews();
                    holder.view_thumb_content.addView(holder.view_thumb_holder);
                } catch (Exception e) {
                }
                break;
            case 102:
                try {
                    holder.iv_avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.view_infocmt_content = (InfocmtContentView) convertView
                            .findViewById(R.id.view_infocmt_content);
                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }
                break;
            case 101:
                try {
                    holder.iv_avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);

                    holder.view_info_content = (LinearLayout) convertView
                            .findViewById(R.id.view_info_content);
                    // Same pattern as the web-page thumbnail: an info content holder is inflated
                    // and its view becomes the only child of view_info_content.
                    holder.view_info_holder = new InfoHolder.InfoPBContentHolder(
                            LayoutInflater.from(convertView.getContext()));

                    holder.view_info_content.removeAllViews();
                    holder.view_info_content.addView(holder.view_info_holder.mView);
                } catch (Exception e) {
                }
                break;
            // Call rows have no progress bar, so their status icon is looked up but never driven
            // by the status switches, which run only for other content types.
            case 200:
            case 201:
                holder.iv = ((ImageView) convertView.findViewById(R.id.iv_call_icon));
                holder.tv = (UxLinkFixedTextView) convertView.findViewById(R.id.tv_chatcontent);
                holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);

                holder.iv_avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                break;

            case 17:
                holder.sysMsgContentView = (SysMsgContentView) convertView
                        .findViewById(R.id.view_sysmsg_content);
                break;

            case 16:
                holder.chartContentView = (ChartContentView) convertView
                        .findViewById(R.id.view_chart_content);
                break;

            case 15:
                holder.cardContentView = (CardContentView) convertView
                        .findViewById(R.id.view_card_content);
                break;
        }
        // Storing the holder as the row's tag lets getView fetch it from a recycled convertView
        // instead of repeating findViewById.
        convertView.setTag(holder);
        return holder;
    }

    /**
     * Builds or reuses a row, fills the avatar, nickname, content, resend click and timestamp, and
     * returns it. Avatar and content binding run before the block that sets listeners and the
     * timestamp, whose exceptions are caught and only logged.
     */
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final IPM message = getItem(pos);

        ViewHolder holder;
        // No recycled row available: inflate a layout for this message and build its holder.
        if (convertView == null) {
            // 根据返回的type来生成item
            convertView = createViewByMessage(message, pos);
            holder = createViewHolder(pos, convertView, message);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row is reused only if it was built for the same view type. Example: a
            // text row recycled for an image position has type 0 against 2, so a new image row is
            // inflated instead of binding image data into text views.
            if (holder.getSourceType() != getItemViewType(pos)) {
                convertView = createViewByMessage(message, pos);
                holder = createViewHolder(pos, convertView, message);
            } else {
                // A reused row may still show the previous message's avatar; the default image is
                // set first so it stays visible until the new load completes.
                if (holder.iv_avatar != null)
                    holder.iv_avatar.setImageResource(R.drawable.default_avatar);
            }
        }


        // Messages this user sent take the signed-in user's picture from the app data cache; if no
        // user is cached, the avatar keeps whatever image it already holds.
        if (!message.direct()) { // 自己发送的消息，使用本地用户头像
            if (AppDataCache.instance().getUser() != null && null != holder.iv_avatar)
                ImageLoader.loadProfile(AppDataCache.instance().getUser().getPic(), holder.iv_avatar);
        } else { // 收到的消息，使用对方头像
            String imgUrl = null;
            // With init type 101 the sender's head and name come from the forwarded-message record
            // decoded from the message; other types use the message's own head URL.
            int type = mChatManager.getInitType();
            UXchatActivity _context = (UXchatActivity) context;

            if (type == 101) {
                String username = null;
                // mForward is an adapter-wide field overwritten on each bind, so it only holds the
                // record of the row bound most recently.
                mForward = null;
                mForward = MessageTranslateUtil.TranformForward(message);
                if (null != mForward) {
                    imgUrl = mForward.getHead();
                    username = mForward.getName();
                }


                // The sender's nickname is shown only in group chats, only when the name has
                // non-blank text and only when the layout has a nickname view.
                if (username != null && !TextUtils.isEmpty(username.trim()) && message.getChatType() == GROUP_CHAT
                        && holder.tv_usernick != null) {
                    holder.tv_usernick.setVisibility(View.VISIBLE);
                    holder.tv_usernick.setText(username);
                }
            } else {
                imgUrl = message.getHead();
            }

            // With no usable URL any pending load on this view is cancelled, so a slow load for an
            // earlier message cannot replace the default avatar set next.
            if (holder.iv_avatar != null && imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                ImageLoader.loadProfile(imgUrl, holder.iv_avatar);
            } else {
                if (holder.iv_avatar != null) {
                    ImageLoader.cancel(holder.iv_avatar);
                    holder.iv_avatar.setBackgroundResource(R.drawable.default_avatar);
                }
            }
        }

        // Content binding runs after the avatar so its handlers can rely on the holder being the
        // one matching this position's type.
        dealWithMessageData(message, holder, pos, convertView);

        // 消息失败时点击事件
        if (!message.direct()) {
            // Only sent messages can be resent; the tap target is the status icon, which the
            // status switches show when a message has status 2.
            View statusView = convertView.findViewById(R.id.msg_status);
            if (statusView != null) {
                // 重发消息
                statusView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The position is stored in the activity's static resendPos before
                        // resendMessage runs, so the resend call has it available.
                        UXchatActivity.resendPos = pos;
                        ((UXchatActivity) context).resendMessage();
                    }
                });
            }
        }

        try {
            int type = mChatManager.getInitType();
            UXchatActivity _context = (UXchatActivity) context;

            // Avatar taps and long presses are wired only for init type 101; other conversation
            // types leave avatars without listeners.
            if (type == 101) {
                // 设置点击发送消息者头像监听
                holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A received message's avatar opens the contact detail only when
                        // PM_ShowVCard is on; the sender's UID must be positive, so an undecodable
                        // forward record or a zero UID opens nothing.
                        if (PM_ShowVCard || !message.direct()) {
                            Forward send = MessageTranslateUtil.TranformForward(message);
                            if (send != null && send.getUID() > 0) {
                                ContactDetailMgr.runUserDetailActy(context, send.getUID());
                            }
                        }
                    }
                });

                // The message is attached under the tag_send_member key so the shared long-click
                // listener from the constructor can tell which message's avatar was pressed.
                holder.iv_avatar.setTag(R.id.tag_send_member, message);

                holder.iv_avatar.setOnLongClickListener(longClickListener);
            }

            // 用来判断是否显示时间
            TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            // The first row always shows its time; a later row shows it only when it is not close
            // enough in time to the previous row, as judged by DateUtils.isCloseEnough.
            if (pos == 0) {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // 两条消息时间离得如果稍长，显示时间
                IPM prevMessage = getItem(pos - 1);
                // A null previous item, possible only if the list shrank, makes the time shown
                // rather than hidden.
                if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    timestamp.setVisibility(View.VISIBLE);
                    // 内容类型为 103 的消息不显示消息时间
                    if (message.getBaseContent() != null && message.getBaseContent().getType() == 103)
                        timestamp.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Dispatches by content type to the binding for that type; any exception thrown while binding
     * is logged and the row keeps whatever it had from its last bind.
     */
    private void dealWithMessageData(final IPM message, final ViewHolder holder, final int position, View convertView) {
        try {
            switch (message.getType()) {
                case 2:
                    if (message.getBaseContent() != null) {
                        ImageContent imageContent = (ImageContent) message.getBaseContent();
                        // An image with a remote large URL but no local file is shown through its
                        // content's thumbnail; images with a local path, or without content, go
                        // through the message's own image handling.
                        if (imageContent != null && imageContent.getLUrl() != null && imageContent.getLocalPath() == null) {
                            // 自定义图片消息显示
                            handleImageContentMessage(message, holder, position, message.getBaseContent(), imageContent);
                        } else
                            handleImageMessage(message, holder, position, convertView);

                    } else {
                        handleImageMessage(message, holder, position, convertView);
                    }
                    holder.iv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                // Tapping an image opens a viewer over the whole current list,
                                // with a different helper depending on which chat backend produced
                                // the message.
                                if (message.getInitType() == IPM.CHAT.HXCHAT) {
                                    CommonUtils.ImageOnclick(mIPM, message, activity);
                                } else {
                                    CommonUtils.ImageOnclick_xg(mIPM, message, activity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    break;

                case 9:
                    handleFileMessage(message, holder, position, convertView);
                    break;

                case 3:
                    handleVoiceMessage(message, holder, position, convertView);
                    break;

                case 1:
                    handleTextMessage(message, holder, position);
                    break;

                case 6:
                    handleLocationMessage(message, holder, position, convertView);
                    break;
                // Each web-style row below binds its content, then calls handleBaseContentMessage
                // so a sent message's progress and failure indicators follow its status.
                case 12:
                    // 箱讯
                    if (message.getBaseContent() != null) {
                        holder.view_singlewebpage_content.setContent(message.getBaseContent(), message.getMsgTime());

                        holder.view_singlewebpage_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SingleWebPageContent bcWrap = (SingleWebPageContent) message.getBaseContent();
                                PBIntentUtl.runInnerBrowser(context, bcWrap.toWebPageContent());
                            }

                        });
                        holder.view_singlewebpage_content.setOnLongClickListener(new OnLongClickListener() {


                            @Override
                            public boolean onLongClick(View v) {
                                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                                return true;
                            }

                        });
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 8:
                    // 箱讯
                    if (message.getBaseContent() != null && holder.view_multiwebpage_content != null) {
                        // The multi web-page view reports which entry was long-pressed: the first
                        // entry passes -1 to the popup, like single-content rows, while any other
                        // passes its index within the content.
                        holder.view_multiwebpage_content.setContent((MultiWebPageContent) message.getBaseContent(),
                                new IoMultiWebpageCon() {

                                    @Override
                                    public void onSuccess(boolean show, boolean isFirst, int Position) {
                                        if (!isFirst) {
                                            ((UXchatActivity) context).showPopupWindow(message, position, Position);
                                        } else {
                                            ((UXchatActivity) context).showPopupWindow(message, position, -1);
                                        }
                                    }
                                });
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 14:
                    // 箱讯
                    if (message.getBaseContent() != null && holder.view_webhtml_content != null) {
                        WebHtmlContent content = (WebHtmlContent) message.getBaseContent();
                        // Converts the stored HTML to styled text without an image getter and with
                        // a tag handler that ignores unknown tags; LinkMovementMethod and
                        // setClickable make the links inside it respond to taps.
                        holder.view_webhtml_content.setText(Html.fromHtml(content.getHtml(), null, new Html.TagHandler() {
                            @Override
                            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

                            }
                        }));
                        holder.view_webhtml_content.setClickable(true);
                        holder.view_webhtml_content.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;

                // The instanceof checks guard the casts, so content of another class leaves the
                // card, chart or system view unbound rather than throwing.
                case 15:
                    // 箱讯
                    if (message.getBaseContent() != null && message.getBaseContent() instanceof CardContent) {
                        holder.cardContentView.bindValue((CardContent) message.getBaseContent());
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;

                case 16:
                    // 箱讯
                    if (message.getBaseContent() != null && message.getBaseContent() instanceof ChartContent) {
                        holder.chartContentView.bindValue((ChartContent) message.getBaseContent());
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;

                case 17:
                    // 箱讯
                    if (message.getBaseContent() != null && message.getBaseContent() instanceof SysMsgContent) {
                        holder.sysMsgContentView.bindValue((SysMsgContent) message.getBaseContent());
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;

                case 102:
                    // 箱讯评论
                    if (message.getBaseContent() != null && holder.view_infocmt_content != null) {
                        holder.view_infocmt_content.setContent((InfoCmtContent) message.getBaseContent());
                        holder.view_infocmt_content.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                                return true;
                            }

                        });
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 101:
                    // 箱讯
                    if (message.getBaseContent() != null && holder.view_info_content != null) {
                        holder.view_info_holder.bindValue((InfoContent) message.getBaseContent());
                        holder.view_info_content.setOnLongClickListener(new OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                                return true;
                            }

                        });
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 7:
                case 11:
                    if (message.getBaseContent() != null && holder.view_thumb_holder != null) {
                        holder.view_thumb_holder.bindValue(message.getBaseContent());
                        holder.view_thumb_holder.setOnLongClickListener(new OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                                return true;
                            }

                        });
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 103:
                    // A blank or missing description hides the notification text.
                    if (holder.tv_system_notify != null) {
                        if (message.getBaseContent() == null || message.getBaseContent().getDesc() == null || TextUtils.isEmpty(message.getBaseContent().getDesc().trim()))
                            holder.tv_system_notify.setVisibility(View.GONE);
                        else
                            holder.tv_system_notify.setText(message.getBaseContent().getDesc());
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                // Call records get only their text from the message; they have no status handling.
                case 200:
                case 201:
                    handleCallMessage(message, holder, position);
                    break;
                case 5:
                    handleVideoMessage(message, holder, position, convertView);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies send status to rows built from custom content; received messages are left untouched.
     * Status 1 hides both indicators, 2 shows the failure icon, 3 shows the spinner, and any other
     * value starts a send.
     */
    private void handleBaseContentMessage(final IPM message, final BaseContent bcWrap, final ViewHolder holder,
                                          final int position) {
        try {
            if (!message.direct()) {
                switch (message.status()) {
                    case 1:
                        if (holder.pb != null && holder.staus_iv != null) {
                            holder.pb.setVisibility(View.GONE);
                            holder.staus_iv.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (holder.pb != null && holder.staus_iv != null) {
                            holder.pb.setVisibility(View.GONE);
                            holder.staus_iv.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (holder.pb != null && holder.staus_iv != null) {
                            holder.pb.setVisibility(View.VISIBLE);
                            holder.staus_iv.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        // Any other status means the message has not been sent yet, so binding the
                        // row is what starts the send.
                        sendMsgInBackground(message, holder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 文本消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleTextMessage(final IPM message, final ViewHolder holder, final int position) {
        // The message writes its own text into the content view, then a long press opens the
        // message popup for this position.
        try {
            message.handleTextMessage(holder.tv);
            holder.tv.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ((UXchatActivity) context).showPopupWindow(message, position, -1);
                    return true;
                }

            });
            // Same status handling as handleBaseContentMessage, except the progress bar is used
            // without a null check.
            if (!message.direct()) {
                switch (message.status()) {
                    case 1:
                        holder.pb.setVisibility(View.GONE);
                        if (holder.staus_iv != null) {
                            holder.staus_iv.setVisibility(View.GONE);
                        }

                        break;
                    case 2:
                        holder.pb.setVisibility(View.GONE);
                        if (holder.staus_iv != null) {
                            holder.staus_iv.setVisibility(View.VISIBLE);
                        }

                        break;
                    case 3:
                        holder.pb.setVisibility(View.VISIBLE);
                        if (holder.staus_iv != null) {
                            holder.staus_iv.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        sendMsgInBackground(message, holder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Forward mForward = null;

    /**
     * Call rows need no status handling; the message fills in its own call text.
     */
    private void handleCallMessage(IPM message, ViewHolder holder, int position) {
        message.handleCallMessage(holder.tv);
    }

    /**
     * 自定义图片消息处理：加载消息内容里的缩略图
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleImageContentMessage(IPM message, ViewHolder holder, int position, BaseContent baseContent,
                                           ImageContent imageContent) {
        // Status is applied before the thumbnail so a sent custom image shows its indicators even
        // if the image load later fails.
        handleBaseContentMessage(message, baseContent, holder, position);
        holder.iv.setImageResource(R.drawable.default_image);
        // The default image stays until the thumbnail loads; with no content a null URL is passed
        // to the loader.
        ImageLoader.loadProfile(imageContent != null ? imageContent.getThumbImg() : null, holder.iv);
        holder.iv.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                return true;
            }

        });
    }

    /**
     * 图片消息
     *
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void handleImageMessage(final IPM message, final ViewHolder holder, final int position, View convertView) {
        try {
            // The position is attached to the progress bar so the bar can be matched to its row.
            holder.pb.setTag(position);
            holder.iv.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ((UXchatActivity) context).showPopupWindow(message, position, -1);
                    return true;
                }

            });

            // 接收方向的消息
            if (message.direct()) {
                // A received image still downloading (status 3) shows a placeholder and live
                // progress; otherwise the message resolves thumbnail and full-size paths and the
                // callback displays the image.
                if (message.status() == 3) {
                    holder.iv.setImageResource(R.drawable.default_image);
                    showDownloadImageProgress(message, holder);
                } else {
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.iv.setImageResource(R.drawable.default_image);
                    message.handleImageMessage(IMAGE_DIR, new IHandleMessageListener() {
                        @Override
                        public void onSuccess(String thumbernailPath, String localFullSizePath, String remote) {
                            CommonUtils.showImageView((UXchatActivity) context, thumbernailPath, holder.iv, localFullSizePath,
                                    remote, message);
                        }

                    });
                }
                // Received images stop here, so the sent-message status handling below never runs
                // for them.
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // 发送的消息
        message.handleImageMessage(IMAGE_DIR, new IHandleMessageListener() {
            @Override
            public void onSuccess(String thumbernailPath, String localFullSizePath, String remote) {
                CommonUtils.showImageView((UXchatActivity) context, thumbernailPath, holder.iv, localFullSizePath, remote,
                        message);
            }

        });
        // Sent images load through the same path handler, then their status decides the
        // indicators: 1 hides them, 2 shows the failure icon, 3 starts a poller, anything else
        // starts the upload.
        try {
            switch (message.status()) {
                case 1:
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);

                    break;
                case 2:
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.staus_iv.setVisibility(View.GONE);
                    holder.pb.setVisibility(View.VISIBLE);

                    // The percentage text is shown only for one chat backend; the other shows the
                    // spinner alone.
                    if (message.getInitType() == IPM.CHAT.HXCHAT) {
                        holder.tv.setVisibility(View.VISIBLE);
                    }

                    // One poller per message id: binding the same uploading message again, for
                    // example while scrolling, returns early rather than starting a second timer.
                    if (timers.containsKey(message.getMsgId())) {
                        return;
                    }

                    // Runs at once and then every 500 ms on the timer's thread, posting each check
                    // to the UI thread. Example: an upload ending after 1.2 s is seen on the tick
                    // at 1500 ms, which hides the spinner and cancels the timer.
                    final Timer timer = new Timer();
                    timers.put(message.getMsgId(), timer);
                    timer.schedule(new TimerTask() {
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    holder.pb.setVisibility(View.VISIBLE);
                                    if (message.getInitType() == IPM.CHAT.HXCHAT) {
                                        holder.tv.setVisibility(View.VISIBLE);
                                        holder.tv.setText(message.progress() + "%");
                                    }
                                    // Status 1 ends polling quietly; status 2 also shows the
                                    // failure icon and a toast before cancelling. While status
                                    // stays 3 the timer keeps running.
                                    if (message.status() == 1) {
                                        holder.pb.setVisibility(View.GONE);
                                        holder.tv.setVisibility(View.GONE);
                                        timer.cancel();
                                    } else if (message.status() == 2) {
                                        holder.pb.setVisibility(View.GONE);
                                        holder.tv.setVisibility(View.GONE);
                                        holder.staus_iv.setVisibility(View.VISIBLE);
                                        AppUtil.showTostMsg(activity, activity.getString(R.string.send_fail)
                                                + activity.getString(R.string.connect_failuer_toast));
                                        timer.cancel();
                                    }

                                }
                            });
                        }
                    }, 0, 500);
                    break;
                default:
                    // Any other status on a sent image starts the upload with progress display.
                    sendPictureMessage(message, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleVideoMessage(final IPM message, final ViewHolder holder, final int position, View convertView) {
        try {
            // The message reports thumbnail path, local thumbnail, local file, size in bytes and
            // length in seconds; a length of 0 or less clears the length text.
            message.handleVideoMessage(new IhandleVideoMessageLner() {
                @Override
                public void onSuccess(String thumbernailPath, String localThumb, String localFullSizePath, long size,
                                      int timeLong) {

                    if (thumbernailPath != null) {
                        showVideoThumbView(thumbernailPath, holder.iv, localThumb, message);
                    }
                    if (timeLong > 0) {
                        String time = DateUtils.toTimeBySecond(timeLong);
                        holder.timeLength.setText(time);
                    } else {
                        holder.timeLength.setText("");
                    }
                    holder.playBtn.setImageResource(R.drawable.video_download_btn_nor);

                    // Received videos show the size the message reports; sent videos measure the
                    // local file, so a missing local file leaves the size text unchanged.
                    if (message.direct()) { // receive msg
                        if (size > 0) {
                            String size_str = TextFormater.getDataSize(size);
                            holder.size.setText(size_str);
                        }
                    } else {
                        if (localFullSizePath != null && new File(localFullSizePath).exists()) {
                            String s = TextFormater.getDataSize(new File(localFullSizePath).length());
                            holder.size.setText(s);
                        }
                    }

                    // A received video still downloading shows download progress over a
                    // placeholder; otherwise the thumbnail is shown again after the placeholder is
                    // set.
                    if (message.direct()) { // 接收方向的消息
                        if (message.status() == 3) {
                            holder.iv.setImageResource(R.drawable.default_image);
                            showDownloadImageProgress(message, holder);
                        } else {
                            holder.iv.setImageResource(R.drawable.default_image);
                            if (thumbernailPath != null) {
                                showVideoThumbView(thumbernailPath, holder.iv, localThumb, message);
                            }
                        }
                    }

                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        holder.iv.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                return true;
            }

        });
        try {

            if (holder.pb != null)
                holder.pb.setTag(position);


            // Status handling runs for both directions of video messages, unlike image messages,
            // whose received branch returns early.
            switch (message.status()) {
                case 1:
                    holder.pb.setVisibility(View.GONE);
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.GONE);
                    if (holder.tv != null)
                        holder.tv.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                // Same single-poller guard and 500 ms polling as sent images, with a null check on
                // the percentage view because some video layouts may not have one.
                case 3:
                    if (timers.containsKey(message.getMsgId())) {
                        return;
                    }
                    final Timer timer = new Timer();
                    timers.put(message.getMsgId(), timer);
                    timer.schedule(new TimerTask() {
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    holder.pb.setVisibility(View.VISIBLE);
                                    if (holder.tv != null)
                                        holder.tv.setVisibility(View.VISIBLE);
                                    if (holder.tv != null)
                                        holder.tv.setText(message.progress() + "%");

                                    if (message.status() == 1) {
                                        holder.pb.setVisibility(View.GONE);
                                        if (holder.tv != null)
                                            holder.tv.setVisibility(View.GONE);
                                        timer.cancel();
                                    } else if (message.status() == 2) {
                                        holder.pb.setVisibility(View.GONE);
                                        if (holder.tv != null)
                                            holder.tv.setVisibility(View.GONE);
                                        if (holder.staus_iv != null)
                                            holder.staus_iv.setVisibility(View.VISIBLE);
                                        AppUtil.showTostMsg(activity, activity.getString(R.string.send_fail)
                                                + activity.getString(R.string.connect_failuer_toast));
                                        timer.cancel();
                                    }

                                }
                            });
                        }
                    }, 0, 500);
                    break;
                default:
                    // Any other status starts the upload through the same path used for pictures.
                    sendPictureMessage(message, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a cached thumbnail bitmap and makes it open the video player; on a cache miss the
     * message loads the thumbnail itself, receiving this adapter.
     */
    private void showVideoThumbView(String thumbernailPath, ImageView iv, String localThumb, IPM message) {
        Bitmap bitmap = ImageCache.getInstance().get(thumbernailPath);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            iv.setClickable(true);
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(activity, ShowVideoActivity.class);
                        message.showVideoThumbView(intent);
                        // Before playback, a received video not yet acknowledged, for which
                        // getChatTypeState is false, is marked acknowledged and a read receipt is
                        // sent; a failed receipt is logged and playback still starts.
                        if (message != null && message.direct() && !message.isAcked() && !message.getChatTypeState()) {
                            message.setIsAcked(true);
                            try {
                                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtil.showExceptionMsg(activity, e);
                    }

                }
            });

        } else {
            message.LoadVideoImageTask(thumbernailPath, localThumb, iv, activity, this);
        }
    }

    /**
     * 语音消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleVoiceMessage(IPM message, ViewHolder holder, int position, View convertView) {
        // The message fills length text, icon and unread marker, given this adapter and the
        // conversation's user or group id.
        message.handleVoiceMessage(holder.tv, holder.iv, holder.iv_read_status, activity, this, username);
        holder.iv.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                return true;
            }

        });
        try {
            // The voice icon animates only for the message the activity records as playing and
            // only while playback is active; every other voice row shows the static icon.
            if (((UXchatActivity)activity).playMsgId != null
                    && ((UXchatActivity)activity).playMsgId.equals(message.getMsgId()) && VoicePlayClickListener.isPlaying) {
                AnimationDrawable voiceAnimation;
                if (message.direct()) {
                    holder.iv.setImageResource(R.drawable.voice_from_icon);
                } else {
                    holder.iv.setImageResource(R.drawable.voice_to_icon);
                }
                // getDrawable is cast to AnimationDrawable, so the two playing icons must be
                // animation lists; a failed cast is caught and only logged.
                voiceAnimation = (AnimationDrawable) holder.iv.getDrawable();
                voiceAnimation.start();
            } else {
                if (message.direct())
                    holder.iv.setImageResource(R.drawable.chatfrom_voice_playing);
                else
                    holder.iv.setImageResource(R.drawable.chatto_voice_playing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Received voice messages show the unread marker until listened; INVISIBLE keeps its space
        // so the bubble does not shift.
        if (message.direct()) {
            if (message.isListened()) {
                holder.iv_read_status.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_read_status.setVisibility(View.VISIBLE);
            }
            EMLog.d(TAG, "it is receive msg");
            // A received voice file still downloading shows the spinner while the message fetches
            // the file.
            if (message.status() == 3) {
                holder.pb.setVisibility(View.VISIBLE);
                EMLog.d(TAG, "!!!! ic_back receive");
                message.FileMessageBody(new ISendMessageListener() {

                    @Override
                    public void onSuccess(String str) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                holder.pb.setVisibility(View.INVISIBLE);
                                // After the download, the adapter is refreshed so the row is bound
                                // again with the finished state.
                                UxMessageAdapter.this.notifyDataSetChanged();
                            }
                        });

                    }

                    @Override
                    public void onError(int code, String error) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                holder.pb.setVisibility(View.INVISIBLE);
                                dealWithSendError(message);

                            }
                        });

                    }

                    @Override
                    public void onprogress(int progress, String status) {
                    }
                });
            } else {
                holder.pb.setVisibility(View.INVISIBLE);
            }

            // Received voice messages stop here; the status switch below applies only to messages
            // this user sent.
            return;
        }

        try {
            switch (message.status()) {
                case 1:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);

                    break;
                case 2:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    sendMsgInBackground(message, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 文件消息
     *
     * @param holder
     * @param position
     */
    private void handleFileMessage(final IPM message, final ViewHolder holder, final int position, View convertView) {

        // The message fills file name, size and container and returns the local file path, which
        // is used to tell the download state.
        final String filePath = message.handleFileMessage(holder.tv_file_size, holder.tv_file_name, holder.ll_container);

        final String st1 = context.getResources().getString(R.string.Have_downloaded);
        final String st2 = context.getResources().getString(R.string.Did_not_download);

        // Without a file container there is nothing to bind, so even the long-press popup is
        // skipped.
        if (holder.ll_container == null)
            return;

        try {
            holder.ll_container.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((UXchatActivity) context).showPopupWindow(message, position, -1);
                    return true;
                }

            });
            if (message.direct()) {
                EMLog.d(TAG, "it is receive msg");
                // For received files an active download wins over an existing file, and an empty
                // path counts as not downloaded.
                if (!TextUtils.isEmpty(filePath) && YYShowNormalFileActivity.loadingHashMap.contains(filePath)) {
                    holder.tv_file_download_state.setText("下载中");
                } else if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                    holder.tv_file_download_state.setText(st1);
                } else {
                    holder.tv_file_download_state.setText(st2);
                }
                return;
            }

            // File rows hide indicators with INVISIBLE rather than GONE, keeping their space in
            // the layout.
            switch (message.status()) {
                case 1:
                    holder.pb.setVisibility(View.INVISIBLE);
                    holder.tv.setVisibility(View.INVISIBLE);
                    holder.staus_iv.setVisibility(View.INVISIBLE);

                    break;
                case 2:
                    holder.pb.setVisibility(View.INVISIBLE);
                    holder.tv.setVisibility(View.INVISIBLE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // Same single-poller guard and 500 ms polling as images and videos; completion
                    // or failure cancels the timer.
                    if (timers.containsKey(message.getMsgId())) {
                        return;
                    }
                    final Timer timer = new Timer();
                    timers.put(message.getMsgId(), timer);
                    timer.schedule(new TimerTask() {
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    holder.pb.setVisibility(View.VISIBLE);
                                    holder.tv.setVisibility(View.VISIBLE);
                                    holder.tv.setText(message.progress() + "%");

                                    if (message.status() == 1) {
                                        holder.pb.setVisibility(View.INVISIBLE);
                                        holder.tv.setVisibility(View.INVISIBLE);
                                        timer.cancel();
                                    } else if (message.status() == 2) {
                                        holder.pb.setVisibility(View.INVISIBLE);
                                        holder.tv.setVisibility(View.INVISIBLE);
                                        holder.staus_iv.setVisibility(View.VISIBLE);
                                        AppUtil.showTostMsg(activity, activity.getString(R.string.send_fail)
                                                + activity.getString(R.string.connect_failuer_toast));
                                        timer.cancel();
                                    }

                                }
                            });
                        }
                    }, 0, 500);
                    break;
                default:
                    sendMsgInBackground(message, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 位置消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleLocationMessage(IPM message, final ViewHolder holder, int position, View convertView) {
        try {

            // The location text is taken from the row view rather than the holder; the holder's
            // text field points at the same view for location rows.
            final TextView locationView = ((TextView) convertView.findViewById(R.id.tv_location));

            message.handleLocationMessage(new IHandleClickListener() {

                @Override
                public void onSuccess(String addressString, double oLatitude, double oLongitude, double latitude,
                                      double longitude) {
                    locationView.setText(addressString);
                    // Note the argument order: longitude comes before latitude, matching
                    // MapClickListener's constructor.
                    locationView.setOnClickListener(new MapClickListener(longitude, latitude, addressString));
                }

            });
            locationView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ((UXchatActivity) context).showPopupWindow(message, position, -1);
                    // Unlike the other long-press handlers here, this one returns false, so the
                    // long press is not consumed.
                    return false;
                }

            });
            // Received locations have no send state to show.
            if (message.direct()) {
                return;
            }
            switch (message.status()) {
                case 1:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);

                    break;
                case 2:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // Status 3 shows the spinner but leaves the status icon as the last bind left
                    // it.
                    holder.pb.setVisibility(View.VISIBLE);
                    break;
                default:
                    sendMsgInBackground(message, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Holds the coordinates and address of one location message and opens the map activity with
     * them as intent extras.
     */
    class MapClickListener implements OnClickListener {

        double longitude;
        double latitude;
        String address;

        public MapClickListener(double longitude, double latitude, String address) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            // The map activity reads the latitude, longitude and address extras.
            Intent intent = new Intent(context, BaiduMapActivity.class);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("address", address);
            activity.startActivity(intent);
        }

    }

    /**
     * 发送消息
     *
     * @param message
     * @param holder
     */
    public void sendMsgInBackground(final IPM message, final ViewHolder holder) {
        // Shows sending state at once, then lets the message send itself; progress and success
        // both rebind the list, and an error triggers the re-registration handling.
        try {
            if (holder.staus_iv != null)
                holder.staus_iv.setVisibility(View.GONE);
            if (holder.pb != null)
                holder.pb.setVisibility(View.VISIBLE);

            // Callbacks may arrive off the UI thread, so they go through updateSendedView, which
            // posts to the UI thread.
            message.sendMsgInBackground(new ISendMessageListener() {

                @Override
                public void onprogress(int progress, String status) {
                    updateSendedView(message, holder);
                }

                @Override
                public void onSuccess(String msg) {
                    updateSendedView(message, holder);
                }

                @Override
                public void onError(int code, String error) {
                    Log.e("SendMsgT", error.toString());
                    dealWithSendError(message);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows download progress for a received image or video; only images update the percentage,
     * and only for one backend.
     */
    private void showDownloadImageProgress(final IPM message, final ViewHolder holder) {
        EMLog.d(TAG, "!!! show download image progress");
        if (holder.pb != null)
            holder.pb.setVisibility(View.VISIBLE);
        if (holder.tv != null)
            holder.tv.setVisibility(View.VISIBLE);

        message.showDownloadImageProgress(new ISendMessageListener() {

            @Override
            public void onprogress(final int progress, String status) {
                // Progress is ignored for anything other than images.
                if (message.getType() == 2) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (message.getInitType() == IPM.CHAT.HXCHAT)
                                holder.tv.setText(progress + "%");
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String s) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (message.getType() == 2) {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                        }
                        // A finished download refreshes the list so the row is bound again with
                        // the local file.
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                dealWithSendError(message);
            }

        });
    }

    /**
     * Uploads an image or video with live progress: indicators reset to 0%, progress updates the
     * text, success hides indicators and failure shows the icon and a toast.
     */
    private void sendPictureMessage(final IPM message, final ViewHolder holder) {
        try {

            holder.staus_iv.setVisibility(View.GONE);
            holder.pb.setVisibility(View.VISIBLE);

            if (message.getInitType() == IPM.CHAT.HXCHAT) {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText("0%");
            }

            final long start = System.currentTimeMillis();
            // 调用sdk发送异步发送方法
            message.sendMessage(new ISendMessageListener() {

                @Override
                public void onprogress(final int progress, String status) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (message.getInitType() == IPM.CHAT.HXCHAT)
                                holder.tv.setText(progress + "%");
                        }
                    });
                }

                @Override
                public void onSuccess(String msg) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                        }
                    });

                }

                @Override
                public void onError(int code, String error) {
                    // Re-registration runs first on the callback thread; the view changes follow
                    // on the UI thread.
                    dealWithSendError(message);
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                            holder.staus_iv.setVisibility(View.VISIBLE);
                            AppUtil.showTostMsg(activity, activity.getString(R.string.send_fail)
                                    + activity.getString(R.string.connect_failuer_toast));

                        }
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the UI thread: hides the video percentage text, shows a failure toast for status 2,
     * and refreshes the list so the row reflects the new status.
     */
    private void updateSendedView(final IPM message, final ViewHolder holder) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (message.getType() == 5) {
                    holder.tv.setVisibility(View.GONE);
                }
                EMLog.d(TAG, "message status : " + message.status());
                // 发送失败时提示
                if (message.status() != 1 && message.status() == 2) {
                    // A toast appears only when the status is 2; other statuses just refresh.
                    AppUtil.showTostMsg(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast));
                }
                UxMessageAdapter.this.notifyDataSetChanged();
            }

        });
    }

    /**
     * Upload pollers keyed by message id; ids are added here and never removed in this class, so
     * each message id gets at most one poller for the adapter's life.
     */
    private Map<String, Timer> timers = new Hashtable<String, Timer>();

    /**
     * Caches a row's child views and the view type it was built for; getView compares
     * getSourceType with the current position's type to decide reuse.
     */
    public static class ViewHolder {

        // message status
        ImageView staus_iv;
        // 文本信息内容/语音信息提示
        UxLinkFixedTextView tv;
        // message sending or fail progressbar
        ProgressBar pb;
        // 图片消息
        ImageView iv;
        //用户头像
        RoundImageView iv_avatar;
        //用户NICK
        TextView tv_usernick;
        TextView timeLength;
        ImageView playBtn;
        TextView size;
        LinearLayout container_status_btn;
        LinearLayout ll_container;
        ImageView iv_read_status;

        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_download_state;

        UxLinkFixedTextView view_webhtml_content;
        MultiWebpageContentView view_multiwebpage_content;
        SingleWebpageContentView view_singlewebpage_content;
        InfocmtContentView view_infocmt_content;
        TextView tv_system_notify;
        LinearLayout view_info_content;
        InfoHolder.InfoPBContentHolder view_info_holder;
        LinearLayout view_thumb_content;
        WebPageContentView view_thumb_holder;

        CardContentView cardContentView;
        ChartContentView chartContentView;
        SysMsgContentView sysMsgContentView;

        private int sourceType = -1;

        public ViewHolder(int type) {
            this.sourceType = type;
        }

        public int getSourceType() {
            return sourceType;
        }
    }

    /**
     * Collects contacts from the app, skipping the two list entries for new friends and groups,
     * sorted by header text; a null contact map yields an empty list.
     */
    private List<User> getContactList() {
        List<User> tmpList = new ArrayList<User>();
        Map<String, User> contactMap = UXApp.mInstance.getContactList();
        if (contactMap != null) {
            Iterator<Entry<String, User>> iterator = contactMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, User> entry = iterator.next();
                // 排除新朋友和群组两个特殊条目
                if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups"))
                    tmpList.add(entry.getValue());
            }
            // 排序
            Collections.sort(tmpList, new Comparator<User>() {

                @Override
                public int compare(User lhs, User rhs) {
                    // Plain String comparison, so ordering is by character code, not by locale
                    // rules.
                    return (lhs.getHeader().compareTo(rhs.getHeader()));
                }
            });
        }

        return tmpList;
    }

    /***
     * when send msg fail this function will called
     */
    private void dealWithSendError(final IPM message) {
        // Only for one chat backend: asks the server to register the IM user again and, in group
        // chats, to re-add the user to this conversation's group. Results are not reported back
        // here.
        try {
            if (message.getInitType() == IPM.CHAT.HXCHAT) {
                PmApi.retryRegisterIMUser().compose(new ApiScheduler<>())
                        .subscribe(new DefaultSubscriber<Object>() {

                        });

                // Uses the group id given to the constructor.
                if (message.getChatType() == GROUP_CHAT) {
                    PmApi.retryJoinIMGrp(mPmsid).compose(new ApiScheduler<>())
                            .subscribe(new DefaultSubscriber<Object>() {

                            });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Takes chat SDK callbacks for connection, message and group events and passes them to the app's
 * business layer. Chat-room messages go to ChatRoomManager. New and offline messages raise
 * notifications and then go through PMBiz queue, filter, getMessageLine and notifyAPPSD calls.
 * Disconnects with two specific codes trigger a logout on the held Activity's UI thread, and a
 * destroyed group has its stored sessions removed. Most group callbacks are empty.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

import ucux.app.UXApp;
import ucux.app.biz.BasePushMsgBiz;
import ucux.app.biz.PMBiz;
import ucux.app.biz.SDBiz;
import ucux.app.managers.UnreadHelper;
import ucux.app.managers.chatroom.ChatRoomManager;
import ucux.app.utils.MessageTranslateUtil;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.manager.EventCenter;

public class EMMobListener implements EMConnectionListener, EMEventListener, EMGroupChangeListener {
/**
 * Activity given at construction; used to post to the UI thread and as the context for offline
 * messages.
 */
Activity mContext;
    public EMMobListener(Activity context){
        mContext = context;
    }
    /**
     * Reused buffer that holds only the current message on the new-message path; it is cleared
     * before each use.
     */
    List<EMMessage> mMessages = new ArrayList<EMMessage>();
    private String mKeyName = "PMCHAT";

    @Override
	public void onEvent(EMNotifierEvent event) {


        PMSessionResult pmSessionResult;
        EMMessage message = null;
        // Any exception during dispatch is caught and printed, so it never reaches the SDK's
        // callback.
        try {
            if (event.getData() instanceof EMMessage) {
                message = (EMMessage) event.getData();
            }
            // Chat-room messages are handed off before the event switch, so they get no
            // notification or session update here.
            if(message != null && message.getChatType() == EMMessage.ChatType.ChatRoom){
                ChatRoomManager.instance().onReceiveNewMessage(message);
                return;
            }

            switch (event.getEvent()) {
                case EventNewMessage:
                    // The notification is skipped only when a session exists for the message's
                    // pmsid and has no-disturb set; a message with no session still notifies.
                    pmSessionResult = PMBiz.getPMSessionResultByPMSID(MessageTranslateUtil.getPmsid(message));
                    if (pmSessionResult == null || !pmSessionResult.getNoDisturb())
                        HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                    PMBiz.tookQueueNotify(message);
                    PMBiz.filterMessageNoNotify(message);
                    mMessages.clear();
                    mMessages.add(message);
                    PMBiz.getMessageLine(mMessages, UXApp.mInstance,false);
                    PMBiz.notifyAPPSD(mMessages,UXApp.mInstance);
                    break;
                case EventOfflineMessage:
                    List<EMMessage> offlineMessages = (List<EMMessage>) event.getData();
                    // The batch reaches the notifier before the empty check, so even a null or
                    // empty batch is passed to it before the method returns.
                    HXSDKHelper.getInstance().getNotifier().onNewMesg(offlineMessages);
                    if(offlineMessages== null || offlineMessages.size() < 1)
                        return;
                    for(int i = 0; i < offlineMessages.size();i++){
                        PMBiz.tookQueueNotify(offlineMessages.get(i));
                        PMBiz.filterMessageNoNotify(offlineMessages.get(i));
                    }
                    PMBiz.getMessageLine(offlineMessages, mContext,false);
                    PMBiz.notifyAPPSD(offlineMessages,mContext);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void onConnected() {
		Log.i("EMMOBL", "1111");
	}
 
	@Override
	public void onDisconnected(final int error) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Codes -1023 and -1014 both call getLogOutPushMsg; any other code only queries
				// network availability.
				try {
					// these disconnect codes end the session with a logout
					if (error == -1023) {
						BasePushMsgBiz.getLogOutPushMsg();
					} else if(error == -1014){
						BasePushMsgBiz.getLogOutPushMsg();
					} else {
	                    NetUtils.hasNetwork(mContext);
	                }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	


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
    public void onUserRemoved(String groupId, String groupName) {

    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
        // The group id is parsed as a long and used as the external id for both deletes, with 2L
        // as the second argument of the SD delete. Unread counts are then refreshed, and an event
        // closes the open chat with a message.
        if(groupId != null && !TextUtils.isEmpty(groupId)){
            Long extid = Long.parseLong(groupId);
            PMBiz.deletePMSessionByExtID(extid);
            SDBiz.deleteAPPSDbyUID(extid, 2L);
            UnreadHelper.instance().postUpdateAllAppSD();
            EventCenter.MPorPM.deleteMPChat("当前群聊已被删除");
        }
    }

}

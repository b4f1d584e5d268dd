/*
 * Extends the chat SDK helper with app behaviour. After the base initialisation it registers an
 * incoming-call receiver and a message event listener, and routes events to PMBiz, ChatRoomManager
 * and UxChatPresenter. It also supplies notification text and the launch intent, and reopens
 * HomeActivity on a login conflict or when the account is removed. activityList tracks the chat
 * screens on display; when it is empty, new and offline messages produce notifications and session
 * updates. The contact map is cached lazily and cleared on logout.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.PMBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.managers.UnreadHelper;
import ucux.app.managers.chatroom.ChatRoomManager;
import ucux.app.utils.MessageTranslateUtil;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.entity.content.BaseContent;
import ucux.entity.session.pm.Forward;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;

public class YYHXSDKHelper extends HXSDKHelper {

	private final static String TAG = "DemoHXSDKHelper";

	/**
	 * 用户列表信息（环信内部的）
	 */
	private Map<String, User> contactList;
	/**
	 * Only set through setRobotList, which logout uses to clear it to null.
	 */
	private Map<String,User> robotList;

	/**
	 * EMEventListener
	 */
	protected EMEventListener eventListener = null;

	/**
	 * 打电话的广播接收者
	 */
	private CallReceiver callReceiver;

	/**
	 * 正在显示会话界面的 Activity List
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	/**
	 *
	 * if capture activity has been pushed
	 *
	 * @param activity
	 */
	public void pushActivity(Activity activity) {
		// The contains check keeps each activity listed once; new ones go to index 0.
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	/**
	 * remove capture activity
	 *
	 * @param activity
	 */
	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}

	public YYHXSDKHelper() {

	}

	/**
	 * Returns true only when the "msgtype" JSON attribute has a "choice" key. A missing attribute
	 * or any exception gives false.
	 */
	public boolean isRobotMenuMessage(EMMessage message) {
		try {
			JSONObject jsonObj = message.getJSONObjectAttribute("msgtype");
			if (jsonObj.has("choice")) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Synchronized; the extra setup runs only when the base init succeeds.
	 */
	public synchronized boolean onInit(Context context) {
		if (super.onInit(context)) {
			//设置Google推送的ProjectNumber
			EMChatManager.getInstance().setGCMProjectNumber("YOUR_GCM_PROJECT_NUMBER");
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void initHXOptions() {
		// Calls super first, then sets whether a chat room owner may leave, using the model's
		// setting.
		super.initHXOptions();
		//根据配置设置是否允许聊天室创建者退出
		EMChatManager.getInstance().getChatOptions().allowChatroomOwnerLeave(getModel().isChatroomOwnerLeaveAllowed());
	}

	@Override
	protected void initListener() {
		super.initListener();
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance()
				.getIncomingCallBroadcastAction());
		// The receiver is created once and reused, but it is registered again each time
		// initListener runs.
		if (callReceiver == null) {
			callReceiver = new CallReceiver();
		}

		// 注册通话广播接收者
		appContext.registerReceiver(callReceiver, callFilter);
		// 注册消息事件监听
		initEventListener();

	}

	protected void initEventListener() {
		eventListener = new EMEventListener() {
			// Lazily created once per listener, on the first command message.
			private BroadcastReceiver broadCastReceiver = null;

			@Override
			public void onEvent(EMNotifierEvent event) {
				try {
					// Data that is not a single EMMessage gives null. Chat room messages return
					// early, before the switch.
					EMMessage message = event.getData() instanceof EMMessage ? (EMMessage) event
							.getData() : null;

					// 聊天室消息交给ChatRoomManager处理
					if (message != null && message.getChatType() == EMMessage.ChatType.ChatRoom) {
						ChatRoomManager.instance().onReceiveNewMessage(message);
						return;
					}

					switch (event.getEvent()) {
					case EventNewMessage:
						// The notifier runs only when no chat screen is shown and the session is
						// not muted; a null session counts as not muted. Both PMBiz queue calls
						// run for every new message.
						PMSessionResult pmSession = PMBiz
								.getPMSessionResultByPMSID(MessageTranslateUtil.getPmsid(message));
						// 应用在前台，不显示环信通知(退为后台，显示环信通知)
						if (activityList.size() <= 0
								&& !(pmSession != null && pmSession
										.getNoDisturb())) {
							HXSDKHelper.getInstance()
									.getNotifier().onNewMsg(message);
						}
						PMBiz.tookQueueNotify(message);
						PMBiz.filterMessageNoNotify(message);
						// activityList.size() <= 0，即到了后台，准备执行notify方法，逻辑同上
						if (activityList.size() > 0) {
							break;
						}
						// mMessages is a shared buffer, cleared so it holds only this message.
						mMessages.clear();
						mMessages.add(message);
						PMBiz.getMessageLine(mMessages, UXApp.mInstance, false);
						PMBiz.notifyAPPSD(mMessages, UXApp.mInstance);
						break;
					case EventOfflineMessage:
						// Offline messages are processed only when no chat screen is shown; a null
						// or empty list does nothing.
						if (activityList.size() <= 0) {
							EMLog.d(TAG, "received offline messages");
							List<EMMessage> messages = (List<EMMessage>) event
									.getData();
							if (messages == null || messages.size() < 1) {
								break;
							}
							for (int i = 0; i < messages.size(); i++) {
								PMBiz.tookQueueNotify(messages.get(i));
								PMBiz.filterMessageNoNotify(messages.get(i));
							}
							PMBiz.getMessageLine(messages, UXApp.mInstance,
									false);
							PMBiz.notifyAPPSD(messages, UXApp.mInstance);
							break;
						}
						break;
					case EventNewCMDMessage:
						EMLog.d(TAG, "收到透传消息");
						// 获取消息body
						CmdMessageBody cmdMsgBody = (CmdMessageBody) message
								.getBody();
						final String action = cmdMsgBody.action;// 获取自定义action
						EMLog.d(TAG,
								String.format("透传消息：action:%s,message:%s",
										action, message.toString()));
						final String str = appContext
								.getString(R.string.receive_the_passthrough);

						final String CMD_TOAST_BROADCAST = "easemob.demo.cmd.toast";
						IntentFilter cmdFilter = new IntentFilter(
								CMD_TOAST_BROADCAST);

						if (broadCastReceiver == null) {
							broadCastReceiver = new BroadcastReceiver() {

								@Override
								public void onReceive(Context context,
										Intent intent) {
								}
							};

							appContext.registerReceiver(broadCastReceiver,
									cmdFilter);
						}

						Intent broadcastIntent = new Intent(
								CMD_TOAST_BROADCAST);
						// The extra joins the localized text and the action, for example text +
						// "REVOKE_FLAG".
						broadcastIntent.putExtra("cmd_value", str + action);
						appContext
								.sendBroadcast(broadcastIntent, null);

						// The "msgId" attribute names the original message in the same
						// conversation. For REVOKE_FLAG, the app session is updated before the
						// presenter handles the revoke.
						EMMessage msg = (EMMessage) event.getData();
						String msgId = msg.getStringAttribute("msgId");
						final UxChatPresenter presenter = new UxChatPresenter();
						EMConversation conversation = presenter.getEMConversationByEMMessage(msg);
						EMMessage noCMDMessage = conversation.getMessage(msgId);
						if (action.equals("REVOKE_FLAG")) {
							dealWithAppSD_revoke(getAppContext(), conversation, noCMDMessage, presenter);
							presenter.dealWithRevoke(getAppContext(), noCMDMessage);
						}

						break;
					case EventDeliveryAck:
						message.setDelivered(true);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		EMChatManager.getInstance().registerEventListener(eventListener);

	}

	/**
	 * A null forward or a null AppSD leaves the session untouched. Date and description are
	 * replaced only when the revoked message is the conversation's last message. The unread count
	 * is then recomputed, saved and posted.
	 */
	private void dealWithAppSD_revoke(Context mContext, EMConversation conversation, EMMessage noCMDMessage, UxChatPresenter presenter){
		try{
			String desc = presenter.getRevokeDesc(noCMDMessage,getAppContext());
			Forward forward = MessageTranslateUtil.TranformForward(new EMPM(mContext, noCMDMessage));
			if(forward != null){
				AppSD appsd = PMBiz.getAppSD(forward.getPMSID());
				if(conversation.getLastMessage().getMsgId().equals(noCMDMessage.getMsgId()) && appsd!=null) {
					appsd.setDate(new Date(noCMDMessage.getMsgTime()));
					appsd.setDesc(desc);
				}
				if(appsd != null){
					appsd.setUnReadCnt(getUnreadMsgCount_deleteRevoke(conversation));
					SessionBiz.insertOrReplaceSD(appsd);
					UnreadHelper.instance().postUpdateAppSd(appsd);
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the SDK's unread count for the conversation after the loop over all its messages.
	 */
	private int getUnreadMsgCount_deleteRevoke(EMConversation conversation){
		for (EMMessage msg : conversation.getAllMessages()) {
			BaseContent baseContent = MessageTranslateUtil.TranformBasecont(msg);
			if (baseContent != null) {
				if (baseContent.getType() == 103 && baseContent.getDesc().contains("撤回了一条消息") ) {
					if(msg.isUnread() == true)
						msg.setUnread(true);
				}
			}
		}
		return conversation.getUnreadMsgCount();
	}

	/**
	 * 自定义通知栏提示内容
	 *
	 * @return
	 */
	@Override
	protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
		// Only getDisplayedText and getLaunchIntent supply content; the other three methods return
		// null or 0.
		return new HXNotifier.HXNotificationInfoProvider() {

			@Override
			public String getTitle(EMMessage message) {
				return null;
			}

			@Override
			public int getSmallIcon(EMMessage message) {
				return 0;
			}

			@Override
			public String getDisplayedText(EMMessage message) {
				// 修改标题,这里使用默认
				String ticker = null;
				try {
					ticker = CommonUtils.getMessageDigest(message, appContext);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				if (message.getType() == EMMessage.Type.TXT) {
					// Bracketed tokens of 2 or 3 characters are replaced, so "hi [abc]" becomes
					// "hi [表情]".
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
				}
				String userNick = "";
				try {
					// The sender nickname is read only when the "ucux" attribute is present;
					// otherwise it stays "".
					if(message.getStringAttribute("ucux")!=null){
						userNick = MessageTranslateUtil.getUName(message);
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				UXApp.mInstance.getContactList();
				// Group chats show the text without a sender. For others, a null nickname falls
				// back to "你的好友", so the result reads "你的好友: hi".
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					return ticker;
				}

				return userNick == null ? "你的好友" + ": " + ticker : userNick
						+ ": " + ticker;
			}

			@Override
			public String getLatestText(EMMessage message, int fromUsersNum,
										int messageNum) {
				return null;
			}

			@Override
			public Intent getLaunchIntent(EMMessage message) {
				ChatScene scene = ChatScene.createChatScene_other(MessageTranslateUtil.getPmsid(message),2);
				Intent intent =ChatScene.getChatIntent(appContext,scene);
				return intent;
			}
		};
	}

	@Override
	protected void onConnectionConflict() {
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		// context, not from an activity.
		Intent intent = new Intent(appContext, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("conflict", true);
		appContext.startActivity(intent);
	}

	@Override
	protected void onCurrentAccountRemoved() {
		Intent intent = new Intent(appContext, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("account_removed", true);
		appContext.startActivity(intent);
	}

	@Override
	protected HXSDKModel createModel() {
		return new YYHXSDKModel(appContext);
	}

    @Override
    public HXNotifier createNotifier() {
        return new HXNotifier() {
            @Override
            public void onNewMsg(EMMessage message) {
                // Silent messages get neither a notification nor a sound.
                if (EMChatManager.getInstance().isSlientMessage(message)) {
                    return;
                }
                String chatUsername = null;

                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    chatUsername = message.getFrom();
                } else {
                    chatUsername = message.getTo();
                }

                // 判断app是否在后台
                if (!EasyUtils.isAppRunningForeground(appContext)) {
                    EMLog.d(TAG, "app is running in backgroud");
                    sendNotification(message, false);
                } else {
					sendNotification(message, true);
				}

				viberateAndPlayTone(message);
			}
		};
	}

	@Override
	public YYHXSDKModel getModel() {
		// createModel builds a YYHXSDKModel, which this cast relies on.
		return (YYHXSDKModel) hxModel;
	}

	/**
	 *
	 * get current user user list
	 *
	 * @return the contact map, may be null
	 */
	public Map<String, User> getContactList() {
		// Loads from the model only when a user ID exists and nothing is cached yet, so the result
		// can be null before login.
		if (getHXId() != null && contactList == null) {
			contactList = getModel().getContactList();
		}

		return contactList;

	}

	/**
	 *
	 * 设置当前用户联系人list
	 *
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 退出
	 *
	 * @param unbindDeviceToken
	 *            是否解绑device token(使用GCM才有)
	 * @param callback
	 *            callback
	 */
	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		// Ends any call first. On success the contact and robot caches are cleared and the model
		// database is closed before the caller's callback runs; a null callback is allowed.
		endCall();
		super.logout(unbindDeviceToken, new EMCallBack() {

			@Override
			public void onSuccess() {
				setContactList(null);
				setRobotList(null);
				getModel().closeDB();

				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}

			@Override
			public void onError(int code, String message) {

				if (callback != null) {
					callback.onError(code, message);
				}
			}
		});
	}

	public void setRobotList(Map<String, User> robotList) {
		this.robotList = robotList;
	}

	void endCall() {
		try {
			EMChatManager.getInstance().endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新用户信息
	 *
	 * @param contactList
	 */
	public void updateContactList(List<User> contactList) {
		// this.contactList must already be loaded, since it is not loaded lazily here. Entries are
		// merged by username, replacing earlier ones, and then the whole map is saved.
		for (User u : contactList) {
			this.contactList.put(u.getUsername(), u);
		}
		ArrayList<User> mList = new ArrayList<User>();
		mList.addAll(this.contactList.values());
		getModel().saveContactList(mList);
	}

	private boolean IsShowMsg;
	private long mPmsid;
	private AppSD mAppSD;
	private PMSessionResult mPMSession;

	/**
	 * Reused by the new-message handler to pass one message as a list.
	 */
	List<EMMessage> mMessages = new ArrayList<EMMessage>();
	/**
	 * Stores a successful result in mPMSession; both error callbacks are ignored.
	 */
	PMBiz.IGetPMSByIDApiCallBack mGetPMSbyID = new PMBiz.IGetPMSByIDApiCallBack() {
		@Override
		public void onSuccess(PMSessionResult result, boolean isFromServer) {
			mPMSession = result;

		}

		@Override
		public void onError(Throwable throwable) {

		}

		@Override
		public void onResultError(Exception ex) {

		}
	};
}

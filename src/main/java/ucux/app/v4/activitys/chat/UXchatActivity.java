/*
 * Runs one chat screen. It resolves the scene to a stored session or account, builds the matching
 * chat manager and message adapter, and wires the input bar, picture picker and voice recorder to
 * the manager's send calls. Order in onCreate matters: views come first because initChat sets the
 * title and the list adapter. Then come the bus registration and initChat, and only after initChat
 * succeeds the controls, a first refresh and any extra content from the scene. The manager reports
 * changes both through a listener and through NOTIFY_CHAT_VIEW bus events, while the adapter calls
 * back into resendMessage and showPopupWindow.
 */
package ucux.app.v4.activitys.chat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ucux.app.R;
import ucux.app.activitys.ImageSelectActivity;
import ucux.app.biz.MPBiz;
import ucux.app.biz.PMBiz;
import ucux.app.hxchat.ChatScene;
import ucux.app.hxchat.ChatTransmission;
import ucux.app.hxchat.HxChatClass;
import ucux.app.hxchat.UxMessageAdapter;
import ucux.app.hxchat.XgChatClass;
import ucux.app.media.audio.VoiceRecordHelper;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.mgr.AlertBuilder;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.TextContent;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.bean.ImageItem;
import ucux.impl.chat.IPM;

/**
 * 聊天界面. Opened with a ChatScene (ChatScene.getChatIntent): a private chat by user id, a session
 * by PMSID, a group session by GID, or a public account (MP) by account id.
 * PM and group chats run on HxChatClass, public accounts on XgChatClass; UxMessageAdapter draws
 * the messages and calls back here for long presses, resends and voice playback. Besides text, a
 * held voice button records a clip (VoiceRecordHelper) and the picture button opens the image
 * picker; both are sent through the chat manager.
 */
public class UXchatActivity extends BaseActivityWithSkin implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Position of the message the adapter asked to resend; read by resendMessage().
     */
    public static int resendPos = -1;

    /**
     * Id of the voice message now playing, kept by VoicePlayClickListener; null when none plays.
     */
    public String playMsgId;

    /**
     * The two request codes must differ so onActivityResult can tell the results apart.
     */
    private static final int REQUEST_CODE_FORWARD = 60419;
    private static final int REQUEST_CODE_ALBUMS = 60420;

    private ChatScene mChatScene;
    /**
     * Stays null for public-account chats; getSendPmsid uses that to pick the id.
     */
    private PMSessionResult mPMSession;
    private ChatTransmission mChatManager;
    private UxMessageAdapter mAdapter;

    private ListView mListView;
    private EditText mEditText;
    private TextView mTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_v4_uxchat);
            applyThemeColorStatusBar();
            mChatScene = ChatScene.getChatSceneFromIntent(getIntent());
            initViews();
            // Registered before initChat, so even when the session is missing and the page
            // finishes, onDestroy has a registration to undo.
            EventBus.getDefault().register(this);
            if (!initChat()) {
                // When no session is found, mChatManager and mAdapter stay null, which onDestroy
                // and onResume allow for.
                AppUtil.showExceptionMsg(this, "会话不存在");
                finish();
                return;
            }
            // Only reached once initChat has built the manager.
            mChatManager.initControls();
            mAdapter.refreshSelectLast();
            // Runs last, so scene content is sent only after the controls and the list are ready.
            sendSceneExtraContent();
        } catch (Exception e) {
            // Any setup exception goes to screenLoadError instead of crashing the screen.
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        findViewById(R.id.navBack).setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.navTitle);
        mListView = (ListView) findViewById(R.id.chat_msg_list);
        mEditText = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(this);
        findViewById(R.id.chat_picture).setOnClickListener(this);
        // One callback instance serves the button and keeps startTime from the start of a
        // recording to its end.
        new VoiceRecordHelper(this).bindRecordView(findViewById(R.id.chat_voice), new VoiceRecordCallback());
    }

    /**
     * Finds the session of the scene and builds the chat manager and the adapter for it.
     *
     * @return false when the scene names no session stored on this device
     */
    private boolean initChat() {
        // Public accounts take their title from the local account; a missing account gives an
        // empty title, but the chat still opens.
        if (mChatScene.IdType == ChatScene.ChatSceneIdType.TYPE_MP_ACC_ID) {
            MPAccount account = MPBiz.getMpAccount(mChatScene.Id);
            String name = account == null ? "" : account.getName();
            mTitleText.setText(name);
            mChatManager = new XgChatClass(this, ChatScene.ChatSceneIdType.TYPE_MP_ACC_ID,
                    String.valueOf(mChatScene.Id), name, ChatScene.ChatSceneIdType.TYPE_MP_ACC_ID);
            mAdapter = new UxMessageAdapter(this, mChatManager, name, 0L, this);
        } else {
            // Any id type other than UID and GID is treated as a PMSID.
            switch (mChatScene.IdType) {
                case ChatScene.ChatSceneIdType.TYPE_UID:
                    mPMSession = PMBiz.getPMSessionResultByUID(mChatScene.Id);
                    break;
                case ChatScene.ChatSceneIdType.TYPE_GID:
                    mPMSession = PMBiz.getPMSessionResultByGID(mChatScene.Id, mChatScene.GExtType);
                    break;
                default:
                    mPMSession = PMBiz.getPMSessionResultByPMSID(mChatScene.Id);
                    break;
            }
            if (mPMSession == null) {
                return false;
            }
            mTitleText.setText(mPMSession.getName());
            // Session type 0 is a chat between two users; every other type is a group.
            int chatType = mPMSession.getType() == 0 ? HxChatClass.CHATTYPE_SINGLE : HxChatClass.CHATTYPE_GROUP;
            mChatManager = new HxChatClass(this, chatType, mPMSession.getExtTargetID(), mPMSession.getName(),
                    mChatScene.IdType, mPMSession);
            mChatManager.converContain(mPMSession);
            if (chatType == HxChatClass.CHATTYPE_GROUP) {
                mChatManager.onGroupViewCreation();
            }
            mChatManager.onConversationInit(true, 0);
            mAdapter = new UxMessageAdapter(this, mChatManager, mPMSession.getName(), mPMSession.getPMSID(), this);
        }
        // After a successful send reported by the manager, the list jumps to the last message.
        mChatManager.setmListener(new ChatTransmission.IOnEventMsgListener() {
            @Override
            public void onSuccess(int position) {
                mAdapter.refreshSelectLast();
            }
        });
        mListView.setAdapter(mAdapter);
        return true;
    }

    /**
     * A scene opened to forward or share content sends it at once when it asks to (AutoSendExtra);
     * otherwise plain text is left in the input for the user to send.
     */
    private void sendSceneExtraContent() {
        // Only scenes opened to forward or share carry content; a normal chat returns here.
        BaseContent content = mChatScene.ExtraContent;
        if (content == null) {
            return;
        }
        // Auto-send picks the call by content type. Text is sent by its desc and files as files.
        // Any other type is sent only with HxChatClass, using the scene's JSON string, so on a
        // public-account chat it is not sent.
        if (mChatScene.AutoSendExtra) {
            long pmsid = getSendPmsid();
            if (content instanceof TextContent) {
                mChatManager.sendText(content.getDesc(), pmsid, null);
            } else if (content instanceof FileContent) {
                mChatManager.sendFile((FileContent) content, pmsid);
            } else if (mChatManager instanceof HxChatClass) {
                ((HxChatClass) mChatManager).sendText2(mChatScene.ExtraContentStr, pmsid);
            }
        } else if (!TextUtils.isEmpty(content.getDesc())) {
            mEditText.setText(content.getDesc());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAdapter is null when onCreate failed before initChat built it.
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Failures while unregistering or stopping the controls are only logged, so
            // super.onDestroy still runs.
            EventBus.getDefault().unregister(this);
            if (mChatManager != null) {
                mChatManager.stopControls(0);
                mChatManager.stopControls(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.navBack) {
            finish();
        } else if (id == R.id.chat_send) {
            sendText();
        } else if (id == R.id.chat_picture) {
            // Up to ImageSelectActivity.MAX_CNT_9 pictures can be picked; the result comes back
            // under REQUEST_CODE_ALBUMS.
            PBIntentUtl.runSelectMultImg(this, REQUEST_CODE_ALBUMS, ImageSelectActivity.MAX_CNT_9);
        }
    }

    private void sendText() {
        String text = mEditText.getText().toString();
        // Whitespace-only input sends nothing, but other text is sent untrimmed, so "  hi " goes
        // out as typed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The input is not cleared here; it is cleared when the manager posts
        // NOTIFY_EDITTEXT_NULL.
        if (!checkConnected()) {
            return;
        }
        mChatManager.sendText(text, getSendPmsid(), null);
    }

    private boolean checkConnected() {
        // Only HxChatClass chats need a live connection; public-account chats always pass this
        // check.
        if (mChatManager instanceof HxChatClass && !mChatManager.isConnected()) {
            AppUtil.showExceptionMsg(this, "聊天服务未连接，请稍后再试");
            return false;
        }
        return true;
    }

    /**
     * The pictures chosen in the image picker are sent one by one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and other request codes are ignored.
        if (requestCode != REQUEST_CODE_ALBUMS || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_data");
        // The connection is checked once for the whole batch.
        if (images == null || images.isEmpty() || !checkConnected()) {
            return;
        }
        for (ImageItem image : images) {
            // Each picture goes out as its own message in the same session.
            mChatManager.sendPicture(image.getLocalPath(), getSendPmsid());
        }
    }

    /**
     * Shows the recording state on the voice button and sends a finished clip with its length in
     * whole seconds.
     */
    private class VoiceRecordCallback implements VoiceRecordHelper.VoiceRecordStateCallback {
        /**
         * Set in onRecordStart and used in onRecordFinish to measure the clip.
         */
        private long startTime;

        private void showHint(String hint) {
            ((Button) findViewById(R.id.chat_voice)).setText(hint);
        }

        @Override
        public void onRecordStart() {
            startTime = SystemClock.elapsedRealtime();
            showHint(getString(R.string.move_up_to_cancel));
        }

        @Override
        public void onRecordFinish(String audioDirPath, String fileName) {
            showHint(getString(R.string.voice));
            // A null file name means there is nothing to send; the button text is reset either
            // way.
            if (fileName == null || !checkConnected()) {
                return;
            }
            // Length runs from onRecordStart, rounded and at least 1: 2.4 s gives 2, and 0.3 s
            // rounds to 0 and becomes 1.
            long seconds = Math.max(1, Math.round((SystemClock.elapsedRealtime() - startTime) / 1000.0));
            mChatManager.sendVoice(new File(audioDirPath, fileName).getAbsolutePath(), fileName,
                    String.valueOf(seconds), false, getSendPmsid());
        }

        @Override
        public void onRecordFail(Exception e) {
            showHint(getString(R.string.voice));
            AppUtil.showTostMsg(UXchatActivity.this, getString(R.string.recoding_fail));
        }

        @Override
        public void onRecordCancel(String message) {
            showHint(getString(R.string.voice));
            if (!TextUtils.isEmpty(message)) {
                AppUtil.showTostMsg(UXchatActivity.this, message);
            }
        }

        @Override
        public void onReleaseToCancelHint() {
            showHint(getString(R.string.release_to_cancel));
        }

        @Override
        public void onMoveUpToCancelHint() {
            showHint(getString(R.string.move_up_to_cancel));
        }

        /**
         * Volume and countdown updates are not shown on this screen.
         */
        @Override
        public void notifyVolumeLevel(int level) {
        }

        @Override
        public void notifyMillisUntilFinished(long millisUntilFinished, long maxMilliseconds) {
        }
    }

    /**
     * The session id messages are sent under: the PM session's, or the account id of a public
     * account.
     */
    private long getSendPmsid() {
        return mPMSession != null ? mPMSession.getPMSID() : mChatScene.Id;
    }

    /**
     * Refreshes the list when the chat manager reports a change (HxChatClass / XgChatClass
     * notifyView); a sent text also clears the input.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "NOTIFY_CHAT_VIEW")
    public void onNotifyChatView(HashMap<String, Object> map) {
        try {
            // Events can arrive before initChat has built the adapter, or after initChat failed.
            if (mAdapter == null) {
                return;
            }
            // Only Boolean.TRUE clears the input; a null map or missing key just refreshes the
            // list.
            Object clear = map == null ? null : map.get("NOTIFY_EDITTEXT_NULL");
            if (Boolean.TRUE.equals(clear)) {
                mEditText.setText("");
            }
            mAdapter.refreshSelectLast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends again the message at resendPos, which the adapter set before calling.
     */
    public void resendMessage() {
        // Does nothing while resendPos is negative or no manager exists.
        if (mChatManager == null || resendPos < 0) {
            return;
        }
        mChatManager.resendMessage(resendPos, new ChatTransmission.IOnEventMsgListener() {
            @Override
            public void onSuccess(int position) {
                // Scrolls to the resent message's position rather than to the end.
                mAdapter.refreshSeekTo(position);
            }
        });
    }

    /**
     * Menu of a long-pressed message.
     *
     * @param itemIndex the item pressed inside a multi-item message, or -1 for the message as a whole
     */
    public void showPopupWindow(final IPM message, final int position, final int itemIndex) {
        if (message == null) {
            return;
        }
        final BaseContent content = message.getBaseContent();
        final String text = message.getDisplayText();
        final List<String> items = new ArrayList<>();
        // Copy appears only when there is display text, Forward only when there is content, and
        // Delete always.
        if (!TextUtils.isEmpty(text)) {
            items.add("复制");
        }
        if (content != null) {
            items.add("转发");
        }
        items.add("删除");
        // The chosen label, not its index, picks the action, because the number of items varies.
        AlertBuilder.buildActionSheet(this, items.toArray(new String[0]), "取消", true,
                (actionSheet, index) -> {
                    String item = items.get(index);
                    if ("复制".equals(item)) {
                        copyText(text);
                    } else if ("转发".equals(item)) {
                        // The contact chooser returns its result under REQUEST_CODE_FORWARD.
                        PMTargetChooseHelper.startContactChooseForForwardChatIntent(UXchatActivity.this, content, REQUEST_CODE_FORWARD);
                    } else if ("删除".equals(item)) {
                        mChatManager.removeMessage(message.getMsgId(), new ChatTransmission.IOnEventMsgListener() {
                            @Override
                            public void onSuccess(int pos) {
                                mAdapter.refresh();
                            }
                        });
                    }
                    // The action-sheet callback is a Kotlin function type, so the Java lambda must
                    // return Unit.
                    return kotlin.Unit.INSTANCE;
                }).show();
    }

    private void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip has no label; without a clipboard service the copy is skipped.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * Long presses on the message heads; the adapter handles them itself, so nothing is consumed
     * here.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}

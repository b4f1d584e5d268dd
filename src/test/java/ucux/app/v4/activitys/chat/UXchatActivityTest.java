/*
 * Exercises the chat screen end to end against the chat SDK and the app server. A private chat
 * holding received picture and voice messages is opened, then a picked picture and a held voice
 * clip are sent. The conversation must then hold four messages in order, with both sent ones
 * addressed to the peer and reaching SUCCESS. Other cases resend a failed text by tapping its
 * status mark, send text in a public account's chat to AddMPMsg, page older public-account
 * messages, and round-trip a web page's title through message translation. loginWithChatTo does
 * the shared setup, and waitForRows polls the list until it settles.
 */
package ucux.app.v4.activitys.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.fenrovio.integration.converter.FastJsonKt;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import ucux.app.R;
import ucux.app.activitys.ImageSelectActivity;
import ucux.app.hxchat.ChatScene;
import ucux.app.hxchat.XgChatClass;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.MessageTranslateUtil;
import ucux.entity.content.BaseContent;
import ucux.entity.content.WebHtmlContent;
import ucux.entity.session.mp.MP;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.bean.ImageItem;
import ucux.mgr.db.DBManager;
import ucux.testsupport.AppServer;

/** Chat: a picture from the image picker and a held voice clip go to the chat SDK and show as rows, as do received ones. */
@RunWith(RobolectricTestRunner.class)
public class UXchatActivityTest {

    /** The sender part a received message carries (a URL-encoded Forward). */
    private static final String SENDER = "%7B%22UID%22%3A611%2C%22PMSID%22%3A611%2C%22Name%22%3A%22Li%20Lei%22%7D";

    private ActivityController<UXchatActivity> chat;

    @After
    public void logout() {
        // Takes the activity through pause, stop and destroy in the framework's order before the
        // login ends.
        if (chat != null) chat.pause().stop().destroy();
        AppServer.logout();
    }

    @Test
    public void aPictureAndAVoiceClipAreSentInAPrivateChatAndReceivedOnesShow() throws Exception {
        loginWithChatTo(611, "Li Lei");

        // He already sent a picture and a voice clip.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "photo.jpg");
        assertTrue(photo.createNewFile());
        // The conversation id is the peer's extTargetID, em- plus the pmsid, as loginWithChatTo
        // stores it.
        EMConversation conversation = EMChatManager.getInstance().getConversation("em-611");
        EMMessage gotPicture = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
        gotPicture.setFrom("em-611");
        // Both received messages carry SENDER under the ucux key, the same key the sent messages
        // must carry later.
        gotPicture.setAttribute("ucux", SENDER);
        gotPicture.addBody(new ImageMessageBody(photo));
        conversation.addMessage(gotPicture);
        EMMessage gotVoice = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
        gotVoice.setFrom("em-611");
        gotVoice.setAttribute("ucux", SENDER);
        // The voice body gets length 3 and a file that is never created; only the row type is
        // checked for this message.
        gotVoice.addBody(new VoiceMessageBody(new File(dir, "his.amr"), 3));
        conversation.addMessage(gotVoice);

        // The intent is built from the pmsid alone, so the screen must find the session row that
        // loginWithChatTo inserted.
        Intent open = ChatScene.getChatIntent(RuntimeEnvironment.getApplication(),
                ChatScene.createChatScene(611, ChatScene.ChatSceneIdType.TYPE_PMSID));
        chat = Robolectric.buildActivity(UXchatActivity.class, open).setup();
        UXchatActivity activity = chat.get();
        ListView list = activity.findViewById(R.id.chat_msg_list);
        // waitForRows needs both rows in the adapter and the last one laid out, so that assertRow
        // can reach the row views.
        assertTrue(waitForRows(list, 2));
        // The picture row and the voice row are told apart by the iv_sendPicture and iv_voice
        // views they contain.
        assertRow(list, 0, R.id.iv_sendPicture);
        assertRow(list, 1, R.id.iv_voice);

        // The picture button opens the app's image picker; the picked image is sent.
        activity.findViewById(R.id.chat_picture).performClick();
        // The picker is started for a result, and this same intent goes back into receiveResult so
        // the result matches its request code.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.setLocalPath(photo.getAbsolutePath());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // The picked items travel as a parcelable list under extra_data, with the photo created
        // above as their local path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_data", picked));

        // Holding the voice button for two seconds records a clip that is sent on release.
        View voice = activity.findViewById(R.id.chat_voice);
        // Down and up share one down time, as a single gesture does; the up event's time is read
        // after the looper has moved on.
        long down = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper 2200 ms carries the clock past two seconds while the button is
        // held; the sent clip must then report a length of 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        voice.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        // Four rows: the two received messages, then the picture and the voice clip in the order
        // they were sent.
        assertTrue(waitForRows(list, 4));
        List<EMMessage> messages = conversation.getAllMessages();
        assertEquals(4, messages.size());
        // Indices 2 and 3 hold the sent messages because the received ones were added to the
        // conversation first.
        EMMessage sentPicture = messages.get(2);
        EMMessage sentVoice = messages.get(3);
        assertEquals(EMMessage.Type.IMAGE, sentPicture.getType());
        // The sent picture must point at the picked file itself.
        assertEquals(photo.getAbsolutePath(), ((ImageMessageBody) sentPicture.getBody()).getLocalUrl());
        assertEquals(EMMessage.Type.VOICE, sentVoice.getType());
        assertEquals(2, ((VoiceMessageBody) sentVoice.getBody()).getLength());
        for (EMMessage sent : new EMMessage[]{sentPicture, sentVoice}) {
            assertEquals("em-611", sent.getTo());
            assertNotNull(sent.getStringAttribute("ucux"));
        }
        // Status is polled, because sending finishes after the calls above return, until both
        // messages report SUCCESS.
        assertTrue(AppServer.waitFor(() -> sentPicture.status() == EMMessage.Status.SUCCESS
                && sentVoice.status() == EMMessage.Status.SUCCESS));
        assertRow(list, 2, R.id.iv_sendPicture);
        assertRow(list, 3, R.id.iv_voice);
    }

    /** A sent message that failed shows its resend mark (a size and art); tapping the mark sends it again. */
    @Test
    public void aFailedMessageShowsItsResendMarkAndTappingItResends() throws Exception {
        // Han Mei's chat (the chat SDK keeps Li Lei's conversation of the other test).
        loginWithChatTo(612, "Han Mei");
        // A send message is marked FAIL by hand, with no ucux attribute, and placed in the
        // conversation before the screen opens.
        EMMessage failed = EMMessage.createSendMessage(EMMessage.Type.TXT);
        failed.setTo("em-612");
        failed.addBody(new TextMessageBody("hello"));
        failed.status = EMMessage.Status.FAIL;
        EMChatManager.getInstance().getConversation("em-612").addMessage(failed);

        chat = Robolectric.buildActivity(UXchatActivity.class, ChatScene.getChatIntent(RuntimeEnvironment.getApplication(),
                ChatScene.createChatScene(612, ChatScene.ChatSceneIdType.TYPE_PMSID))).setup();
        ListView list = chat.get().findViewById(R.id.chat_msg_list);
        assertTrue(waitForRows(list, 1));
        ImageView mark = list.getChildAt(0).findViewById(R.id.msg_status);
        // The mark must be shown and have a size, not just exist: a hidden or zero-sized mark
        // could not be tapped.
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
        assertNotNull(mark.getDrawable());
        mark.performClick();
        // The main looper is idled inside the poll, so work the resend posts can run between
        // checks.
        assertTrue(AppServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return failed.status() == EMMessage.Status.SUCCESS;
        }));
    }

    /** A text typed in a public account's chat, opened by its address, goes to the server as AddMPMsg. */
    @Test
    public void aTextToAPublicAccountIsSentAsAddMPMsg() throws Exception {
        AppServer.loginAgainstServer(610);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The hxw address with accountid 700 is resolved as a tapped link would be; nextStarted
        // then gives the chat intent it launched.
        UriResolver.INSTANCE.resolver(host, "hxw://sendmp?accountid=700");
        chat = Robolectric.buildActivity(UXchatActivity.class, AppServer.nextStarted()).setup();
        ((EditText) chat.get().findViewById(R.id.chat_input)).setText("hello");
        chat.get().findViewById(R.id.chat_send).performClick();
        // awaitRequest waits until the server sees the AddMPMsg call; its mpAccountID must match
        // the address, and its body must hold the typed text.
        RecordedRequest sent = AppServer.awaitRequest("/MP/AddMPMsg");
        assertEquals("700", sent.getRequestUrl().queryParameter("mpAccountID"));
        assertTrue(sent.getBody().readUtf8().contains("hello"));
    }

    /** Loading older messages of a public account's chat when none is left gives none, not the shown ones again. */
    @Test
    public void olderMessagesOfAPublicAccountWhenNoneIsLeftAreNone() throws Exception {
        AppServer.loginAgainstServer(610);
        // The chat class is built straight from the application, with no screen around it.
        XgChatClass xg = new XgChatClass(RuntimeEnvironment.getApplication(), 0, "701", "", 0);
        xg.sendText("hello", 701, null);
        // The int argument rises 1, 2, 3 across the calls; after one sent text, the second call
        // returns one message and the third returns none.
        xg.onConversationInit(false, 1);
        assertEquals(1, xg.onConversationInit(false, 2).size());
        assertEquals(0, xg.onConversationInit(false, 3).size());
    }

    /** A web page turned into a chat message keeps the '+' and '%' of its title when read back. */
    @Test
    public void aWebPageMessageKeepsPlusAndPercentInItsTitle() {
        WebHtmlContent page = new WebHtmlContent();
        page.setTitle("1+1 is 100%");
        MP mp = new MP();
        mp.setPMSID(611L);
        mp.setContent(FastJsonKt.toJson(page));
        // BcToEmoease turns the MP into an SDK message and HxMessageToBc turns it back; form
        // decoding reads '+' as a space and '%' as the start of an escape, which are the two cases
        // the title holds.
        EMMessage message = MessageTranslateUtil.BcToEmoease(mp);
        assertEquals("1+1 is 100%", BaseContent.toRealContent(MessageTranslateUtil.HxMessageToBc(message).getContent()).getTitle());
    }

    /**
     * Shared setup for the private chats: a server login as 610, mounted external storage, a chat
     * SDK login, and a stored session of type 0 whose extTargetID is em- plus the pmsid.
     */
    private static void loginWithChatTo(long pmsid, String name) throws Exception {
        AppServer.loginAgainstServer(610);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EMChatManager.getInstance().login("610", "pwd", null);
        PMSessionResult session = new PMSessionResult();
        session.setPMSID(pmsid);
        session.setType(0);
        session.setName(name);
        session.setExtTargetID("em-" + pmsid);
        DBManager.instance().getDaoSession().getPMSessionResultDao().insert(session);
    }

    /**
     * Polls through AppServer.waitFor, advancing the main looper 50 ms each round, and succeeds
     * only once the adapter has exactly count rows and the last one is visible; a wait for 2
     * therefore fails if 3 rows appear.
     */
    private static boolean waitForRows(ListView list, int count) {
        return AppServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getCount() == count && list.getLastVisiblePosition() == count - 1;
        });
    }

    private static void assertRow(ListView list, int position, int viewId) {
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one: position 3 with first visible 1 reads child 2.
        assertNotNull("row " + position, list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(viewId));
    }
}

/*
 * Minimal call screen built in code. onCreate reads the other party's name and the call direction
 * from the Intent made by newIntent. It then shows a title from getCallTitle and a button labelled
 * by direction. Both the button and the back key go through hangup, which ends the call through
 * EMChatManager before closing; subclasses change only the class and the title.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

/**
 * Call screen opened by {@link CallReceiver}: shows who calls and lets the user hang up.
 */
public class VoiceCallActivity extends Activity {
    /**
     * Extra keys shared by newIntent and onCreate; they must match for the screen to receive its
     * data.
     */
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_IS_COMING_CALL = "isComingCall";

    protected String username;
    protected boolean isComingCall;

    public static Intent newIntent(Context context, String username, boolean isComingCall) {
        return newIntent(context, VoiceCallActivity.class, username, isComingCall);
    }

    /**
     * Shared builder, so subclasses launch their own class with the same extras.
     */
    protected static Intent newIntent(Context context, Class<? extends Activity> cls, String username, boolean isComingCall) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_IS_COMING_CALL, isComingCall);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        username = getIntent().getStringExtra(EXTRA_USERNAME);
        // A missing flag reads as an outgoing call.
        isComingCall = getIntent().getBooleanExtra(EXTRA_IS_COMING_CALL, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        // getCallTitle is called after isComingCall has been read, so overrides can rely on it.
        title.setText(getCallTitle());
        root.addView(title);
        TextView nick = new TextView(this);
        nick.setText(username);
        root.addView(nick);
        Button hangup = new Button(this);
        hangup.setText(isComingCall ? "拒绝" : "挂断");
        hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangup();
            }
        });
        root.addView(hangup);
        setContentView(root);
    }

    protected String getCallTitle() {
        return isComingCall ? "语音通话邀请" : "正在呼叫...";
    }

    protected void hangup() {
        EMChatManager.getInstance().endCall();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back ends the call the same way as the button, instead of only closing the screen.
        hangup();
    }
}

/*
 * Handles an incoming-call broadcast by opening the video or voice call screen for the caller in a
 * new task, but only while the chat helper reports a logged-in user.
 */
package ucux.app.hxchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;

public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(!YYHXSDKHelper.getInstance().isLogined())
			return;
		
		// 拨打方username
		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		//跳转到通话页面
		Intent callIntent = null;
		// Any type other than "video", including a missing type, opens the voice call screen.
		if("video".equals(type)){ //视频通话
			callIntent = VideoCallActivity.newIntent(context,from,true);
		}else{			//音频通话
			callIntent = VoiceCallActivity.newIntent(context, from, true);
		}
		callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(callIntent);
		
		EMLog.d("CallReceiver", "app received a incoming call");
	}
}

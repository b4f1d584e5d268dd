/*
 * Launch screen that, once BaseLauncherActivity picks a route, either opens LoginByTypeActivity or
 * the home screen and then closes itself. On the home route it registers push, opens home,
 * finishes, and then loads chat groups and conversations in the background.
 */
package ucux.app.v4.activitys.entrance

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.easemob.chat.EMChatManager
import com.easemob.chat.EMGroupManager

import ucux.app.biz.PushBiz
import ucux.app.hxchat.YYHXSDKHelper
import ucux.app.utils.IntentUtil
import ucux.core.mgr.ThreadPoolManager
import ucux.mdl.personal.ui.entrance.BaseLauncherActivity

class LauncherActivity : BaseLauncherActivity() {

    override fun renderLoginView(data: Bundle?) {
        val intent = Intent(this, LoginByTypeActivity::class.java)
        if (data != null)
            // Whatever extras the base class passed on are forwarded unchanged, so the login
            // screen can read them.
            intent.putExtras(data)
        startActivity(intent)
        finish()
    }

    override fun renderHomeView() {
        PushBiz.registXGPush(this)
        IntentUtil.runHomeActy(this)
        finish()
        loginHxService()
    }

    //已经登录过微聊时，在后台加载微聊群组和会话
    private fun loginHxService() {
        // Runs on the thread pool, so the load does not block the closing activity; failures are
        // only printed.
        ThreadPoolManager.getInstance().start {
            try {
                val loginBean = YYHXSDKHelper.getInstance();
                if (!loginBean.isLogined)
                    // When the chat helper reports no chat login, nothing is loaded.
                    return@start

                EMGroupManager.getInstance().loadAllGroups()
                EMChatManager.getInstance().loadAllConversations()
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }
}

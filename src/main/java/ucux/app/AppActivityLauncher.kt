/*
 * Builds the intents for the login, APK download and inner browser screens, and starts intents
 * through startIntent. Each builder picks its flags by whether the given context is an Activity. A
 * non-Activity context also gets FLAG_ACTIVITY_NEW_TASK, because Android needs a task to launch
 * into when the caller is not an Activity.
 */
package ucux.app

import android.app.Activity
import android.content.Context
import android.content.Intent

import ucux.app.browser.v2.InnerBrowserActivity
import ucux.app.v4.activitys.entrance.LoginByTypeActivity
import ucux.app.v4.activitys.sys.DownloadUXActivity
import ucux.core.app.isAppForeground

/**
 * app内的intent启动都在这里
 * */
object AppActivityLauncher {

    /**
     * With the default ignoreFocus = true the foreground check is skipped. Passing false drops the
     * intent silently while the app is in the background.
     */
    fun startIntent(ctx: Context, it: Intent, ignoreFocus: Boolean = true) {
        if (ignoreFocus || isAppForeground) {
            // The && short-circuit means component!! is read only when ctx is a
            // LoginByTypeActivity. In that case the intent must name an explicit component.
            if (ctx is LoginByTypeActivity &&
                    LoginByTypeActivity::class.java.name == it.component!!.className) {
                //登陆页面不允许接续启动自身
                return
            }

            ctx.startActivity(it)
        }
    }

    fun newLoginIntent(ctx: Context, launcherType: Int, extraMsg: String = ""): Intent {
        return Intent(ctx, LoginByTypeActivity::class.java).apply {
            putExtra("extra_type", launcherType)
            // An empty extraMsg leaves extra_string out entirely, so the login screen sees it as
            // absent rather than empty.
            if (extraMsg.isNotEmpty())
                putExtra("extra_string", extraMsg)
            if (ctx is Activity) {
                // CLEAR_TOP brings an existing login screen to the top by finishing the activities
                // stacked above it.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            } else {
                //如果非Activity, 注意要flag New Task
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    /**
     * Sets the same flags as the other overload but puts no extras.
     */
    fun newLoginIntent(ctx: Context): Intent {
        return Intent(ctx, LoginByTypeActivity::class.java).apply {
            if (ctx is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            } else {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    fun newDownloadApkIntent(ctx: Context, isAutoDown: Boolean): Intent {
        return Intent(ctx, DownloadUXActivity::class.java).apply {
            putExtra("extra_boolean", isAutoDown)
            if (ctx is Activity) {
                // SINGLE_TOP reuses the download screen when it is already on top, instead of
                // stacking a duplicate.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            } else {
                //如果非Activity, 注意要flag New Task
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    fun newBrowserIntent(ctx: Context, url: String): Intent {
        return InnerBrowserActivity.newIntent(ctx, url, false).apply {
            // Sets extra_type after newIntent has built the intent, so the server-maintenance type
            // is what the browser receives.
            putExtra("extra_type", InnerBrowserActivity.TYPE_SERVER_MAINTAIN)
            if (ctx is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            } else {
                //如果非Activity, 注意要flag New Task
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}

/*
 * Long-press handler on the login screen that asks for a custom base address in an input dialog.
 * On confirm it builds an AppEnv with newInstance(3), sets its baseUrl to the typed text, and
 * stores it in AppDataCache. It then relabels the login text with the environment's desc.
 */
package ucux.app.v4.activitys.entrance

import android.support.v7.widget.AppCompatTextView
import android.view.View

import self.lucio.component.sweetdialog.InputAlertDialog

import ucux.app.R
import ucux.frame.app.showExceptionMsg
import ucux.lib.envir.AppEnv
import ucux.lib.envir.AppEnvDef
import ucux.mgr.cache.AppDataCache

class LoginLongClickListener(private val activity: LoginByTypeActivity) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val dialog = InputAlertDialog(activity.mActivity)

        dialog.setContentText("自定义地址")
        dialog.setHintText("自定义地址")
        dialog.setConfirmText("确定")
                .setCancelText("取消")
        dialog.setConfirmClickListener(object : InputAlertDialog.OnInputClickListener {
            override fun onClick(sDialog: InputAlertDialog) {
                try {
                    // The dialog is closed before parsing, so a later error is shown on the
                    // activity itself.
                    sDialog.dismiss()
                    val customBase = sDialog.editText
                    val env = AppEnv.newInstance(3)
                    (env as AppEnvDef).baseUrl = customBase
                    AppDataCache.instance().setAppEnv(env)
                    (activity.findViewById(R.id.loginTxtV) as AppCompatTextView).text = "登录" + env.desc
                } catch (ex: Exception) {
                    // Covers cast failures as well as errors from AppEnv creation, printing the
                    // error and showing it to the user.
                    ex.printStackTrace()
                    showExceptionMsg(ex, activity)
                }

            }
        })
        dialog.show()

        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}

/*
 * Keeps per-key boolean flags in the private help_guid shared preferences file, and shows a help
 * dialog only while that key's flag is unset.
 */
package ucux.app.views.alerts

import android.content.Context

import ucux.core.app.CoreApp

object HelpCaseHelper {

    private var FILE_NAME_PRE = "help_guid"
    fun getValue(key: String): Boolean {
        // Missing keys read as false, so an unrecorded key counts as not yet shown.
        return CoreApp.instance().getSharedPreferences(FILE_NAME_PRE, Context.MODE_PRIVATE).getBoolean(key, false)
    }

    fun setValue(key: String, value: Boolean) {
        val sharePreferences = CoreApp.instance().getSharedPreferences(FILE_NAME_PRE, Context.MODE_PRIVATE)
        val editor = sharePreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun clear() {
        val file = CoreApp.instance()
                .getSharedPreferences(FILE_NAME_PRE, Context.MODE_PRIVATE)
        // Removing every flag lets each help dialog show again.
        file.edit().clear().apply()
    }

    fun showHelpDialog(context: Context, imgRes: Int, key: String, listener: HelpDialog.OnHelpDialogListener) {
        if (!getValue(key)) {
            HelpDialog(context, imgRes, listener).setShowKey(key).show()
        }
    }
}

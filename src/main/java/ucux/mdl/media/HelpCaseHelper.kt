/*
 * Stores boolean flags in a private SharedPreferences file shared by all keys. Each call looks the
 * file up again, and writes use apply, which commits to disk in the background.
 */
package ucux.mdl.media

import android.content.Context
import ucux.core.app.CoreApp

object HelpCaseHelper {

    private const val FILE_NAME = "mdl_media_help_case"

    /**
     * Returns defValue, false unless given, when the key was never stored or was cleared.
     */
    fun getValue(key:String, defValue:Boolean=false): Boolean {
        val pre = CoreApp.instance().getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        return pre.getBoolean(key,defValue);
    }

    fun setValue(key:String,value:Boolean){
        val preferences = CoreApp.instance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        val editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Removes every flag in this one file; other preference files are untouched.
     */
    fun clear(){
        val preferences = CoreApp.instance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        val editor = preferences.edit();
        editor.clear();
        editor.apply();
    }
}

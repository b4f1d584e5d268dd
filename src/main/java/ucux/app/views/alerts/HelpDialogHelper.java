/*
 * Keeps one boolean flag per help key in a single SharedPreferences file that every method here
 * opens by the same name. showHelpDialog opens a HelpDialog only while its key reads false, and
 * getValue returns false for keys never written. Writes use apply(), so they are asynchronous, and
 * clear() resets every key so all help dialogs can appear again.
 */
package ucux.app.views.alerts;

import android.content.Context;
import android.content.SharedPreferences;

import ucux.app.UXApp;

public class HelpDialogHelper {

    private static final String FILE_NAME_PRE = "help_guid";

    public static boolean getValue(String key){
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = UXApp.instance().getSharedPreferences(FILE_NAME_PRE, 0);
        return sp.getBoolean(key, false);
    }


    public static void setValue(String key, boolean value){
        SharedPreferences sp = UXApp.instance().getSharedPreferences(FILE_NAME_PRE, 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static void clear(){
        SharedPreferences sp = UXApp.instance().getSharedPreferences(FILE_NAME_PRE, 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
    }

    public static void showHelpDialog(Context context,int imgRes,String key,HelpDialog.OnHelpDialogListener listener){
        if(!getValue(key)){
            // The dialog sets the key to true itself when tapped, so closing it another way leaves
            // it eligible to show again.
            new HelpDialog(context,imgRes,listener).setShowKey(key).show();
        }
    }

}

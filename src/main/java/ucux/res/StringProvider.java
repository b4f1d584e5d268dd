/*
 * Supplies user-facing strings: two fixed Chinese permission messages, a contact-book menu name
 * read from the platform config of the LibApp instance, and resource format strings filled with
 * app naming constants.
 */
package ucux.res;

import android.content.Context;

import ucux.lib.LibApp;
import ucux.lib.R;
import ucux.lib.config.AppConfig;

public class StringProvider {

    public static String NoAuthToSendInfo() {
        return "你没有发送信息的权限。";
    }

    public static String NoAuthToSendHomeWork() {
        return "你没有发送作业的权限。";
    }

    public static String getUxContackBookMenuString() {
        return LibApp.Companion.instance().getPfConfigs().getAppContactBookMenuName();
    }

    public static String getUCodeGuidString(Context context){
        // The user-code constant fills two format slots, the first and the third, with the short
        // app name between them.
        return context.getString(R.string.register_ucode_info, AppConfig.APP_USER_CODE, AppConfig.APP_NAME_LITE, AppConfig.APP_USER_CODE);
    }


    public static String getChangePsdPromptString(Context context){
        return context.getString(R.string.change_psd_info, AppConfig.APP_USER_CODE);
    }
}

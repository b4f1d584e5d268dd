/*
 * The screen shown when permissions are still denied after the system dialog. PermissionRequest
 * calls show and continues only when one of the Process methods is called.
 */
package halo.android.permission.setting;

import android.content.Context;

import java.util.List;

/**
 * Shown when permissions are still denied after the request: tells the user why they are needed and
 * lets him go on to the app's settings page ({@link Process#onNext}) or give up ({@link Process#onCancel}).
 */
public interface SettingRender {

    /**
     * permission holds only the permissions that are still denied.
     */
    void show(Context ctx, List<String> permission, Process process);

    interface Process {

        /**
         * @param gotoSetting true opens the app's settings page; the permissions are checked again when the user comes back.
         *                    false ends the request as denied.
         */
        void onNext(boolean gotoSetting);

        /**
         * Ends the request as denied.
         */
        void onCancel();
    }
}

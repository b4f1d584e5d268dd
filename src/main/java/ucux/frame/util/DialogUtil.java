/*
 * Creates SweetAlertDialog instances and guards show and dismiss with a state check and a
 * catch-all, so null dialogs and repeated calls do nothing.
 */
package ucux.frame.util;

import android.app.Dialog;
import android.content.Context;

import self.lucio.component.sweetdialog.SweetAlertDialog;

/**
 * Null- and state-safe helpers for showing and closing dialogs.
 */
public class DialogUtil {

    /**
     * @param type one of the SweetAlertDialog types (e.g. WARNING_TYPE, PROGRESS_TYPE)
     */
    public static SweetAlertDialog createDialog(Context context, int type) {
        // The dialog is only built here; showing it is up to the caller.
        return new SweetAlertDialog(context, type);
    }

    public static void showDialog(Dialog dialog) {
        try {
            // A dialog that is already showing is left alone, and an exception from show is
            // printed rather than thrown.
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog if it is showing; a dialog whose window is already gone (activity
     * finished) only prints the error.
     */
    public static void hideDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Static helpers that query the active network through ConnectivityManager and show non-cancelable
 * warning dialogs for a missing network or Wi-Fi. Each dialog button dismisses the dialog before
 * calling the caller's optional listener, so a null listener just closes it.
 */
package ucux.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;

public class NetworkUtil {

    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network yields false, and a mobile connection also yields false, since
        // only TYPE_WIFI matches.
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkActive(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that an active network exists; the connection state inside NetworkInfo is
        // not examined.
        return activeNetInfo != null;
    }

    /**
     * The cancel argument labels the single confirm button; the message comes from the
     * alert_no_network string resource.
     */
    public static void alertNoNetworkDialog(Context context, String cancel, final SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setContentText(context.getString(R.string.alert_no_network))
                .setConfirmText(cancel)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Dismissing first means the listener receives an already-dismissed
                        // dialog.
                        sweetAlertDialog.dismiss();
                        if(listener != null) {
                            listener.onClick(sweetAlertDialog);
                        }
                    }
                });

        // Back presses and outside touches cannot close it, so only the button does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Two-button variant with a caller-supplied message: sure labels confirm, cancel labels the
     * cancel button, and either listener may be null.
     */
    public static void alertNoWifiDialog(Context context,String content,String sure,
                                         final SweetAlertDialog.OnSweetClickListener confirmListener,
                                         String cancel,
                                         final SweetAlertDialog.OnSweetClickListener cancelListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setContentText(content)
                .setConfirmText(sure)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        if(confirmListener != null) {
                            confirmListener.onClick(sweetAlertDialog);
                        }
                    }
                })
                .setCancelText(cancel)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Same dismiss-then-notify order as the confirm button.
                        sweetAlertDialog.dismiss();
                        if(cancelListener != null) {
                            cancelListener.onClick(sweetAlertDialog);
                        }
                    }
                });

        // As above, the user must press one of the two buttons to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}

/*
 * Static facade that most screens call for event-bus registration, error reporting, toasts,
 * dialogs and file creation. Apart from the last-update label and the event-bus and reporting
 * helpers, every method forwards to ucux.frame.util.AppUtil. Many overloads only fill defaults
 * before forwarding: the button text "确定", a visible cancel button, a listener that just dismisses
 * the dialog, or a 1600 ms delay. The toSuccess and toError overloads each chain down to a single
 * full-argument version that makes the forwarding call.
 */
package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.EventCenter;
import ucux.frame.manager.mta.MtaManager;
import ucux.lib.util.DateFormater;

public class AppUtil {

    /**
     * Builds a prefixed label from the current time formatted as month-day and 24-hour time with
     * seconds.
     */
    public static String getLastUpdateTimeString() {
        return "上次更新:" + DateFormater.toString(new Date(), "MM-dd HH:mm:ss");
    }

    /**
     * A null subscriber fails fast with NullPointerException, unlike unregistering, which ignores
     * null. Registration errors from EventCenter propagate to the caller.
     */
    public static void registEventBus(Object subscriber) {
        if (subscriber == null) {
            throw new NullPointerException("注册参数不能为空。");
        }
        EventCenter.registerEventBus(subscriber);
    }

    /**
     * Null is a no-op, and any exception from unregistering is printed and swallowed, so teardown
     * code that calls this always continues.
     */
    public static void unregistEventBus(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        try {
            EventCenter.unregisterEventBus(subscriber);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lets the frame-level handler react to the load failure first, then reports the exception
     * with the given friendly message.
     */
    public static void screenLoadError(Activity context, String friendlyMessage, Exception ex) {
        ucux.frame.util.AppUtil.onActivityLoadError(context, ex);
        MtaManager.reportException(context, friendlyMessage, ex);
    }

    /**
     * Same as the overload above, but reports through uploadError without a friendly message.
     */
    public static void screenLoadError(Activity context, Exception ex) {
        ucux.frame.util.AppUtil.onActivityLoadError(context, ex);
        uploadError(context, ex);
    }

    /**
     * Both report helpers pass straight through to MtaManager.
     */
    public static void uploadError(Context context, Exception ex) {
        MtaManager.reportException(context, ex);
    }

    public static void uploadMsg(Context context, String msg) {
        MtaManager.reportMessage(context, msg);
    }

    /**
     * The deprecated wrappers below forward their arguments unchanged to the frame AppUtil, unless
     * a comment notes an added default.
     */
    @Deprecated
    public static void startActivityAnim(Context context) {
        ucux.frame.util.AppUtil.startActivityAnim(context);
    }

    @Deprecated
    public static void finishActivityAnim(Activity activity) {
        ucux.frame.util.AppUtil.finishActivityAnim(activity);
    }

    @Deprecated
    public static void showExceptionMsg(Context context, Exception e) {
        ucux.frame.util.AppUtil.showExceptionMsg(context, e);
    }

    @Deprecated
    public static void showExceptionMsg(Context context, Throwable throwable) {
        ucux.frame.util.AppUtil.showExceptionMsg(context, throwable);
    }

    /**
     * Passes the fragment's activity with an empty additional message; a detached fragment's
     * getActivity() returns null, and that null is passed on.
     */
    @Deprecated
    public static void showExceptionMsg(Fragment fragment, Throwable throwable) {
        ucux.frame.util.AppUtil.showExceptionMsg(fragment.getActivity(), throwable, "");
    }

    @Deprecated
    public static void showExceptionMsg(Context context, Exception e, String additionalMessage) {
        ucux.frame.util.AppUtil.showExceptionMsg(context, e, additionalMessage);
    }

    @Deprecated
    public static void showExceptionMsg(Context context, String msg) {
        ucux.frame.util.AppUtil.showExceptionMsg(context, msg);
    }

    @Deprecated
    public static void showTostMsg(Context context, String msg) {
        ucux.frame.util.AppUtil.showToast(context, msg);
    }

    @Deprecated
    public static void showTostMsg(Context context, Exception e) {
        ucux.frame.util.AppUtil.showToast(context, e);
    }

    @Deprecated
    public static void showTostMsg(Context context, Throwable e) {
        ucux.frame.util.AppUtil.showToast(context, e);
    }

    public static void showErrorTip(TextView tv, String message) {
        ucux.frame.util.AppUtil.showErrorTip(tv, message);
    }

    @Deprecated
    public static void showInputLimit(EditText et, TextView tv,
                                      int max, String limitWord,
                                      TextWatcher textWatcher,
                                      ForegroundColorSpan foregroundColorSpan,
                                      boolean isEng) {
        ucux.frame.util.AppUtil.showInputLimit(et, tv, max, limitWord, textWatcher, foregroundColorSpan, isEng);
    }

    /**
     * Defaults isEng to false.
     */
    @Deprecated
    public static void showInputLimit(EditText et, TextView tv,
                                      int max, String limitWord,
                                      TextWatcher textWatcher,
                                      ForegroundColorSpan foregroundColorSpan) {
        showInputLimit(et, tv, max, limitWord, textWatcher, foregroundColorSpan, false);
    }

    @Deprecated
    public static void postDelay(Runnable run, long delayMillis) {
        ucux.frame.util.AppUtil.postDelay(run, delayMillis);
    }

    @Deprecated
    public static SweetAlertDialog showLoading(Context context, String title) {
        return ucux.frame.util.AppUtil.showLoading(context, title);
    }

    /**
     * Defaults the button text to "确定".
     */
    @Deprecated
    public static SweetAlertDialog showAlertMsg(Context context, String message) {
        return ucux.frame.util.AppUtil.showAlertMsg(context, message, "确定");
    }

    @Deprecated
    public static SweetAlertDialog showAlertMsg(Context context, String message, String btnName) {
        return ucux.frame.util.AppUtil.showAlertMsg(context, message, btnName);
    }

    /**
     * Supplies a listener that dismisses the dialog. The call chain is (dialog, msg) to (dialog,
     * msg, "确定", listener) to (dialog, msg, "确定", true, listener), and then on to the frame.
     */
    @Deprecated
    public static void toSuccess(final SweetAlertDialog dialog, final String successMessage) {
        toSuccess(dialog, successMessage, "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Keeps the caller's cancel-button flag but fixes the button text to "确定".
     */
    @Deprecated
    public static void toSuccess(final SweetAlertDialog dialog, final String successMessage, boolean showCancelButton,
                                 final SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        toSuccess(dialog, successMessage, "确定", showCancelButton, onSweetClickListener);
    }

    /**
     * Fixes the button text to "确定", then goes through the four-argument overload, which shows the
     * cancel button.
     */
    @Deprecated
    public static void toSuccess(final SweetAlertDialog dialog, final String successMessage, final SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        toSuccess(dialog, successMessage, "确定", onSweetClickListener);
    }

    @Deprecated
    public static void toSuccess(final SweetAlertDialog dialog, final String successMessage, String buttonText,
                                 final SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        toSuccess(dialog, successMessage, buttonText, true, onSweetClickListener);
    }

    @Deprecated
    public static void toSuccess(final SweetAlertDialog dialog, final String successMessage, String buttonText, boolean showCancelButton,
                                 final SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        ucux.frame.util.AppUtil.toSuccess(dialog, successMessage, buttonText, showCancelButton, onSweetClickListener);
    }

    @Deprecated
    public static void toSuccessAndFinish(final Activity activity, final SweetAlertDialog dialog,
                                          final String successMessage, final long delayMillis) {
        ucux.frame.util.AppUtil.toSuccessAndFinish(activity, dialog, successMessage, delayMillis);
    }

    /**
     * Not deprecated; it fixes the delay before finishing at 1600 ms.
     */
    public static void toSuccessAndFinish(final Activity activity, final SweetAlertDialog dialog, final String successMessage) {
        toSuccessAndFinish(activity, dialog, successMessage, 1600);
    }

    /**
     * Turns the throwable into display text with ContentsKt.getFriendlyMessage. It then behaves
     * like the string overload: a dismissing listener, "确定", and the cancel button shown.
     */
    @Deprecated
    public static void toError(final SweetAlertDialog dialog, Throwable exception) {
        final String errorMsg = ContentsKt.getFriendlyMessage(exception);
        toError(dialog, errorMsg, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        }, "确定", true);
    }

    @Deprecated
    public static void toError(final SweetAlertDialog dialog, String errorMessage) {
        toError(dialog, errorMessage, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        }, "确定", true);
    }

    /**
     * Same defaults as the string overload, except that the caller chooses whether the cancel
     * button shows.
     */
    @Deprecated
    public static void toError(final SweetAlertDialog dialog, String errorMessage, boolean showCancelButton) {
        toError(dialog, errorMessage, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        }, "确定", showCancelButton);
    }

    /**
     * Argument order differs from toSuccess: the listener comes before the button text, and the
     * cancel flag comes last.
     */
    @Deprecated
    public static void toError(final SweetAlertDialog dialog, String errorMessage, SweetAlertDialog.OnSweetClickListener onSweetClickListener, String buttonText, boolean show_cancel_button) {
        ucux.frame.util.AppUtil.toError(dialog, errorMessage, onSweetClickListener, buttonText, show_cancel_button);
    }

    /**
     * Forwards to the frame helper; any IOException it throws propagates to the caller.
     */
    public static File createFile(String folderPath, String fileName) throws IOException {
        return ucux.frame.util.AppUtil.createFile(folderPath, fileName);
    }

}

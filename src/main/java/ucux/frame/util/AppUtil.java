/*
 * Static UI helpers: permission checks that open a browser page and abort through
 * DontAlertException, toasts and SweetAlertDialog alerts, an input-length hint for EditText, and
 * file creation. The error helpers ignore any DontAlertException, so one that a caller passes on
 * to showToast, showExceptionMsg or onActivityLoadError shows nothing more. A dialog from
 * showLoading is turned into a success or error state in place by toSuccess, toSuccessAndFinish or
 * toError, each of which changes the type, text and buttons of that same SweetAlertDialog. Delayed
 * work runs on the handler held by the LibApp instance.
 */
package ucux.frame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import halo.common.util.Util_stringKt;

import java.io.File;
import java.io.IOException;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.DontAlertException;
import ucux.entity.common.FuncControl;
import ucux.frame.R;
import ucux.frame.biz.SnsBiz;
import ucux.frame.delegate.DelegateManager;
import ucux.lib.LibApp;

public class AppUtil {

    /**
     * Looks up the function control stored for this tenant and id. When none is found the call
     * returns normally; otherwise doFuncControl redirects and throws. So a normal return means no
     * restriction applies.
     */
    public static final void checkFuncControl(Context context, long tenantId, long id, boolean isFinishCurrActivity) throws DontAlertException {
        FuncControl funcControl = SnsBiz.getFuncControlDb(tenantId, id);
        if (null == funcControl)
            return;

        doFuncControl(context, funcControl, isFinishCurrActivity);
    }

    /**
     * Same check for a blog. An id of zero or below skips the lookup and returns at once, as does
     * a missing control record.
     */
    public static final void checkFblogFuncControl(Context context, long blogId, boolean isFinishCurrActivity) throws DontAlertException {
        if (blogId <= 0)
            return;

        FuncControl funcControl = SnsBiz.getFblogFuncControlDb(blogId);
        if (null == funcControl)
            return;

        doFuncControl(context, funcControl, isFinishCurrActivity);
    }

    /**
     * Always ends by throwing DontAlertException, so code after a call never runs. A non-empty
     * custom URL wins over the system URL in the inner browser. The current activity is finished
     * only when asked and only when the context is an Activity.
     */
    public static final void doFuncControl(Context context, FuncControl funcControl, boolean isFinishCurrActivity) throws DontAlertException {
        String sysUrl = funcControl.getSysUrl();
        String noPermissionURL = sysUrl;
        if (!Util_stringKt.isNullOrEmpty(funcControl.getCustomUrl()))
            noPermissionURL = funcControl.getCustomUrl();

        DelegateManager.instance().runInnerBrowser(context, noPermissionURL);
        if (isFinishCurrActivity && (context instanceof Activity))
            ((Activity) context).finish();

        // Thrown with this type so that showToast, showExceptionMsg and onActivityLoadError in
        // this class show nothing for it.
        throw new DontAlertException("您暂时没有权限使用此功能。");
    }

    /**
     * Non-Activity contexts are ignored, because only an Activity can override its pending
     * transition.
     */
    public static void startActivityAnim(Context context) {
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.start_activity_in, R.anim.start_activity_out);
    }

    public static void finishActivityAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.finish_activity_in, R.anim.finish_activity_out);
    }

    public static void onActivityLoadError(Activity a, Throwable t) {
        if (t instanceof DontAlertException)
            return;

        showExceptionMsg(a, t);
    }

    /**
     * Null or empty messages show no toast.
     */
    public static void showToast(Context ctx, String msg) {
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Any exception raised while building the toast, including one from getFriendlyMessage, is
     * swallowed, and the stack trace of t is printed instead.
     */
    public static void showToast(Context ctx, Throwable t) {
        try {
            if (t instanceof DontAlertException)
                return;

            Toast.makeText(ctx, ContentsKt.getFriendlyMessage(t), Toast.LENGTH_SHORT).show();

        } catch (Exception ignored) {
            t.printStackTrace();
        }
    }

    public static void showExceptionMsg(Context ctx, Throwable t) {
        if (t instanceof DontAlertException)
            return;

        showExceptionMsg(ctx, ContentsKt.getFriendlyMessage(t), "");
    }

    public static void showExceptionMsg(Context ctx, Throwable t, String title) {
        if (t instanceof DontAlertException)
            return;

        showExceptionMsg(ctx, ContentsKt.getFriendlyMessage(t), title);
    }

    /**
     * Returns silently on a null context; otherwise the dialog gets an empty title.
     */
    public static void showExceptionMsg(Context ctx, String content) {
        if (null == ctx) return;

        showExceptionMsg(ctx, content, "");
    }

    /**
     * Every public overload ends here. The warning dialog closes on back or on a touch outside it,
     * and its confirm button is labelled 确定.
     */
    private static void showExceptionMsg(Context ctx, String content, String title) {
        SweetAlertDialog dl = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
        dl.setCancelable(true);
        dl.setCanceledOnTouchOutside(true);
        dl.setTitleText(title)
                .setContentText(content)
                .setConfirmText("确定")
                .show();
    }

    /**
     * Colors the whole message white and shows it as the view's error with the warning drawable.
     * Focus is requested first so that the error popup is displayed.
     */
    public static void showErrorTip(TextView tv, String msg) {

        ForegroundColorSpan fColorSpan = new ForegroundColorSpan(Color.WHITE);
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(msg);
        sBuilder.setSpan(fColorSpan, 0, msg.length(), 0);

        tv.requestFocus();
        tv.setError(sBuilder, tv.getContext().getResources().getDrawable(R.drawable.sweet_warning_sigh));
    }

    /**
     * Computes the characters left as lf = max - content.length(). Over the limit, the text is cut
     * to max characters and a red limit notice appears; otherwise the hint shows the count left,
     * colored by fColorSpan. Example: with max 10 and length 12, lf is -2, the text is cut to 10
     * characters and the hint reads 不能超过10个字 with 10 in red. With length 3, lf is 7 and the hint
     * reads 您还可以输入7个字！ with 7 colored.
     */
    public static void showInputLimit(EditText edit, TextView tvHint, int max, String content, TextWatcher watcher,
                                      ForegroundColorSpan fColorSpan, boolean isFullHiddenView) {
        int lf = max - content.length();
        if (lf < 0) {
            // The watcher is detached while the text is replaced, so this programmatic setText
            // does not fire it. It is added back after the cursor moves to the end.
            edit.removeTextChangedListener(watcher);
            edit.setText(content.substring(0, max));
            edit.setSelection(max);
            edit.addTextChangedListener(watcher);

            String alertStr = String.format("不能超过%d个字", max);
            // n is the number's digit count and hIdx its position in the notice, so the span
            // covers just the number; for max 10 it covers 2 characters.
            int n = String.valueOf(max).length();
            int hIdx = alertStr.indexOf(String.valueOf(max));
            SpannableStringBuilder sBuilder = new SpannableStringBuilder(alertStr);
            sBuilder.setSpan(new ForegroundColorSpan(Color.RED), hIdx, hIdx + n, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvHint.setText(sBuilder);
            tvHint.setVisibility(View.VISIBLE);
        } else {
            String alertStr = String.format("您还可以输入%d个字！", lf);
            int n = String.valueOf(lf).length();
            int hIdx = alertStr.indexOf(String.valueOf(lf));
            SpannableStringBuilder sBuilder = new SpannableStringBuilder(alertStr);
            sBuilder.setSpan(fColorSpan, hIdx, hIdx + n, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvHint.setText(sBuilder);

            // When hiding is enabled, an empty field (lf equals max) hides the hint entirely.
            if (isFullHiddenView && lf == max)
                tvHint.setVisibility(View.GONE);
            else
                tvHint.setVisibility(View.VISIBLE);
        }
    }

    public static void showInputLimit(EditText edit, TextView tvHint, int max, String content, TextWatcher watcher, ForegroundColorSpan fColorSpan) {
        showInputLimit(edit, tvHint, max, content, watcher, fColorSpan, false);
    }

    /**
     * Runs r after delay milliseconds on the handler held by the LibApp instance.
     */
    public static void postDelay(Runnable r, long delay) {
        LibApp.Companion.instance().getHandler().postDelayed(r, delay);
    }

    /**
     * Returns a progress dialog that back presses and outside touches cannot close. The caller
     * keeps it to dismiss it later or to turn it into a result with toSuccess or toError.
     */
    public static SweetAlertDialog showLoading(Context context, String msg) {
        SweetAlertDialog dl = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dl.setContentText(msg);
        dl.setCancelable(false);
        dl.setCanceledOnTouchOutside(false);
        dl.show();

        return dl;
    }

    public static SweetAlertDialog showAlertMsg(Context ctx, String content) {
        return showAlertMsg(ctx, content, "确定");
    }

    public static SweetAlertDialog showAlertMsg(Context ctx, String content, String confirmButtonText) {
        SweetAlertDialog dl = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
        dl.setContentText(content);
        dl.setCancelable(true);
        dl.setCanceledOnTouchOutside(true);
        dl.setConfirmText(confirmButtonText);
        dl.show();

        return dl;
    }

    /**
     * Same warning dialog as the two-argument form, with the caller's listener attached to the
     * confirm button.
     */
    public static SweetAlertDialog showAlertMsg(Context ctx, String content, String confirmButtonText, SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        SweetAlertDialog dl = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
        dl.setContentText(content);
        dl.setCancelable(true);
        dl.setCanceledOnTouchOutside(true);
        dl.setConfirmText(confirmButtonText);
        dl.setConfirmClickListener(onSweetClickListener);
        dl.show();

        return dl;
    }

    /**
     * Neutral dialog with a title, a cancel button, and a confirm button that runs the given
     * listener.
     */
    public static SweetAlertDialog showPromptMsg(Context ctx, String title, String content, String cancelButtonText, String confirmButtonText, SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        SweetAlertDialog dl = new SweetAlertDialog(ctx, SweetAlertDialog.NORMAL_TYPE);
        dl.setTitleText(title);
        dl.setContentText(content);
        dl.setCancelable(true);
        dl.setCanceledOnTouchOutside(true);
        dl.setCancelText(cancelButtonText);
        dl.setConfirmText(confirmButtonText);
        dl.setConfirmClickListener(onSweetClickListener);
        dl.show();

        return dl;
    }

    /**
     * Default form: button 确定 and a listener that only dismisses the dialog.
     */
    public static void toSuccess(final SweetAlertDialog dl, String content) {
        toSuccess(dl, content, "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dl.dismiss();
            }
        });
    }

    public static void toSuccess(final SweetAlertDialog dl, String content, boolean isCancelable, SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        toSuccess(dl, content, "确定", isCancelable, onSweetClickListener);
    }

    public static void toSuccess(final SweetAlertDialog dl, String content, SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        toSuccess(dl, content, "确定", onSweetClickListener);
    }

    public static void toSuccess(final SweetAlertDialog dl, String content, String buttonText, SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        toSuccess(dl, content, buttonText, true, onSweetClickListener);
    }

    /**
     * Every toSuccess overload ends here. It switches the existing dialog to the success type in
     * place and hides the cancel button, leaving only the confirm button.
     */
    public static void toSuccess(final SweetAlertDialog dl, String content, String buttonText, boolean isCancelable, SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        dl.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        dl.setContentText(content);
        dl.setCancelable(isCancelable);
        dl.setCanceledOnTouchOutside(isCancelable);
        dl.setConfirmText(buttonText);
        dl.setConfirmClickListener(onSweetClickListener);
        dl.showCancelButton(false);
    }

    /**
     * Shows success with no confirm button and with cancelling disabled. The dialog therefore
     * stays until the posted task dismisses it and finishes the activity after delay milliseconds.
     */
    public static void toSuccessAndFinish(final Activity a, final SweetAlertDialog dl, String content, long delay) {
        dl.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        dl.setContentText(content);
        dl.setCancelable(false);
        dl.setCanceledOnTouchOutside(false);
        dl.showConfirmButton(false);

        AppUtil.postDelay(new Runnable() {
            @Override
            public void run() {
                dl.dismiss();
                a.finish();
            }
        }, delay);
    }

    public static void toSuccessAndFinish(final Activity a, final SweetAlertDialog dl, String content) {
        // Default delay is 1600 ms.
        toSuccessAndFinish(a, dl, content, 1600);
    }

    /**
     * Shows the friendly message for t, with a confirm button that dismisses the dialog.
     */
    public static void toError(final SweetAlertDialog dl, Throwable t) {
        toError(dl, ContentsKt.getFriendlyMessage(t), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dl.dismiss();
            }
        }, "确定", true);
    }

    public static void toError(final SweetAlertDialog dl, String content) {
        toError(dl, content, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dl.dismiss();
            }
        }, "确定", true);
    }

    public static void toError(final SweetAlertDialog dl, String content, boolean isCancelable) {
        toError(dl, content, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dl.dismiss();
            }
        }, "确定", isCancelable);
    }

    /**
     * Every toError overload ends here. If reshaping the dialog throws, it is dismissed unless it
     * already was, so a half-updated dialog is not left on screen. The null check covers a null
     * dl, whose first call throws straight into the catch.
     */
    public static void toError(final SweetAlertDialog dl, String content, SweetAlertDialog.OnSweetClickListener onSweetClickListener, String confirmText, boolean isCancelable) {
        try {
            dl.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            dl.setContentText(content);
            dl.setCancelable(isCancelable);
            dl.setCanceledOnTouchOutside(isCancelable);
            dl.setConfirmClickListener(onSweetClickListener);
            dl.setConfirmText(confirmText);
            dl.showCancelButton(false);
        } catch (Exception e) {
            if (null != dl && !dl.isDissmissed())
                dl.dismiss();
        }
    }

    /**
     * Creates the directory chain if it is missing, trying mkdir when mkdirs reports failure, then
     * creates the named file inside if it is absent. The File is returned whether it existed
     * before or was just made, and createNewFile may throw IOException.
     */
    public static File createFile(String destDirPath, String destDirName) throws IOException {

        File destDir = new File(destDirPath);
        if (!destDir.exists())
            if (!destDir.mkdirs())
                destDir.mkdir();

        // Example: destDirPath /a/b and destDirName c.txt give /a/b/c.txt where the separator is
        // /.
        String absPath = destDirPath + File.separator + destDirName;
        File destFile = new File(absPath);
        if (!destFile.exists())
            destFile.createNewFile();

        return destFile;
    }

    /**
     * Warns that no network is available. The confirm button dismisses the dialog and opens the
     * system settings.
     */
    public static void showWifiAlert(final Context context) {
        SweetAlertDialog dl = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dl.setContentText("当前无网络连接,请检查你的网络.")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // API levels above 10 open the general settings screen; older ones open
                        // the wireless settings screen.
                        if (Build.VERSION.SDK_INT > 10) {
                            context.startActivity(new Intent(
                                    Settings.ACTION_SETTINGS));
                        } else {
                            context.startActivity(new Intent(
                                    Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    }
                })
                .setConfirmText("设置")
                .setCancelText("取消");
        dl.show();
    }

}

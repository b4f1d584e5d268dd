/*
 * Keeps one static loading dialog that any screen can show with a message and later hide. Each
 * showProgress overload first dismisses the dialog that is showing, wraps the caller's context in
 * the loading theme, builds a new CustomizedProgressDialog with its options, and shows it. If
 * showing fails, the error is logged rather than thrown. The dialog applies its layout, text and
 * listeners in onCreate, which runs during the first show. dismissProgress and isShowing act on
 * whatever dialog the last show call stored.
 */
package com.belmerex.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belmerex.api.MyLog;
import com.belmerex.demo.sewisesdk.R;

public class BelmerexLoadingHelper {
    private final static String TAG = "BelmerexLoadingHelper";
    /**
     * Shared by every static method and replaced on each accepted show call. It is not cleared on
     * dismiss, so it can still hold a closed dialog.
     */
    private static CustomizedProgressDialog mProgressDialog;


    /**
     * A negative resId or a null context returns at once and leaves the current dialog alone.
     * setCancelable is not called here, so the back key keeps the dialog default, and touching
     * outside cancels.
     */
    public static void showProgress(int resId, Context context) {
        if (resId < 0 || context == null) {
            return;
        }
        // The old dialog must be closed before the field is overwritten. Otherwise it would stay
        // on screen with nothing left to dismiss it.
        dismissProgress();
        Context themeContext = new ContextThemeWrapper(context,
                R.style.AlertDialogStyleLoading);
        mProgressDialog = new CustomizedProgressDialog(themeContext, resId);
        // show() can throw when the context's window cannot host a dialog, so the failure is
        // logged and the caller carries on.
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "CustomizedProgressDialog Exception: ", e);
        }
    }

    /**
     * Only this overload also calls setCancelable, so here isCancelable governs the back key as
     * well as touches outside.
     */
    public static void showProgress(int resId, boolean isCancelable,
                                    Context context) {
        if (resId < 0 || context == null) {
            return;
        }
        dismissProgress();
        Context themeContext = new ContextThemeWrapper(context,
                R.style.AlertDialogStyleLoading);
        mProgressDialog = new CustomizedProgressDialog(themeContext, resId,
                isCancelable);
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(isCancelable);
        } catch (Exception e) {
            Log.e(TAG, "CustomizedProgressDialog Exception: ", e);
        }
    }

    /**
     * loading_layout replaces the default layout. It needs a TextView with id txt_tips for the
     * message to appear.
     */
    public static void showProgress(int resId, boolean isCancelable,
                                    Context context, int loading_layout) {
        if (resId < 0 || context == null) {
            return;
        }
        dismissProgress();
        Context themeContext = new ContextThemeWrapper(context,
                R.style.AlertDialogStyleLoading);
        mProgressDialog = new CustomizedProgressDialog(themeContext, resId,
                isCancelable, loading_layout);
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "CustomizedProgressDialog Exception: ", e);
        }
    }

    /**
     * cancelListener fires only when the dialog is cancelled, not when dismissProgress closes it.
     */
    public static void showProgress(int resId, boolean isCancelable,
                                    Context context, DialogInterface.OnCancelListener cancelListener) {
        if (resId < 0 || context == null) {
            return;
        }
        dismissProgress();
        Context themeContext = new ContextThemeWrapper(context,
                R.style.AlertDialogStyleLoading);
        mProgressDialog = new CustomizedProgressDialog(themeContext, resId,
                cancelListener, isCancelable);
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "CustomizedProgressDialog Exception: ", e);
        }
    }

    /**
     * dismissListener runs on every dismissal, including the one made by the next showProgress
     * call.
     */
    public static void showProgress(int resId, boolean isCancelable,
                                    Context context, DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        if (resId < 0 || context == null) {
            return;
        }
        dismissProgress();
        Context themeContext = new ContextThemeWrapper(context,
                R.style.AlertDialogStyleLoading);
        mProgressDialog = new CustomizedProgressDialog(themeContext, resId,
                cancelListener, dismissListener, isCancelable);
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "CustomizedProgressDialog Exception: ", e);
        }
    }

    /**
     * Dismisses only a dialog that exists and is on screen. Errors from dismiss are logged.
     */
    public static void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                MyLog.e(TAG, "关闭loading窗口:" + e.toString());
            }
        }
    }

    public static boolean isShowing() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Constructor options are only stored here. They take effect in onCreate, which runs inside
     * the first show().
     */
    private static class CustomizedProgressDialog extends ProgressDialog {

        private TextView mTipsTxt;
        private Context context = null;
        private int msgId = R.string.belmerex_loading;
        private boolean isCancelable = true;
        /**
         * -1 selects the default progress layout; any other value is used as the layout resource.
         */
        private int loading_layout = -1;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;

        public CustomizedProgressDialog(Context context, int msgId) {
            super(context);
            this.context = context;
            this.msgId = msgId;
            this.isCancelable = true;
        }

        public CustomizedProgressDialog(Context context, int msgId,
                                        boolean isCancelable) {
            super(context);
            this.context = context;
            this.msgId = msgId;
            this.isCancelable = isCancelable;
        }

        public CustomizedProgressDialog(Context context, int msgId,
                                        boolean isCancelable, int loading_layout) {
            super(context);
            this.context = context;
            this.msgId = msgId;
            this.isCancelable = isCancelable;
            this.loading_layout = loading_layout;
        }

        public CustomizedProgressDialog(Context context, int msgId,
                                        DialogInterface.OnCancelListener listener, boolean isCancelable) {
            super(context);
            this.context = context;
            this.msgId = msgId;
            this.isCancelable = isCancelable;
            this.cancelListener = listener;
        }

        public CustomizedProgressDialog(Context context, int msgId,
                                        DialogInterface.OnCancelListener listener, DialogInterface.OnDismissListener dismissListener, boolean isCancelable) {
            super(context);
            this.context = context;
            this.msgId = msgId;
            this.isCancelable = isCancelable;
            this.cancelListener = listener;
            this.dismissListener = dismissListener;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The content view has to be set before the show listener runs, so that its
            // findViewById can reach txt_tips.
            if (loading_layout == -1) {
                setContentView(R.layout.belmerex_layout_progress_dialog);
            } else {
                setContentView(loading_layout);
            }
            setScreenBrightness();
            // The message is filled in once the dialog is visible. A layout without txt_tips
            // simply shows no text.
            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    mTipsTxt = (TextView) findViewById(R.id.txt_tips);
                    if (mTipsTxt != null) {
                        mTipsTxt.setText(context.getResources().getString(msgId));
                    }
                }
            });
            // Here isCancelable only controls cancelling by touching outside the dialog.
            setCanceledOnTouchOutside(isCancelable);
            if (cancelListener != null) {
                this.setOnCancelListener(cancelListener);
            }
            if (dismissListener != null) {
                this.setOnDismissListener(dismissListener);
            }


        }

        /**
         * Sets the window's dimAmount to 0, so the screen behind the loading dialog is not
         * darkened.
         */
        private void setScreenBrightness() {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
        }


    }

}

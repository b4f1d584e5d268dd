/*
 * Builds and shows modal Android dialogs: a notify dialog with an optional title, a message and at
 * most one button, and a confirm dialog with up to two buttons. Each overload inflates its own
 * layout into a fresh Dialog styled with R.style.DialogTheme, makes the title, content and buttons
 * visible only for the non-null texts it gets, and calls show() at once. Every dialog is made
 * non-cancelable, so the back key and outside touches do not close it and the button handlers are
 * what dismiss it. The int overloads turn resource ids into strings and hand off to the String
 * overloads, and results go back through OnDialogClickListener.
 */
package com.belmerex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.api.MyLog;
import com.belmerex.demo.sewisesdk.R;

public class BelmerexDialogUtils {

    /**
     * Log tag passed to MyLog when an overload refuses to show a dialog.
     */
    private static final String TAG = BelmerexDialogUtils.class.getSimpleName();

    /**
     * Not read in this file; passing it to an int overload still yields a null text, because those
     * overloads resolve only ids greater than zero.
     */
    public static final int RESOURCE_ID_NONE = -1;
    /**
     * Static slot written only by showConfirmDialogReturnView; each call replaces it with the
     * newest dialog, so it holds only the most recent one.
     */
    public static Dialog mProgressBarDialog;

    /**
     * Resolves each id greater than zero to a string and leaves the rest null, then delegates. For
     * example title = RESOURCE_ID_NONE, content = a valid id, strButton = 0 gives a dialog with a
     * message and no title or button.
     */
    public static void showNotifyDialog(Activity activity, int title, int content, int strButton,
                                        OnDialogClickListener listener) {
        try {
            String mTitle = null;
            String mContent = null;
            String mButton = null;

            if (title > 0)
                mTitle = activity.getResources().getString(title);
            if (content > 0)
                mContent = activity.getResources().getString(content);
            if (strButton > 0)
                mButton = activity.getResources().getString(strButton);

            // A content id of zero or less leaves mContent null, so the delegate logs an error and
            // shows nothing.
            showNotifyDialog(activity, mTitle, mContent, mButton, listener);

        } catch (Resources.NotFoundException e) {
            // A missing resource is only printed; no dialog is shown and the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * Returns without showing anything when activity or content is null; title and strButton may
     * be null and their views are then not made visible.
     */
    public static void showNotifyDialog(final Activity activity, final String title, final String content, final String strButton,
                                        final OnDialogClickListener mListener) {
        if (activity == null || content == null) {
            MyLog.e(TAG, "activity or dialog content is null");
            return;
        }

        View contentView = activity.getLayoutInflater().inflate(R.layout.belmerex_dialog_notify, null);
        // A new Dialog per call; nothing keeps a reference after this method, so only the button
        // handler below can dismiss it.
        final Dialog mDialog = new Dialog(activity, R.style.DialogTheme);
        TextView mTitle = (TextView) contentView.findViewById(R.id.txt_title);
        TextView mContent = (TextView) contentView.findViewById(R.id.txt_content);

        // Title and content are made visible only here, so a null text leaves its view in whatever
        // state the layout defines.
        if (title != null) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        }

        if (content != null) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        }


        // With a null strButton no click handler is attached, and because the dialog is
        // non-cancelable nothing in this method closes it.
        if (strButton != null) {
            Button butxt_title = (Button) contentView.findViewById(R.id.positive);
            butxt_title.setText(strButton);
            butxt_title.setVisibility(View.VISIBLE);
            butxt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, always with true, since this layout offers
                    // only the positive button.
                    if (mListener != null) mListener.onClick(true);
                    mDialog.dismiss();

                }
            });
        }

        mDialog.setContentView(contentView);
        // Non-cancelable means the back key and touches outside do not close the dialog; the
        // button is the way out.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Same layout and rules as the listener overload, but the caller observes closing through the
     * Dialog's own dismiss and cancel listeners instead of an OnDialogClickListener.
     */
    public static void showNotifyDialog(final Activity activity, final String title, final String content, final String strButton,
                                        DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null || content == null) {
            MyLog.e(TAG, "activity or dialog content is null");
            return;
        }

        View contentView = activity.getLayoutInflater().inflate(R.layout.belmerex_dialog_notify, null);
        final Dialog mDialog = new Dialog(activity, R.style.DialogTheme);
        TextView mTitle = (TextView) contentView.findViewById(R.id.txt_title);
        TextView mContent = (TextView) contentView.findViewById(R.id.txt_content);

        if (title != null) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        }

        if (content != null) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        }


        if (strButton != null) {
            Button butxt_title = (Button) contentView.findViewById(R.id.positive);
            butxt_title.setText(strButton);
            butxt_title.setVisibility(View.VISIBLE);
            butxt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing here triggers the onDismissListener set below, which is how the
                    // caller learns the button was pressed.
                    mDialog.dismiss();

                }
            });
        }

        mDialog.setContentView(contentView);
        mDialog.setCancelable(false);
        // Either listener may be null; Dialog then simply calls nothing for that event.
        mDialog.setOnDismissListener(onDismissListener);
        // Because setCancelable(false) blocks back-key and outside-touch cancels, this listener is
        // not reached by those user actions.
        mDialog.setOnCancelListener(onCancelListener);
        mDialog.show();
    }

    /**
     * Variant with no callback: the button, when present, only dismisses the dialog.
     */
    public static void showNotifyDialog(final Activity activity, final String title, final String content, final String strButton) {
        if (activity == null || content == null) {
            MyLog.e(TAG, "activity or dialog content is null");
            return;
        }

        View contentView = activity.getLayoutInflater().inflate(R.layout.belmerex_dialog_notify, null);
        final Dialog mDialog = new Dialog(activity, R.style.DialogTheme);
        TextView mTitle = (TextView) contentView.findViewById(R.id.txt_title);
        TextView mContent = (TextView) contentView.findViewById(R.id.txt_content);

        if (title != null) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        }

        if (content != null) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        }


        if (strButton != null) {
            Button butxt_title = (Button) contentView.findViewById(R.id.positive);
            butxt_title.setText(strButton);
            butxt_title.setVisibility(View.VISIBLE);
            butxt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                }
            });
        }

        mDialog.setContentView(contentView);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * The title always comes from R.string.belmerex_dialog_warm_tips. A null btnStr leaves no
     * button.
     */
    public static void showNotifyDialog(final Activity activity, final String content, final String btnStr) {
        if (activity == null || content == null) {
            MyLog.e(TAG, "activity or dialog content is null");
            return;
        }

        // Loaded before building views, so a missing string resource here throws before any dialog
        // is created.
        final String title = activity.getResources().getString(R.string.belmerex_dialog_warm_tips);

        View contentView = activity.getLayoutInflater().inflate(R.layout.belmerex_dialog_notify, null);
        final Dialog mDialog = new Dialog(activity, R.style.DialogTheme);
        TextView mTitle = (TextView) contentView.findViewById(R.id.txt_title);
        TextView mContent = (TextView) contentView.findViewById(R.id.txt_content);

        // getString returns a non-null string, so in practice the title is shown in every call.
        if (title != null) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        }

        if (content != null) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        }


        if (btnStr != null) {
            Button button = (Button) contentView.findViewById(R.id.positive);
            button.setText(btnStr);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                }
            });
        }

        mDialog.setContentView(contentView);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Takes only the message; title and button text both come from string resources, so the dialog
     * always has one button that just dismisses it.
     */
    public static void showNotifyDialog(final Activity activity, final String content) {
        if (activity == null || content == null) {
            MyLog.e(TAG, "activity or dialog content is null");
            return;
        }

        final String title = activity.getResources().getString(R.string.belmerex_dialog_warm_tips);
        // Because btnStr comes from a resource, the null check below always passes and the dialog
        // can always be closed.
        final String btnStr = activity.getResources().getString(R.string.belmerex_dialog_positive);

        View contentView = activity.getLayoutInflater().inflate(R.layout.belmerex_dialog_notify, null);
        final Dialog mDialog = new Dialog(activity, R.style.DialogTheme);
        TextView mTitle = (TextView) contentView.findViewById(R.id.txt_title);
        TextView mContent = (TextView) contentView.findViewById(R.id.txt_content);

        if (title != null) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        }

        if (content != null) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        }


        if (btnStr != null) {
            Button button = (Button) contentView.findViewById(R.id.positive);
            button.setText(btnStr);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                }
            });
        }

        mDialog.setContentView(contentView);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Same id-to-string resolution as the int notify overload, applied to four texts; ids of zero
     * or less, including RESOURCE_ID_NONE, become null.
     */
    public static void showConfirmDialog(Activity activity, int title, int content, int positive, int negative,
                                         OnDialogClickListener listener) {
        try {
            String mTitle = null;
            String mContent = null;
            String mPositive = null;
            String mNegative = null;

            if (title > 0)
                mTitle = activity.getResources().getString(title);
            if (content > 0)
                mContent = activity.getResources().getString(content);
            if (positive > 0)
                mPositive = activity.getResources().getString(positive);
            if (negative > 0)
                mNegative = activity.getResources().getString(negative);

            // The String overload then enforces its own rules, so for example positive = 0 and
            // negative = 0 ends in a logged error and no dialog.
            showConfirmDialog(activity, mTitle, mContent, mPositive, mNegative, listener);

        } catch (Resources.NotFoundException e) {
            // A missing resource is only printed; no dialog appears and the listener is never
            // called.
            e.printStackTrace();
        }
    }

    /**
     * Two-button variant on the confirm layout; the listener gets true for the positive button and
     * false for the negative one.
     */
    public static void showConfirmDialog(final Activity activity, final String title, final String content, final String positive,
                                         final String negative, final OnDialogClickListener mListener) {
        // Refuses only when content and positive are both null, so content = null with positive =
        // "OK" still shows a dialog that has just a title and a button.
        if (activity == null || (content == null && positive == null)) {
            MyLog.e(TAG, "activity or dialog content is null");
            return;
        }

        // Needs at least one button: content = "x" with both buttons null passes the check above
        // and is stopped here.
        if (positive == null && negative == null) {
            MyLog.e(TAG, "positive and negative content is null");
            return;
        }

        View contentView = activity.getLayoutInflater().inflate(R.layout.belmerex_dialog_confirm, null);
        final Dialog mDialog = new Dialog(activity, R.style.DialogTheme);
        TextView mTitle = (TextView) contentView.findViewById(R.id.txt_title);
        TextView mContent = (TextView) contentView.findViewById(R.id.txt_content);

        if (title != null) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        }

        if (content != null) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        }


        if (positive != null) {
            Button button = (Button) contentView.findViewById(R.id.positive);
            button.setText(positive);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onClick(true);
                    mDialog.dismiss();

                }
            });
        }

        // The negative button is optional; when negative is null its view is not made visible and
        // it gets no handler.
        if (negative != null) {
            Button button = (Button) contentView.findViewById(R.id.negative);
            button.setText(negative);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onClick(false);
                    mDialog.dismiss();

                }
            });
            // Visibility is set after the handler is attached, which has no effect on behaviour;
            // only the final state matters once show() runs.
            button.setVisibility(View.VISIBLE);

        }

        // The divider between the buttons is made visible only when both buttons are.
        if (positive != null && negative != null) {
            ImageView lineBtn = (ImageView) contentView.findViewById(R.id.line_btn);
            lineBtn.setVisibility(View.VISIBLE);
        }

        mDialog.setContentView(contentView);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Same as showConfirmDialog, but returns the inflated content view so the caller can find and
     * change its child views after showing, and returns null when a check fails.
     */
    public static View showConfirmDialogReturnView(final Activity activity, final String title, final String content, final String positive,
                                              final String negative, final OnDialogClickListener mListener) {
        // A null return here means no dialog was created and mProgressBarDialog keeps its earlier
        // value.
        if (activity == null || (content == null && positive == null)) {
            MyLog.e(TAG, "activity or dialog content is null");
            return null;
        }

        if (positive == null && negative == null) {
            MyLog.e(TAG, "positive and negative content is null");
            return null;
        }

        View contentView = activity.getLayoutInflater().inflate(R.layout.belmerex_dialog_confirm, null);
        final Dialog mDialog = new Dialog(activity, R.style.DialogTheme);
        // Publishing the dialog in the static field lets code outside this method reach it, for
        // example to dismiss it; a later call overwrites it.
        mProgressBarDialog = mDialog;
        TextView mTitle = (TextView) contentView.findViewById(R.id.txt_title);
        TextView mContent = (TextView) contentView.findViewById(R.id.txt_content);

        if (title != null) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        }

        if (content != null) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        }


        if (positive != null) {
            Button button = (Button) contentView.findViewById(R.id.positive);
            button.setText(positive);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onClick(true);
                    // The dialog is captured, so this click always dismisses its own dialog.
                    mDialog.dismiss();

                }
            });
        }

        if (negative != null) {
            Button button = (Button) contentView.findViewById(R.id.negative);
            button.setText(negative);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onClick(false);
                    mDialog.dismiss();

                }
            });
            button.setVisibility(View.VISIBLE);

        }

        if (positive != null && negative != null) {
            ImageView lineBtn = (ImageView) contentView.findViewById(R.id.line_btn);
            lineBtn.setVisibility(View.VISIBLE);
        }

        // At this point the static field still points to mDialog from this call, so these calls
        // configure and show the same dialog that the handlers dismiss.
        mProgressBarDialog.setContentView(contentView);
        mProgressBarDialog.setCancelable(false);
        mProgressBarDialog.show();

        // The view is returned after show(), so edits the caller makes to it update the dialog
        // already on screen.
        return contentView;
    }

    /**
     * Same checks and layout as showConfirmDialog, but content is a SpannableStringBuilder so
     * styled spans such as colours carry into the message text.
     */
    public static void showColorDialog(final Activity activity, final String title,
                                       final SpannableStringBuilder content, final String positive,
                                       final String negative, final OnDialogClickListener mListener) {
        if (activity == null || (content == null && positive == null)) {
            MyLog.e(TAG, "activity or dialog content is null");
            return;
        }

        if (positive == null && negative == null) {
            MyLog.e(TAG, "positive and negative content is null");
            return;
        }

        View contentView = activity.getLayoutInflater().inflate(R.layout.belmerex_dialog_confirm, null);
        final Dialog mDialog = new Dialog(activity, R.style.DialogTheme);
        TextView mTitle = (TextView) contentView.findViewById(R.id.txt_title);
        TextView mContent = (TextView) contentView.findViewById(R.id.txt_content);

        if (title != null) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        }

        // setText with a Spannable keeps its spans, which a String parameter would not carry.
        if (content != null) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        }


        if (positive != null) {
            Button button = (Button) contentView.findViewById(R.id.positive);
            button.setText(positive);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onClick(true);
                    mDialog.dismiss();

                }
            });
        }

        if (negative != null) {
            Button button = (Button) contentView.findViewById(R.id.negative);
            button.setText(negative);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onClick(false);
                    mDialog.dismiss();

                }
            });
            button.setVisibility(View.VISIBLE);

        }

        if (positive != null && negative != null) {
            ImageView lineBtn = (ImageView) contentView.findViewById(R.id.line_btn);
            lineBtn.setVisibility(View.VISIBLE);
        }

        mDialog.setContentView(contentView);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Shows text under a fixed literal title and button label with a listener that does nothing,
     * so the click only dismisses; a null text is logged and nothing is shown.
     */
    public static void showText(Activity activity, String text) {

        // The empty listener makes this equal to passing no listener, since the handler already
        // skips a null one.
        showNotifyDialog(activity, "温馨提示", text, "确定",
                new OnDialogClickListener() {
                    @Override
                    public void onClick(boolean isYes) {
                    }
                });
    }

    /**
     * Callback for the confirm and listener-based notify dialogs, invoked before the dialog is
     * dismissed.
     */
    public interface OnDialogClickListener {
        /**
         * isYes is true for the positive button and false for the negative button; notify dialogs
         * only ever pass true.
         */
        void onClick(boolean isYes);
    }
}

/*
 * Every setter writes its field first and touches a view only if onCreate has already found it, so
 * calls made before show are kept. onCreate then replays them. applyAlertType decides whether the
 * icon or the progress frame is shown, then calls updateButtons, which combines the type with the
 * two visibility flags. onClick sends each button to its listener or dismisses the dialog. show
 * and dismiss keep mDismissed up to date for isDissmissed.
 */
package self.lucio.component.sweetdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ucux.lib.R;

/**
 * Alert dialog of one of several types (normal, error, success, warning, custom image, progress),
 * with a title, a content text and a confirm and a cancel button.
 * <p>
 * Setters may run before or after the dialog is shown: each stores its value and applies it once
 * the views exist; onCreate replays every stored value. The type can be changed on an open dialog
 * with {@link #changeAlertType(int)}, e.g. from progress to success or error.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private ImageView mIconView;
    private View mProgressFrame;
    private Button mConfirmButton;
    private Button mCancelButton;

    private int mAlertType;
    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private String mCancelText;
    /**
     * Cancel starts hidden, and is shown by a non-null setCancelText or by showCancelButton(true).
     * Confirm starts shown.
     */
    private boolean mShowCancel = false;
    private boolean mShowConfirm = true;
    private boolean mShowProgressStyle = false;
    private boolean mDismissed = false;

    /**
     * Created in the constructor so callers can set a percentage before the dialog is shown.
     * onCreate later attaches the views to it.
     */
    private final ProgressHelper mProgressHelper;

    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.sweet_alert_dialog_style);
        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mProgressHelper = new ProgressHelper();
        mAlertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_alert_dialog);
        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        mIconView = (ImageView) findViewById(R.id.sweet_alert_icon);
        mProgressFrame = findViewById(R.id.sweet_alert_progress_frame);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        // attach replays any percentage and text visibility set before this point.
        mProgressHelper.attach((ProgressBar) findViewById(R.id.sweet_alert_progress),
                (TextView) findViewById(R.id.sweet_alert_progress_text));
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        // Replays the values set before the layout was inflated.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setConfirmText(mConfirmText);
        setCancelText(mCancelText);
        // Runs last, after setCancelText may have switched mShowCancel on, so that updateButtons
        // applies the final flags along with the type.
        applyAlertType();
    }

    @Override
    public void show() {
        // Cleared so that a dialog dismissed and then shown again reports as not dismissed.
        mDismissed = false;
        super.show();
    }

    @Override
    public void dismiss() {
        mDismissed = true;
        super.dismiss();
    }

    /**
     * Fades the dialog out, then dismisses it.
     */
    public void dismissWithAnimation() {
        // Without a window there is nothing to fade, so the dialog is dismissed at once.
        final View root = getWindow() != null ? getWindow().getDecorView() : null;
        if (root == null) {
            dismiss();
            return;
        }
        // The fade lasts 150 ms. dismiss runs only in the end action, so isDissmissed stays false
        // while the fade is running.
        root.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                dismiss();
                // A dialog shown again starts opaque.
                root.setAlpha(1f);
            }
        }).start();
    }

    /**
     * True once the dialog has been dismissed (and not shown again since).
     */
    public boolean isDissmissed() {
        return mDismissed;
    }

    public int getAlerType() {
        return mAlertType;
    }

    /**
     * Switches the type in place. The confirm button is shown again (but for the progress type,
     * which has no buttons); the cancel button keeps its state.
     */
    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        // Resets the confirm button to shown, which undoes any earlier showConfirmButton(false).
        mShowConfirm = true;
        applyAlertType();
    }

    private void applyAlertType() {
        // Before onCreate there are no views. onCreate calls this method again once they exist.
        if (mIconView == null) {
            return;
        }
        switch (mAlertType) {
            case ERROR_TYPE:
                showIcon(R.drawable.sweet_alert_ic_error);
                break;
            case SUCCESS_TYPE:
                showIcon(R.drawable.sweet_alert_ic_success);
                break;
            case WARNING_TYPE:
                showIcon(R.drawable.sweet_alert_ic_warning);
                break;
            // The buttons are hidden for this type by updateButtons, not here.
            case PROGRESS_TYPE:
                mIconView.setVisibility(View.GONE);
                mProgressFrame.setVisibility(View.VISIBLE);
                break;
            // These types and any unknown value hide both the icon and the progress frame.
            case CUSTOM_IMAGE_TYPE:
            case NORMAL_TYPE:
            default:
                mIconView.setVisibility(View.GONE);
                mProgressFrame.setVisibility(View.GONE);
                break;
        }
        // Text visibility is reapplied for every type from the stored flag, so it survives type
        // changes.
        mProgressHelper.setShowProgressText(mShowProgressStyle);
        updateButtons();
    }

    private void showIcon(int resId) {
        // The progress frame is hidden first, so a dialog switched from progress to error or
        // success shows only the icon.
        mProgressFrame.setVisibility(View.GONE);
        mIconView.setImageResource(resId);
        mIconView.setVisibility(View.VISIBLE);
    }

    private void updateButtons() {
        if (mConfirmButton == null) {
            return;
        }
        boolean progress = mAlertType == PROGRESS_TYPE;
        // The progress type hides both buttons whatever the flags say. The flags are left
        // unchanged, so switching to another type brings back the buttons that were requested.
        mConfirmButton.setVisibility(mShowConfirm && !progress ? View.VISIBLE : View.GONE);
        mCancelButton.setVisibility(mShowCancel && !progress ? View.VISIBLE : View.GONE);
    }

    public String getTitleText() {
        return mTitleText;
    }

    /**
     * A null or empty title hides the title view.
     */
    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitleText);
            // TextUtils.isEmpty is true for both null and "", so either one hides the view.
            mTitleTextView.setVisibility(TextUtils.isEmpty(mTitleText) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /** The content text view (null before the dialog is created); callers set its gravity. */
    public TextView getContenTextView() {
        return mContentTextView;
    }

    public String getContentText() {
        return mContentText;
    }

    /**
     * A null or empty content hides the content view.
     */
    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null) {
            mContentTextView.setText(mContentText);
            mContentTextView.setVisibility(TextUtils.isEmpty(mContentText) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    /**
     * Null keeps the text the layout defines.
     */
    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        // A null text leaves the button's current text as it is. It does not clear it.
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public String getCancelText() {
        return mCancelText;
    }

    /**
     * A non-null text also shows the cancel button; null keeps the text and state as they are.
     */
    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        // A null text never hides the button. Only showCancelButton(false) does.
        if (mCancelText != null) {
            mShowCancel = true;
            if (mCancelButton != null) {
                mCancelButton.setText(mCancelText);
            }
            // updateButtons does nothing before onCreate, and onCreate replays the text through
            // this setter.
            updateButtons();
        }
        return this;
    }

    public boolean isShowCancelButton() {
        return mShowCancel;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        updateButtons();
        return this;
    }

    public boolean isShowConfirmButton() {
        return mShowConfirm;
    }

    public SweetAlertDialog showConfirmButton(boolean isShow) {
        mShowConfirm = isShow;
        updateButtons();
        return this;
    }

    /**
     * With true, the progress type shows the percentage set through
     * {@link ProgressHelper#setProgressText(int)} inside the spinner.
     */
    public SweetAlertDialog setShowProgressStyle(boolean showProgressStyle) {
        mShowProgressStyle = showProgressStyle;
        // Takes effect at once if the views are attached. Otherwise attach applies it later, and
        // applyAlertType reapplies it on every type change.
        mProgressHelper.setShowProgressText(showProgressStyle);
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    public OnSweetClickListener getConfirmClickListener() {
        return mConfirmClickListener;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public OnSweetClickListener getCancelClickListener() {
        return mCancelClickListener;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    /**
     * With no listener, either button just dismisses. Once a listener is set, dismissing is up to
     * that listener.
     */
    @Override
    public void onClick(View v) {
        // Only the two button ids are handled. Clicks from any other view are ignored.
        if (v.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
                // The dialog stays open unless the listener dismisses it.
                mCancelClickListener.onClick(SweetAlertDialog.this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(SweetAlertDialog.this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Receives the dialog itself, so the handler can change or dismiss it.
     */
    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}

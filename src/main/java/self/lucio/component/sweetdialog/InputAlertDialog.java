/*
 * A dialog with a title, a message, a clearable text input and confirm and cancel buttons. Each
 * setter stores its value in a field and returns the dialog for chaining. Once onCreate has looked
 * up the views, setters also push the value to the view. onCreate replays every stored value, so
 * setters work whether they are called before or after the dialog is shown. A button click goes to
 * the matching OnInputClickListener, or dismisses the dialog when no listener is set.
 */
package self.lucio.component.sweetdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import ucux.lib.R;

public class InputAlertDialog extends Dialog implements View.OnClickListener {

    private TextView mTitleTextView;
    private TextView mContentTextView;
    ClearableEditText mInputEdit;
    private View mDialogView;
    private Button mConfirmButton;
    private Button mCancelButton;

    private String mTitleText;
    private String mContentText;
    private String mInputText;
    private String mConfirmText;
    private String mCancelText;

    private String mHintText;

    OnInputClickListener mConfirmClickListener;
    OnInputClickListener mCancelClickListener;

    /**
     * Default is plain single-line text input until setInputType replaces it.
     */
    private int mInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL;
    TextWatcher watcher;
    /**
     * -1 means unset; setEms and setMaxEms store any value but apply only positive ones to the
     * view.
     */
    private int ems = -1;
    private int maxEms = -1;

    public InputAlertDialog(Context context) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_input);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        mInputEdit = (ClearableEditText) findViewById(R.id.ce_input);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        // Views exist only from here on, so values stored by earlier setter calls are applied now
        // through the same setters.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        setInputType(mInputType);
        setEms(ems);
        setMaxEms(maxEms);
        setHintText(mHintText);
        setEditContentText(mInputText);
        // Only the last watcher passed before onCreate is kept in the field and replayed here;
        // watchers added after onCreate go straight to the view.
        addTextChangedListener(watcher);
    }

    public String getTitleText() {
        return mTitleText;
    }

    public InputAlertDialog setTitleText(String text) {
        mTitleText = text;
        // A null text leaves the view untouched, while an empty string hides the title, so
        // setTitleText("") removes the title row but setTitleText(null) keeps whatever is shown.
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
            if (TextUtils.isEmpty(mTitleText)){
                mTitleTextView.setVisibility(View.GONE);
            }else{
                mTitleTextView.setVisibility(View.VISIBLE);
            }

        }
        return this;
    }

    public String getContentText() {
        return mContentText;
    }

    public InputAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null && mContentText != null) {
            mContentTextView.setText(mContentText);
            if (TextUtils.isEmpty(mContentText)){
                mContentTextView.setVisibility(View.GONE);
            }else {
                mContentTextView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public InputAlertDialog setEditContentText(String text) {
        mInputText = text;
        if (mInputEdit != null) {
            mInputEdit.setText(mInputText);
            // Moves the caret to the end of prefilled text, e.g. "abc" puts it at 3; null or empty
            // text skips setSelection.
            if (!TextUtils.isEmpty(text)){
                mInputEdit.setSelection(text.length());
            }
        }
        return this;
    }

    public String getCancelText() {
        return mCancelText;
    }

    public InputAlertDialog setCancelText(String text) {
        mCancelText = text;
        // An empty cancel text hides the button, which gives a confirm-only dialog.
        if (mCancelButton != null && mCancelText != null) {
            mCancelButton.setText(mCancelText);
            if (TextUtils.isEmpty(mCancelText)){
                mCancelButton.setVisibility(View.GONE);
            }else {
                mCancelButton.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    public InputAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
            if (TextUtils.isEmpty(mConfirmText)){
                mConfirmButton.setVisibility(View.GONE);
            }else {
                mConfirmButton.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public String getHintText() {
        return mHintText;
    }

    public InputAlertDialog setHintText(String text) {
        mHintText= text;
        if (mInputEdit != null && mHintText != null) {
            mInputEdit.setHint(mHintText);
        }
        return this;
    }

    public int getInputType() {
        return mInputType;
    }

    public InputAlertDialog setInputType(int type) {
        mInputType = type;
        if (mInputEdit != null) {
            mInputEdit.setInputType(mInputType);
        }
        return this;
    }

    public InputAlertDialog setEms(int ems) {
        this.ems = ems;
        // A zero or negative value is stored but not applied, so a positive value set earlier
        // stays on the view.
        if (mInputEdit != null && this.ems > 0){
            mInputEdit.setEms(this.ems);
        }
        return this;
    }

    public int getMaxEms() {
        return maxEms;
    }

    public InputAlertDialog setMaxEms(int maxEms) {
        this.maxEms = maxEms;
        if (mInputEdit != null && this.maxEms > 0){
            mInputEdit.setMaxEms(this.maxEms);
        }
        return this;
    }
    
    public InputAlertDialog setCancelClickListener(OnInputClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }
    
    public InputAlertDialog setConfirmClickListener(OnInputClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public String getEditText(){
        // Reads the live view, so this needs onCreate to have run; before that mInputEdit is null.
        return mInputEdit.getText().toString();
    }

    public EditText getEditTextView(){
        return mInputEdit;
    }

    public void addTextChangedListener(TextWatcher watcher){
        this.watcher = watcher;
        if (mInputEdit != null && watcher != null){
            mInputEdit.addTextChangedListener(watcher);
        }
    }

    @Override
    public void onClick(View v) {
        // A listener replaces the default dismiss, so it must call dismiss itself if the dialog
        // should close.
        if (v.getId() ==R.id.cancel_button) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(InputAlertDialog.this);
            } else {
                dismiss();
            }
        } else if (v.getId() ==R.id.confirm_button){
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(InputAlertDialog.this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Gets the dialog itself, so a handler can read getEditText and then dismiss.
     */
    public interface OnInputClickListener {
        void onClick(InputAlertDialog sweetAlertDialog);
    }
}

/*
 * Lets an EditText be switched between normal editing and a locked state. switchEditable changes
 * focusability and installs one of two touch listeners. One passes every touch on to the text
 * view; the other consumes every touch, so taps no longer place the cursor or bring up the
 * keyboard.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 使得EditText可切换为无法编辑、不可用的状态
 */
public class EditableSwitchEditText extends EditText {

    public EditableSwitchEditText(Context context) {
        super(context);
    }

    public EditableSwitchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableSwitchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 切换编辑功能
     *
     * @param isEditable 是否可编辑
     */
    public void switchEditable(boolean isEditable) {
        // Enabling restores focusability by touch as well as by keys, then swaps in the
        // pass-through touch listener.
        if (isEditable) {
            EditableInputFilter filter = new EditableInputFilter();
            setFocusable(true);
            setFocusableInTouchMode(true);
            setOnTouchListener(filter);
        } else {
            // The keyboard is hidden first using this view's window token. Then focus is cleared
            // and the view is made unfocusable, so neither touch nor keys can focus it again.
            InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            UnEditableInputFilter filter = new UnEditableInputFilter();
            clearFocus();
            setFocusable(false);
            setFocusableInTouchMode(false);
            setOnTouchListener(filter);
        }
    }

    /**
     * 实现输入过滤的InputFilter，以及根据触摸事件决定是否拦截转发的OnTouchListener
     */
    private static class EditableInputFilter implements InputFilter, OnTouchListener {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning null accepts the edit unchanged.
            return null;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // False lets the touch reach the EditText's own handling.
            return false;
        }
    }

    private static class UnEditableInputFilter implements InputFilter, OnTouchListener {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source means a deletion, so the replaced part of dest is handed back to
            // undo it; any inserted text is replaced by an empty string.
            return source.length() < 1 ? dest.subSequence(dstart, dend) : "";
        }

        // 拦截触摸事件
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }
}

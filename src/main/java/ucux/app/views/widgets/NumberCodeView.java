/*
 * Builds a numeric code entry entirely in code: the constructor adds a row of CODE_LENGTH cells,
 * then four keypad rows. Each key press goes through onKey, which edits the shared buffer mValue,
 * redraws every cell with render and, once the buffer holds CODE_LENGTH digits, passes its text to
 * the callback. isPassword changes only how render shows the digits, never what is stored or
 * reported.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字验证码输入：上方一排格子显示已输入的数字(密码模式显示圆点)，下方为数字键盘。
 * 输满 {@link #CODE_LENGTH} 位时回调 {@link OnInputNumberCodeCallback#onResult}。
 */
public class NumberCodeView extends LinearLayout {

    public interface OnInputNumberCodeCallback {
        void onResult(String value);
    }

    public static final int CODE_LENGTH = 6;
    private static final String KEY_DELETE = "删除";

    /**
     * One cell per code position; render writes the digit at index i into mCells[i].
     */
    private final TextView[] mCells = new TextView[CODE_LENGTH];
    /**
     * Holds keypad digits only, never more than CODE_LENGTH of them, as onKey enforces.
     */
    private final StringBuilder mValue = new StringBuilder();
    private boolean mIsPassword = false;
    private OnInputNumberCodeCallback mCallback;

    public NumberCodeView(Context context) {
        this(context, null);
    }

    public NumberCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initCells();
        initKeyboard();
    }

    /**
     * Converts dp to pixels with the screen density and truncates, e.g. 44 dp at density 2.0 gives
     * 88 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initCells() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        int size = dp(44);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            cell.setTextColor(Color.BLACK);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setStroke(dp(1), Color.LTGRAY);
            // A white fill with a 1 dp light grey stroke gives each cell its box.
            cell.setBackgroundDrawable(bg);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(dp(4), dp(16), dp(4), dp(16));
            row.addView(cell, lp);
            mCells[i] = cell;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initKeyboard() {
        // The empty key fills the bottom-left slot so 0 stays in the middle column; it gets no
        // click listener below, so tapping it does nothing.
        String[][] keys = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", KEY_DELETE}};
        for (String[] line : keys) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (final String key : line) {
                TextView btn = new TextView(getContext());
                btn.setGravity(Gravity.CENTER);
                btn.setText(key);
                // Only the delete label is longer than one character, so only it gets the smaller
                // text size.
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() > 1 ? 16 : 24);
                btn.setTextColor(Color.BLACK);
                if (!key.isEmpty()) {
                    btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onKey(key);
                        }
                    });
                }
                // Zero width with weight 1 splits each keypad row into three equal keys.
                row.addView(btn, new LayoutParams(0, dp(56), 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key) {
        if (KEY_DELETE.equals(key)) {
            if (mValue.length() > 0) mValue.deleteCharAt(mValue.length() - 1);
        } else if (mValue.length() < CODE_LENGTH) {
            mValue.append(key);
        }
        render();
        // Checked after every key, so the callback runs each time the buffer is full, including
        // after a delete and a new sixth digit.
        if (mValue.length() == CODE_LENGTH && mCallback != null) {
            mCallback.onResult(mValue.toString());
        }
    }

    private void render() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            if (i < mValue.length()) {
                mCells[i].setText(mIsPassword ? "●" : String.valueOf(mValue.charAt(i)));
            } else {
                // Cells past the typed length are emptied, which is how a delete clears the last
                // filled cell.
                mCells[i].setText("");
            }
        }
    }

    /**
     * 是否以圆点代替数字显示
     */
    public void isPassword(boolean isPassword) {
        // Renders at once so digits already typed switch between dots and numbers immediately.
        mIsPassword = isPassword;
        render();
    }

    public void setNumberCodeCallback(OnInputNumberCodeCallback callback) {
        mCallback = callback;
    }
}

/*
 * Static helpers that show the keyboard for one view, hide it for whichever view in a window has
 * focus, and detect it from layout changes. observeSoftKeyboard adds a global layout listener to
 * the decor view and returns that same instance for later removal.
 */
package ucux.frame.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * Showing, hiding and watching the soft keyboard.
 */
public class KeyboardUtil {

    /**
     * Told when the keyboard opens or closes; keyboardHeight is 0 when it is closed.
     */
    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int keyboardHeight, boolean visible);
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        // Focus comes first, because showSoftInput acts on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) return;
        hideSoftKeyboard(activity.getWindow());
    }

    public static void hideSoftKeyboard(Window window) {
        if (window == null) return;
        View view = window.getCurrentFocus();
        // With nothing focused, the decor view's window token still identifies the window.
        if (view == null) view = window.getDecorView();
        InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Watches the activity's layout for a change of its visible height; a shrink of more than a
     * quarter of the root view's height counts as the keyboard being shown. Returns the listener,
     * which must be passed to removeSoftKeyboardObserver when the caller goes away.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so that the first layout pass reports the current state.
            int previousKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                // Example: a root height of 2000 and a visible frame 1200 tall give 800 and a
                // ratio of 0.6, below 0.75, so the keyboard is reported visible with 800. A frame
                // of 1900 gives 100 and a ratio of 0.95, reported as hidden with 0.
                int keyboardHeight = height - displayHeight;
                // Only a change in the raw difference notifies, so repeated layouts at one height
                // stay silent.
                if (previousKeyboardHeight != keyboardHeight) {
                    boolean visible = (double) displayHeight / height < 0.75;
                    if (listener != null)
                        listener.onSoftKeyBoardChange(visible ? keyboardHeight : 0, visible);
                }
                previousKeyboardHeight = keyboardHeight;
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void removeSoftKeyboardObserver(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (activity == null || listener == null) return;
        // removeOnGlobalLayoutListener needs the same instance that observeSoftKeyboard returned.
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}

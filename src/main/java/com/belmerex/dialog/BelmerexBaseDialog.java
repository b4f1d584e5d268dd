/*
 * Wraps one Dialog built at construction: no title, the given view as content, and the window's
 * gravity, width and height taken from the arguments. The width and height may be pixel sizes or
 * LayoutParams constants such as MATCH_PARENT. The show overloads only set how the dialog can be
 * closed before showing it, so each call may change that. A listener given to show stays
 * registered for later shows.
 */
package com.belmerex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以给定视图为内容的对话框：指定对齐方式、宽高和样式
 */
public class BelmerexBaseDialog {

    private final Dialog dialog;

    public BelmerexBaseDialog(Context context, View contentView, int gravity, int width, int height, int style) {
        dialog = new Dialog(context, style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // getWindow may return null; gravity and size then stay as the style sets them.
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
        }
    }

    /**
     * 显示对话框
     *
     * @param cancelable 能否用返回键或点外部关闭
     */
    public void show(boolean cancelable) {
        show(cancelable, cancelable);
    }

    /**
     * @param cancelable             能否用返回键关闭
     * @param canceledOnTouchOutside 能否点外部关闭
     */
    public void show(boolean cancelable, boolean canceledOnTouchOutside) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /**
     * 显示对话框，可关闭时关闭会回调cancelListener
     */
    public void show(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        dialog.setOnCancelListener(cancelListener);
        show(cancelable, cancelable);
    }

    public void dismiss() {
        // Dismisses only a dialog that is showing, so a second call does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }
}

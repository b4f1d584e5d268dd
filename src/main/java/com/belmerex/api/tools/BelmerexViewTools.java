/*
 * Two static helpers rewrite a view's layout params: one sets only width and height, and the other
 * also places the view inside its parent by margins.
 */
package com.belmerex.api.tools;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * 调整控件的大小和位置
 */
public class BelmerexViewTools {

    /**
     * 设置控件的宽高（像素或 MATCH_PARENT / WRAP_CONTENT）
     */
    public static void changeViewFrameSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    /**
     * 把parent中的view摆到rectF所在的区域（相对parent的坐标）
     */
    public static void changeViewFrameSize(ViewGroup parent, View view, RectF rectF) {
        if (parent == null || view == null || rectF == null) {
            return;
        }
        int width = Math.round(rectF.width());
        int height = Math.round(rectF.height());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.width = width;
            mlp.height = height;
        } else {
            // Params of any other kind are replaced, so their other settings are lost; the left
            // and top margins then act as the position, which only takes effect in a parent that
            // applies margins.
            mlp = new ViewGroup.MarginLayoutParams(width, height);
        }
        // Each value is rounded on its own: RectF(10.4, 20.6, 110.4, 70.6) gives width 100, height
        // 50, left 10 and top 21.
        mlp.leftMargin = Math.round(rectF.left);
        mlp.topMargin = Math.round(rectF.top);
        view.setLayoutParams(mlp);
        parent.requestLayout();
    }
}

/*
 * A single static helper that shakes a view sideways and gives it focus.
 */
package com.belmerex.api.tools;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 简单的提示动画
 */
public class AnimUtils {

    /**
     * 左右抖动输入框，提示内容不能为空；同时让它获得焦点
     */
    public static void sharkEditText(Context context, View editText) {
        if (editText == null) {
            return;
        }
        // The offset is 10 dp converted to pixels, so density 2.0 gives 20 px;
        // CycleInterpolator(4) swings the view back and forth four times within the 500 ms.
        float offset = 10 * context.getResources().getDisplayMetrics().density;
        TranslateAnimation shake = new TranslateAnimation(0, offset, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        editText.startAnimation(shake);
        editText.requestFocus();
    }
}

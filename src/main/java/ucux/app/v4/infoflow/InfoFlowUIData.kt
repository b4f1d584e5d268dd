/*
 * Carries the title bar settings, list background color and item view models from the presenter to
 * the fragment.
 */
package ucux.app.v4.infoflow

import android.support.annotation.ColorInt

import ucux.app.v4.infoflow.viewmodel.BaseTempleVM

class InfoFlowUIData(
        var Title: String? = null,  // 标题
        var RightIcon: String? = null,  // 标题按钮图标地址
        var RightAction: String? = null, // 动作: 加载标题按钮动作
        @ColorInt var BackgroundColor: Int, // 列表背景色

        var Items: List<BaseTempleVM>  // 消息列表
)

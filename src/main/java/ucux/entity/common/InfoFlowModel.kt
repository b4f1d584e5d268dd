package ucux.entity.common

import kotlin.jvm.JvmField

/**
 * 信息流处，显示通告，掌通办公等Cell的数据模型
 */
class InfoFlowModel {
    /**
     * 标题
     */
    @JvmField
    var Title: String? = null
    /**
     * 背景颜色
     */
    @JvmField
    var BackColor: String? = null

    /**
     * 标题栏右边图片icon
     */
    @JvmField
    var RightIcon: String? = null

    /**
     * 标题栏右边点击动作，可点可不点.点哪里去？
     */
    @JvmField
    var RightAction: String? = null


    /**
     * 文本列表
     */
    @JvmField
    var Flows: List<String>? = null
}

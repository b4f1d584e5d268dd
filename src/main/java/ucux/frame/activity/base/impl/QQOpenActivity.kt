package ucux.frame.activity.base.impl

import halo.android.integration.qq.impl.QQAction

/**
 * Description: The qq action entrance.
 */
interface QQOpenActivity {

    /**
     * 获取QQ操作授权实体
     */
    val qqAction: QQAction

    /**
     * 是否开启qq登录授权
     *
     * @param enable
     */
    fun setQQOpenEnable(enable: Boolean)
}

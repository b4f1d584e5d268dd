/*
 * Holds start-page data: a service phone number and a list of ads.
 */
package ucux.mdl.common.api.model

import ucux.entity.common.AD

/**
 * 启动页数据
 */
class AppStartApiModel {
    @JvmField
    var ServiceTel: String? = null
    @JvmField
    var ADs: List<AD>? = null
}

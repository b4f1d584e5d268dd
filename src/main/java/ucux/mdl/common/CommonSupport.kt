/*
 * A single access point for the common module. The same CommonApiImpl object serves as both the ad
 * api and the cloud api, and biz is reachable both as a field and through a getter.
 */
package ucux.mdl.common

import ucux.mdl.common.api.ADApi
import ucux.mdl.common.api.CloudApi
import ucux.mdl.common.api.CommonApiImpl
import ucux.mdl.common.biz.CommonBiz
import ucux.mdl.common.biz.CommonBizImpl
import ucux.mdl.common.dao.CommonDao
import ucux.mdl.common.dao.CommonDaoImpl

/**
 * Entry point of the common module: hands out its dao, biz and api implementations.
 */
object CommonSupport {

    @JvmField
    val biz: CommonBiz = CommonBizImpl

    @JvmStatic
    fun getBiz(): CommonBiz = biz

    @JvmStatic
    fun getDao(): CommonDao = CommonDaoImpl

    @JvmStatic
    fun getAdApi(): ADApi = CommonApiImpl

    @JvmStatic
    fun getCloudApi(): CloudApi = CommonApiImpl
}

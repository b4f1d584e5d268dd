/*
 * Exposes the product-flavor settings held by LibApp.instance().pfConfigs as static-style fields,
 * copying each value once when the object is first touched, so LibApp must already hold its config
 * by then. The AppEnv classes read secrets, push credentials and URLs from here rather than from
 * the flavor config.
 */
package ucux.lib.envir

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import ucux.lib.LibApp

object AppConfigs {
    const val DEVICE_TYPE = 3
    @JvmField
    val applicationId = pfConfigs.applicationId
    @JvmField
    val appName = pfConfigs.appName
    @JvmField
    val appNameShort = pfConfigs.appLiteName
    @JvmField
    val appUserCode = LibApp.instance().pfConfigs.appUserCode
    @JvmField
    val appId = pfConfigs.appId
    /**
     * The only mutable field here; it is not read from the flavor config and stays false until
     * something sets it.
     */
    @JvmField
    var isDebuggable = false

    val appSecretDev = pfConfigs.devAppSecret
    val appSecretTest = pfConfigs.testAppSecret
    val appSecretPrd = pfConfigs.prdAppSecret
    /**
     * URI schema
     */
    @JvmStatic
    val schema = pfConfigs.appUriSchema


    /**
     * 信鸽开发环境
     */
    val pushIdDev = pfConfigs.devXGAccessId
    val pushKeyDev = pfConfigs.devXGAccessKey

    /**
     * 信鸽测试环境
     */
    val pushIdTest = pfConfigs.testXGAccessId
    val pushKeyTest = pfConfigs.testXGAccessKey

    /**
     * 信鸽生产环境
     */
    val pushIdPrd = pfConfigs.prdXGAccessId
    val pushKeyPrd = pfConfigs.prdXGAccessKey

    @JvmStatic
    val dirRoot = LibApp.instance().pfConfigs.dirRoot

    val subscribeServiceUrl = pfConfigs.appUrlService

    val helpUrl = pfConfigs.appUrlHelp

    val agreementUrl = pfConfigs.appUrlAgreement

    private val pfConfigs: ProductFlavorConfig
        get() = LibApp.instance().pfConfigs
}

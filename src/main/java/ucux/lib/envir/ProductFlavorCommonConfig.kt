package ucux.lib.envir

/**
 * Per-flavor values that do not change with the environment; environment-specific credentials are
 * in ProductFlavorEnvConfig.
 */
interface ProductFlavorCommonConfig {
    /**
     * APP名称
     */
    val appName: String
    /**
     * APP精简名称
     */
    val appLiteName: String
    /**
     * APP英文名称
     */
    val appEnName: String
    /**
     * APP服务电话
     */
    val appServiceTel: String

    /**
     * URI Schema
     */
    val appUriSchema: String
    /**
     * Schema Host URI Host
     */
    val appUriSchemaUrlPre: String

    /**
     * Root directory name read by AppConfigs.dirRoot.
     */
    val dirRoot: String
    /**
     * 简介地址
     */
    val appIntroductionUrl: String
    /**
     * 通讯录选项菜单
     */
    val appContactBookMenuName: String

    /**
     * 版权信息
     */
    val appCopyRight: String
    /**
     * Browser UA
     */

    val browserUserAgent: String
    /**
     * 用户服务协议
     */
    val appUrlAgreement: String
    /**
     * 帮助网址
     */
    val appUrlHelp: String

    /**
     * 订阅服务
     */
    val appUrlService: String
        get() = "https://lapp.campus-app.example/charge/index.html"

    /**
     * 应用唯一ID
     */
    val applicationId: String
    /**
     * 应用用户代码
     */
    val appUserCode: String
}

package ucux.lib.config

/**
 * App identity, branding and link settings shared by every build environment.
 */
interface PFCommonConfig {
    val appUriSchema : String
    val appUriSchemaUrlPre: String
    /**
     * 用户code
     */
    val appUserCode : String

    /**
     * 应用名称
     */
    val appName: String
    /**
     * 应用别名
     */
    val appLiteName: String
    val appEnName: String
    /**
     * 联系簿菜单栏名称
     */
    val appContactBookMenuName: String

    /**
     * 应用版权信息
     */
    val appCopyRight: String

    /**
     * 客服电话
     */
    val appServiceTel: String

    /**
     * 用户协议url
     */
    val appUrlAgreement: String

    /**
     * 帮助url
     */
    val appUrlHelp: String
    /**
     * 服务协议
     */
    val appUrlService: String get() = "https://lapp.app-vendor.example/charge/index.html"
    /**
     * 应用介绍页面的URL
     */
    val appIntroductionUrl: String

    /**
     * 目录根目录名称
     */
    val dirRoot: String

    /**
     * 获取applicationId (包名)
     */
    val applicationId: String

    /**
     * 浏览器UserAgent
     */
    val browserUserAgent: String

}

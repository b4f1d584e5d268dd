package ucux.lib.envir

/**
 * Each of the three environments has its own secret and push id and key; AppEnv subclasses pick
 * one set by type.
 */
interface ProductFlavorEnvConfig {
    /**
     * APPID
     */
    val appId: Int

    val isRecentPMListPriority: Boolean
    //开发 SECRETKEY
    val devAppSecret: String
    //信鸽开发
    val devXGAccessId: Long
    val devXGAccessKey: String
    /**
     * The push secret keys are not read by AppConfigs or AppEnv.
     */
    val devXGSecretKey: String
    //测试 SECRETKEY
    val testAppSecret: String
    //信鸽测试
    val testXGAccessId: Long
    val testXGAccessKey: String
    val testXGSecretKey: String

    /**
     * 互动课堂APPID
     */
    val appCloudId: String

    /**
     * 微信AppID
     */
    val wxAppId: String
    /**
     * QQ AppID
     */
    val qqAppId: String

    /**
     *
     * 录屏服务APPID and APPKEY
     */
    val screenCastAppId: String
    val screenCastAppKey: String

    //预生产 SECRETKEY
    val prdAppSecret: String
    //信鸽生产
    val prdXGAccessId: Long
    val prdXGAccessKey: String
    val prdXGSecretKey: String

    /**
     * Not tied to an environment, unlike the push credentials above.
     */
    val huaweiPushId: String
    /**
     * 腾讯跟踪分析(mta) key
     */
    val tencentMTAKey: String
}

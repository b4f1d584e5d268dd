/*
 * Settings that change with the build environment: app and cloud ids, WeChat and QQ app ids, and
 * signing secrets and XG push keys in test, production and development sets, plus a Huawei push id
 * and an MTA key.
 */
package ucux.lib.config

interface PFEnvConfig {

    val isRecentPMListPriority : Boolean

    val appId: Int

    val appCloudId : String

    /***
     * 微信AppId
     */
    val wxAppId : String

    /***
     * QQ AppId
     */
    val qqAppId : String

    /****
     * 测试签名
     */
    val testAppSecret : String
    /****
     * 生产签名
     */
    val prdAppSecret : String
    /****
     * 开发签名
     */
    val devAppSecret : String


    val testXGAccessId: Long

    val testXGAccessKey: String

    val testXGSecretKey: String

    val prdXGAccessId: Long

    val prdXGAccessKey: String

    val prdXGSecretKey: String
    /**
     * The development XG set is made up of this id together with devXGAccessKey and devXGSecretKey
     * below.
     */
    val devXGAccessId: Long

    /**
     * 华为推送ID
     */
    val huaweiPushId: String
    val devXGAccessKey: String

    val devXGSecretKey: String

    val tencentMTAKey: String

}

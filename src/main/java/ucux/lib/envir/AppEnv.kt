/*
 * Describes one server environment (API host, database name prefix, credentials and web page URLs)
 * and picks the concrete one to use. newInstance maps an integer type to AppEnvDev, AppEnvTest,
 * AppEnvPrd or AppEnvDef, and a system property can override the requested type. Subclasses supply
 * the abstract values, and constructing any of them reads AppConfigs.appId, so AppConfigs must be
 * usable first.
 */
package ucux.lib.envir

import kotlin.jvm.JvmStatic

import ucux.lib.LibApp

abstract class AppEnv {
    abstract val type: Int
    abstract val desc: String

    abstract val baseUrl: String

    abstract val dbNamePrefix: String
    open val appId = AppConfigs.appId

    abstract val appSecret: String

    //信鸽
    abstract val pushID: Long
    abstract val pushKey: String

    abstract  val correlationUrl:String

    //教学问卷
    abstract val questionnaireUrl: String

    //首页Web页
    abstract val homeWebPageUrl: String

    //订阅号服务地址
    abstract val subscribeServiceUrl: String

    /**
     * [DnsTaskTree]
     * 全班统计页
     */
    abstract  val dnsTaskTreeDetailUrl: String

    /**
     * [DnsTaskTree]
     * 子作业详情页（老师端）
     */
    abstract  val dnsTaskTreeDetailTeacherUrl: String

    /**
     * [DnsTaskTree]
     * 子作业详情页（学生端）
     */
    abstract  val dnsTaskTreeDetailStudentUrl: String

    /**
     * True only for type 2, which AppEnvPrd returns.
     */
    val isPrdEnv: Boolean
        get() = type == 2

    /**
     * Masks appSecret and pushKey with asterisks so that the debug print in newInstance does not
     * expose them.
     */
    override fun toString(): String {
        return "type:" + type + "\n" +
                "desc:" + desc + "\n" +
                "appId:" + appId + "\n" +
                "appSecret:" + "******" + "\n" +
                "baseUrl:" + baseUrl + "\n" +
                "dbNamePrefix:" + dbNamePrefix + "\n" +
                "pushID:" + pushID + "\n" +
                "pushKey:" + "******" + "\n" +
                "questionnaireUrl:" + questionnaireUrl + "\n" +
                "homeWebPageUrl:" + homeWebPageUrl + "\n" +
                "correlationUrl:" + correlationUrl + "\n" +
                "subscribeServiceUrl:" + subscribeServiceUrl + "\n" +
                "dnsTaskTreeDetailUrl:" + dnsTaskTreeDetailUrl + "\n" +
                "dnsTaskTreeDetailTeacherUrl:" + dnsTaskTreeDetailTeacherUrl + "\n" +
                "dnsTaskTreeDetailStudentUrl:" + dnsTaskTreeDetailStudentUrl + "\n"
    }

    companion object {
        @JvmStatic
        val isUxApp: Boolean
            get() = "UCUX.APP".equals(AppConfigs.applicationId, ignoreCase = true)

        /**
         * System property that, when set, overrides the environment type asked for (e.g. 3 with
         * AppEnvDef.KEY_BASE_URL to point the app at another host).
         */
        const val KEY_ENV_TYPE = "ucux.env.type"

        @JvmStatic
        fun newInstance(type: Int): AppEnv {
            // A property value that is not an integer is ignored: with "abc" set, newInstance(1)
            // still builds AppEnvTest, while "2" would build AppEnvPrd whatever type was passed.
            val envType = System.getProperty(KEY_ENV_TYPE)?.toIntOrNull() ?: type
            // Any unknown value, such as 7 or -1, falls back to production.
            val env: AppEnv = when (envType) {
                0 -> AppEnvDev()
                1 -> AppEnvTest()
                2 -> AppEnvPrd()
                3 -> AppEnvDef()
                else -> AppEnvPrd()
            }
            if (LibApp.instance().isDebuggable())
                println(env)
            return env
        }
    }
}

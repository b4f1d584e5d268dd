/*
 * Test environment, left open so that AppEnvDef can extend it and inherit every test URL and
 * credential while replacing the host, type, description and database prefix. Its URLs live in
 * companion constants, which can be read without building an instance.
 */
package ucux.lib.envir

open class AppEnvTest  : AppEnv() {
    override val type: Int = 1
    override val desc: String = "(测试版)"
    /**
     * AppEnvDef overrides this with a mutable host, so reading baseUrl through an AppEnvDef
     * returns that host, not URL_HOST.
     */
    override val baseUrl = URL_HOST
    override val dbNamePrefix: String = "ux_db_test_"
    override val correlationUrl: String = "http://h5.test.campus-app.example/Correlation"
    override val questionnaireUrl: String = URL_QUESTIONNAIRE
    override val homeWebPageUrl: String = URL_HOME_WEBPAGE
    override val dnsTaskTreeDetailUrl: String = URL_DNS_TASKTREE_DETAIL
    override val dnsTaskTreeDetailTeacherUrl: String = URL_DNS_TASKTREE_SUBTASK_DETAIL_TEAC
    override val dnsTaskTreeDetailStudentUrl: String = URL_DNS_TASKTREE_SUBTASK_DETAIL_STU
    override val subscribeServiceUrl: String = URL_SUBSCRIBE_SERVICE_TEST
    override val appSecret: String
        get() = AppConfigs.appSecretTest
    override val pushID: Long
        get() = AppConfigs.pushIdTest
    override val pushKey: String
        get() = AppConfigs.pushKeyTest

    /**
     * These are compile-time constants; AppEnvDev repeats the same strings as literals, so a
     * change here does not reach it.
     */
    companion object {
        const val URL_HOST = "https://apitest.campus-app.example"
        const val URL_QUESTIONNAIRE =
            "http://hd.test.campus-app.example/acmobile/ActiveCenter/CampusCircle/index.html?contentjscall=GetVote"
        const val URL_HOME_WEBPAGE = "https://h5test.campus-app.example/homewebpages"
        const val URL_DNS_TASKTREE_DETAIL = "http://h.test.campus-app.example/Klb/task-tree/task-detail?gid={gid}&taskid={taskid}"
        const val URL_DNS_TASKTREE_SUBTASK_DETAIL_TEAC = "http://h.test.campus-app.example/Klb/task-tree/task-id?tasknoid={tasknoid}&mtype={mtype}&gid={gid}"
        const val URL_DNS_TASKTREE_SUBTASK_DETAIL_STU = "http://h.test.campus-app.example/Klb/task-tree/task-stu-id?tasknoid={tasknoid}&mtype={mtype}"
        const val URL_SUBSCRIBE_SERVICE_TEST = "https://lapp.test.campus-app.example/charge/index.html"
    }
}

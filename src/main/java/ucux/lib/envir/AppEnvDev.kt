/*
 * Development environment with its own API host, correlation page and database prefix, while every
 * other web page URL matches the AppEnvTest constants.
 */
package ucux.lib.envir

class AppEnvDev  : AppEnv() {
    override val type: Int = 0
    override val desc: String = "(开发版)"
    override val baseUrl: String = "http://apidev.campus-app.example"
    override val dbNamePrefix: String = "ux_db_dev_"
    override val correlationUrl: String = "http://h5.dev.campus-app.example/Correlation"
    override val questionnaireUrl: String =
        "http://hd.test.campus-app.example/acmobile/ActiveCenter/CampusCircle/index.html?contentjscall=GetVote"
    override val homeWebPageUrl: String = "https://h5test.campus-app.example/homewebpages"
    override val subscribeServiceUrl: String = "https://lapp.test.campus-app.example/charge/index.html"

    /**
     * The braces, such as {gid} and {taskid}, are placeholders; nothing in these classes fills
     * them.
     */
    override val dnsTaskTreeDetailUrl: String = "http://h.test.campus-app.example/Klb/task-tree/task-detail?gid={gid}&taskid={taskid}"
    override val dnsTaskTreeDetailTeacherUrl: String = "http://h.test.campus-app.example/Klb/task-tree/task-id?tasknoid={tasknoid}&mtype={mtype}&gid={gid}"
    override val dnsTaskTreeDetailStudentUrl: String = "http://h.test.campus-app.example/Klb/task-tree/task-stu-id?tasknoid={tasknoid}&mtype={mtype}"

    /**
     * Credentials are getters, not stored fields, so each read goes to AppConfigs, whose values
     * were fixed when it was first loaded.
     */
    override val appSecret: String
        get() = AppConfigs.appSecretDev
    override val pushID: Long
        get() = AppConfigs.pushIdDev
    override val pushKey: String
        get() = AppConfigs.pushKeyDev
}

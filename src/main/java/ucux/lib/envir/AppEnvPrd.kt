/*
 * Production environment, also chosen by AppEnv.newInstance for any unrecognised type; its type of
 * 2 is what makes isPrdEnv true.
 */
package ucux.lib.envir

class AppEnvPrd  : AppEnv() {
    override val type: Int = 2
    override val desc: String = ""
    override val baseUrl: String = "https://api.campus-app.example"
    /**
     * Differs from the dev, test and custom prefixes.
     */
    override val dbNamePrefix: String = "ux_db_pre_"
    override val questionnaireUrl: String =
        "https://hd.campus-app.example/acmobile/ActiveCenter/CampusCircle/index.html?contentjscall=GetVote"
    override val homeWebPageUrl: String = "https://h5.campus-app.example/homewebpages"
    override val correlationUrl: String = "https://h5.campus-app.example/Correlation"

    override val dnsTaskTreeDetailUrl: String = "https://h.campus-app.example/Klb/task-tree/task-detail?gid={gid}&taskid={taskid}"
    override val dnsTaskTreeDetailTeacherUrl: String = "https://h.campus-app.example/Klb/task-tree/task-id?tasknoid={tasknoid}&mtype={mtype}&gid={gid}"
    override val dnsTaskTreeDetailStudentUrl: String = "https://h.campus-app.example/Klb/task-tree/task-stu-id?tasknoid={tasknoid}&mtype={mtype}"

    override val appSecret: String
        get() = AppConfigs.appSecretPrd
    override val pushID: Long
        get() = AppConfigs.pushIdPrd
    override val pushKey: String
        get() = AppConfigs.pushKeyPrd
    /**
     * Unlike the other environments, the subscription page is not fixed here but comes from the
     * flavor config through AppConfigs, where ProductFlavorCommonConfig supplies a default that a
     * flavor may override.
     */
    override val subscribeServiceUrl: String
        get() = AppConfigs.subscribeServiceUrl
}

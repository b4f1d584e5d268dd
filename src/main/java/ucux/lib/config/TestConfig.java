/*
 * Test environment values under the same field names as PrdConfig. Some test page URLs use plain
 * http where production uses https.
 */
package ucux.lib.config;

public class TestConfig extends EnvConfig {

    //数据库连接前缀
    public static final String DB_NAME_PRE = "ux_db_test_";
    //问卷调查
    public static final String QUESTIONNAIRE_URL = "http://hd.test.school-app.example/acmobile/ActiveCenter/AppCircle/index.html?contentjscall=GetVote";

    //首页网页版入口
    public static final String HOMEWEBPAGES_URL = "https://h5test.school-app.example/homewebpages";

    public static final String WEB_SITE = "https://apitest.school-app.example";

    /* tasktree 域名 -- START */
    //老师任务详情入口地址
    public static final String DNS_TASKTREE_DETAIL_URL = "http://h.test.school-app.example/Klb/task-tree/task-detail?gid={gid}&taskid={taskid}";

    //跟踪任务详情入口地址
    public static final String DNS_TASKTREE_SUBTASK_DETAIL_URL_TEAC = "http://h.test.school-app.example/Klb/task-tree/task-id?tasknoid={tasknoid}&mtype={mtype}&gid={gid}";

    //学生、家长任务详情入口
    public static final String DNS_TASKTREE_SUBTASK_DETAIL_URL_STU = "http://h.test.school-app.example/Klb/task-tree/task-stu-id?tasknoid={tasknoid}&mtype={mtype}";
    /* tasktree 域名 -- END */

}

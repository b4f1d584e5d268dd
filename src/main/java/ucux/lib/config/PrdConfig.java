/*
 * Production environment values: database name prefix, API site, and page URLs for the
 * questionnaire, web home page and task tree.
 */
package ucux.lib.config;

public class PrdConfig extends EnvConfig {

    //数据库连接前缀
    public static final String DB_NAME_PRE = "ux_db_pre_";

    //问卷调查
    public static final String QUESTIONNAIRE_URL = "https://hd.school-app.example/acmobile/ActiveCenter/AppCircle/index.html?contentjscall=GetVote";

    //首页网页版入口
    public static final String HOMEWEBPAGES_URL = "https://h5.school-app.example/homewebpages";

    public static final String WEB_SITE = "https://api.school-app.example";

    /* tasktree 域名 -- START */
    //老师任务详情入口地址
    public static final String DNS_TASKTREE_DETAIL_URL = "https://h.school-app.example/Klb/task-tree/task-detail?gid={gid}&taskid={taskid}";

    //跟踪任务详情入口地址
    public static final String DNS_TASKTREE_SUBTASK_DETAIL_URL_TEAC = "https://h.school-app.example/Klb/task-tree/task-id?tasknoid={tasknoid}&mtype={mtype}&gid={gid}";

    //学生、家长任务详情入口
    public static final String DNS_TASKTREE_SUBTASK_DETAIL_URL_STU = "https://h.school-app.example/Klb/task-tree/task-stu-id?tasknoid={tasknoid}&mtype={mtype}";
    /* tasktree 域名 -- END */

}

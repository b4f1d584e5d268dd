/*
 * Development environment values: database name prefix and API site, on top of the shared
 * EnvConfig paths.
 */
package ucux.lib.config;

public class DevConfig extends EnvConfig {
    //研发环境数据库连接前缀
    public static final String DB_NAME_PRE = "ux_db_dev_";
    //研发站点
    public static final String WEB_SITE = "http://apidev.school-app.example";

}

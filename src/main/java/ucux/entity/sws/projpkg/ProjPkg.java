/*
 * Summary of one project package: ID, name, subject and grade names, update date and picture.
 */
package ucux.entity.sws.projpkg;

import java.util.Date;

public class ProjPkg {
    public long ProjPkgID;
    public String ProjPkgName;
    public String SubjectName;
    public String PopGradeName;
    public Date Date;//更新时间
    public String Pic;//贴图
}

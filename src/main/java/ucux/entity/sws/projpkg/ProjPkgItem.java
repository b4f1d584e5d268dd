package ucux.entity.sws.projpkg;

/*
 * 项目包项
 */
public class ProjPkgItem {
    /**
     * ResType and Duration describe the referenced resource.
     */
    public long ProjPkgItemID;//项目项id
    public long ResID; //资源id,可能是文档,视频,微课
    public int ResType;//资源类型
    public int Duration;//时长
    public String ResName;//资源名称
    public String Pic;//资源图片
}

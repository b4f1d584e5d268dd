package ucux.entity.sws.pre;

/**
 * ResRefID, not ResID, is the key used to look up resource details.
 */
public class PrePkgItem {
    public long PrePkgItemID;//预习资源项id
    public long ResID;//资源ID
    public int ResType;//资源类型,见ResourceShape
    public long ResRefID;//资源id,用于查询资源详情
    public String ResName;//资源名称
    public String Pic;//图片
    public String Flag;//资源转码标识
    public String Format;//文件格式,如:doc,ppt
}

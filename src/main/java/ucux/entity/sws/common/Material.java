package ucux.entity.sws.common;

import java.util.Date;

/**
 * Summary of one resource; ResType takes ResourceShape values.
 */
public class Material {
    public long ResID;//资源id
    public String Name;//名称
    public String Pic;//贴图
    public int ResType;//类型,见ResourceShape
    public long ResRefID;
    public String Format;//文件格式,如:doc
    public String Size;//文件大小,可为空
    public Date Date;
}

package ucux.entity.sws.meta;

import java.util.List;

import ucux.entity.sws.common.Knowledge;

/**
 * One micro lesson with its display flags and knowledge tags.
 */
public class MetaDetl {
    public long MetaID;//id
    public long Duration;//时长
    public String MetaName;//名称
    public String Pic;//贴图,为空不显示
    public String Desc;//描述
    public boolean IsOpen;
    public boolean IsOnline;
    public boolean IsShow;
    public long SubjectID;
    public String SubjectName;//学科名称
    /**
     * Zero means no grade is set.
     */
    public long PopGradeID;//年级id,可为0
    public String PopGradeName;//年级名称
    public String ResExtJson;//资源json
    public List<Knowledge> Knowledges;//标签
    public String ResKey;//资源key
}

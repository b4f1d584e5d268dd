package ucux.live.bean.temp;

import java.util.List;

/**
 * 创建课程MODEL
 */
public class CourseSave {
    public long CourseID;//课程ID
    public String Title;//标题
    public String Pic;//图片
    public String PicLocalPath;//图片本地地址--编辑时不填
    public String Desc;//描述
    public double Price;//价格
    public int ST;//状态
    public int Type;//课程类型(0=点播、1=直播)
    public List<CourseCtgTag> Tags;//课程标签
    public List<CourseSectionSave> Sections;//课程节
    public List<CourseExtTag> ExtTags;//课程扩展标签
    public String RejectMsg;
}

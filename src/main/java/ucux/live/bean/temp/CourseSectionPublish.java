/*
 * Live push settings for one section, built by CourseBiz.sectionToPublish from a CourseSection.
 */
package ucux.live.bean.temp;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 课程节直播信息
 */
public class CourseSectionPublish implements Serializable {
    public String PublishUrl;//推送流地址
    public String ChatRoomID;//聊天室ID
    public int ChatST;//聊天状态
    public long SectionID;//节ID
    /**
     * Excluded from fastjson in both directions, so Title exists only on the local object.
     */
    @JSONField(serialize = false, deserialize = false)
    public String Title;//节标题
}

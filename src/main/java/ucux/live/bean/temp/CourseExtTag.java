/*
 * Course tag that adds an extension type and the ID of the related extension record.
 */
package ucux.live.bean.temp;

import java.io.Serializable;

/**
 * 课程扩展标签
 */
public class CourseExtTag extends CourseCtgTag implements Serializable {
    public int PropType;//标签扩展类型(1=满减、2=折扣)
    public long PropID;//标签扩展关系ID(PropType=1时对应的值为满减ID,否则为0)
}

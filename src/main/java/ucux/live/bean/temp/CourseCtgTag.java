/*
 * Serializable basic course tag that carries only a tag ID and its display name.
 */
package ucux.live.bean.temp;

import java.io.Serializable;

/**
 * 课程基本标签
 */
public class CourseCtgTag implements Serializable {
    private static final long serialVersionUID = -547514661906577359L;
    public long TagID;//标签ID
    public String Name;//标签名称
}

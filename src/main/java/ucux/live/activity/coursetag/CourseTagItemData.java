/*
 * Pairs one parent course tag with the list of its child tags.
 */
package ucux.live.activity.coursetag;

import java.util.List;

import ucux.live.bean.CourseTag;

public class CourseTagItemData {
    public CourseTag parent;
    public List<CourseTag> children;
}

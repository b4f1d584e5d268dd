/*
 * Adds the course's attached knowledge points to the course summary.
 */
package ucux.entity.sws.course;

import java.util.List;

import ucux.entity.sws.common.Knowledge;

public class SwsCourseEditDetl extends SwsCourse {
    public List<Knowledge> Knowledges;
}

/*
 * Broadcasts course changes on the default event bus, each under a fixed string tag that
 * subscribers register for.
 */
package ucux.live.manager;

import org.simple.eventbus.EventBus;

import ucux.live.bean.temp.CourseSave;

public class LiveEvent {

    public static final String COURSE_INFO_CHANGED = "COURSE_INFO_CHANGED";
    public static final String COURSE_DETAIL_CHANGED = "COURSE_DETAIL_CHANGED";
    public static final String COURSE_SUBSCRIBE_CHANGED = "COURSE_SUBSCRIBE_CHANGED";

    public static void postCourseInfoChanged(CourseSave course){
        EventBus.getDefault().post(course, COURSE_INFO_CHANGED);
    }

    public static void postCourseDetailChanged(){
        // The payload 1 carries no data; the tag alone identifies the change, as with the
        // subscribe notice below.
        EventBus.getDefault().post(1, COURSE_DETAIL_CHANGED);
    }

    public static void postCourseSubscribeChanged(){
        EventBus.getDefault().post(1, COURSE_SUBSCRIBE_CHANGED);
    }

}

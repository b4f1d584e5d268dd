/*
 * Home page payload: live courses, recommended replay and booking courses, and ads.
 */
package ucux.live.bean;

import java.util.List;

import ucux.entity.common.AD;

/**
 * 首页数据
 */
public class HomePageData {
    public List<CourseDisplay> HotCourses;//直播
    public List<CourseDisplay> RecommendCourses;//回看和预约
    public List<AD> ADs;//广告
}

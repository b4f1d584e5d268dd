/*
 * Preview bundle of a course's edit detail, its list of items and an ownership flag.
 */
package ucux.mdl.belmerex.viewmodel.course;

import java.util.List;

import ucux.entity.sws.course.SwsCourseEditDetl;

/**
 * 课程组合-预览页面
 */
public class SwsCourseViewDetlVM {
    /**
     * 组合明细
     */
    public SwsCourseEditDetl CourseEditDetl;
    /*
    作品列表
     */
    public List<SwsCourseItemVM> CourseItems;
    public boolean IsOwner;
}

/*
 * Course detail record with lecturer, summary and chapter-count text. Units holds
 * CourseUnitDetailApiModel entries, and each entry holds its own Chapters, forming a
 * course-unit-chapter tree.
 */
package ucux.mdl.ygxy.model

import kotlin.jvm.JvmField

/**
 * *
 * 课程详情
 */
class CourseDetailApiModel {

    /**
     * Title : 标题通用1
     * Summary : 这里填写内训课程的说明文字，要求显示全部文字，用不定长文档记录，描述要全面，为内训前端课程介绍上显示，显示的时候可以用&lt;p&gt;标记进行分段，以提升阅读体验
     * ChapterCnts : 10课时
     * CourseID : 2
     * IsUserLearn : False
     */

    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    @JvmField var Summary: String? = null
    @JvmField var LecturerPic: String? = null
    @JvmField var LecturerName: String? = null
    @JvmField var LecturerTitle: String? = null
    @JvmField var LecturerDesc: String? = null
    @JvmField var ChapterCnts: String? = null
    @JvmField var CourseID: Long = 0
    @JvmField var IsUserLearn: Boolean = false
    /**
     * This starts null and stays null unless set, so check it before walking the tree.
     */
    @JvmField var Units: List<CourseUnitDetailApiModel>? = null
}

/*
 * One unit of CourseDetailApiModel.Units, holding that unit's chapter records in Chapters;
 * Chapters stays null unless set.
 */
package ucux.mdl.ygxy.model

import kotlin.jvm.JvmField

/**
 * *
 * 课程，单元，章节实体类
 */
class CourseUnitDetailApiModel {

    /**
     * UnitID : 952
     * SNO : 0
     * Title : 单元标题1
     */

    @JvmField var UnitID: Long = 0
    @JvmField var SNO: Int = 0
    @JvmField var Title: String? = null
    @JvmField var Chapters: List<CourseChapterDetailApiModel>? = null
}

/*
 * Enterprise growth plan summary with overall progress and its per-course CourseRate2 entries.
 */
package ucux.mdl.ygxy.model

import kotlin.jvm.JvmField

/**
 * *
 * 企业成长
 */
class EnterpriseGrow {

    /**
     * Thumb : 里头资源
     * Title : 校企集团培训计划
     * Rate : 0
     * CompleteRate : 50
     */

    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    /**
     * Numeric rate, while CompleteRate is kept as text.
     */
    @JvmField var Rate: Int = 0
    @JvmField var CompleteRate: String? = null
    @JvmField var Courses: List<CourseRate2>? = null
}

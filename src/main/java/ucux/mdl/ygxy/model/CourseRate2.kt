/*
 * Growth-list entry for one course, listed under EnterpriseGrow.Courses.
 */
package ucux.mdl.ygxy.model

import kotlin.jvm.JvmField

/**
 * *
 * 企业成长
 */
class CourseRate2 {

    /**
     * Title : 系列标题1
     * CompleteRate : 成长值50
     * CourseID : 1
     * Action : {"Type":0,"ResID":"1","Params":null,"Data":null}
     */

    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    @JvmField var CompleteRate: String? = null
    @JvmField var CourseID: Long = 0
    /**
     * As the sample above shows, this holds JSON text with Type and ResID.
     */
    @JvmField var Action: String? = null
}

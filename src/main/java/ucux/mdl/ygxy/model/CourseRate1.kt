package ucux.mdl.ygxy.model

import kotlin.jvm.JvmField

/**
 * *
 * 课程进度
 */
class CourseRate1 {

    /**
     * Title : 系列标题1
     * Rate : 10
     * CompleteRate : 1/20
     * TotalCnts : /20单课程
     * CompleteCnts : 1/20课程已完成
     * CourseID : 1
     * Action : {"Type":0,"ResID":"1","Params":null,"Data":null}
     */

    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    /**
     * Rate is an integer; the sample gives 10, while CompleteRate holds the text "1/20".
     */
    @JvmField var Rate: Int = 0
    @JvmField var CompleteRate: String? = null
    @JvmField var TotalCnts: String? = null
    @JvmField var CompleteCnts: String? = null
    @JvmField var CourseID: Long = 0
    /**
     * Action holds a JSON object encoded as a string, as in the sample, not a nested object.
     */
    @JvmField var Action: String? = null
}

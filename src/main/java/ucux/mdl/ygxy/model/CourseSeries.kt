/*
 * Summary card for a course series; Hours and Cnts are display strings, not numbers.
 */
package ucux.mdl.ygxy.model

import kotlin.jvm.JvmField

class CourseSeries {
    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    @JvmField var SubTitle: String? = null
    @JvmField var Desc: String? = null
    @JvmField var Hours: String? = null
    @JvmField var Cnts: String? = null
}

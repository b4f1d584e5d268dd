/*
 * One course list entry as public JVM fields; CourseAdapter resolves its Action when tapped.
 */
package ucux.mdl.ygxy.model

import kotlin.jvm.JvmField

class Course {
   @JvmField var Action: String? = null
   @JvmField var Thumb: String? = null
   @JvmField var Title: String? = null
   @JvmField var SubTitle: String? = null
   @JvmField var Desc: String? = null
   @JvmField var CourseID: Long = 0
}

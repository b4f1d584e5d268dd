/*
 * Series detail header; each SubSeries entry groups InfoFlowVItem2 items, and the counts are
 * display strings.
 */
package ucux.mdl.ygxy.model

import kotlin.jvm.JvmField

class CourseSeriesDetail {

    @JvmField var Title: String? = null
    @JvmField var SubTitle: String? = null
    @JvmField var ChapterCnts: String? = null
    @JvmField var CourseCnts: String? = null
    @JvmField var SubSeries: List<CourseSubSeriesDetail>? = null
}

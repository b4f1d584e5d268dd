/*
 * One titled sub-series that groups InfoFlowVItem2 course items. Width and Height are plain ints
 * read from the data and default to zero.
 */
package ucux.mdl.ygxy.model

import kotlin.jvm.JvmField

import ucux.app.v4.infoflow.template.InfoFlowVItem2

class CourseSubSeriesDetail {
    /**
     * Title :
     * Width : -1
     * Height : -2
     * Courses : []
     */

    @JvmField var Title: String? = null
    @JvmField var Width: Int = 0
    @JvmField var Height: Int = 0
    @JvmField var Courses: List<InfoFlowVItem2>? = null
}

/*
 * Course unit catalogue entry holding its detail model plus a mutable expanded flag, collapsed by
 * default.
 */
package ucux.app.v4.infoflow.course

import ucux.mdl.ygxy.model.CourseUnitDetailApiModel

class CourseUnitData(id: Long, content: String, override val data: CourseUnitDetailApiModel, var isExpand: Boolean = false)
    : CourseCatalogueData<CourseUnitDetailApiModel>(id, 1, content, data) {
}

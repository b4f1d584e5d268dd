/*
 * A chapter row in the catalogue, holding its zero-based display index and its owning unit's id.
 */
package ucux.app.v4.infoflow.course

import ucux.mdl.ygxy.model.CourseChapterDetailApiModel

class CourseChapterData( val index: Int,val unitId: Long, id: Long, content: String, override val data: CourseChapterDetailApiModel) : CourseCatalogueData(id, ITEM_TYPE_CHAPTER, content,data) {

}

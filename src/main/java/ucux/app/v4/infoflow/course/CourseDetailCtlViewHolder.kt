/*
 * These row type values are stored in CourseCatalogueData.type and used as recycler view types.
 */
package ucux.app.v4.infoflow.course

const val COURSE_DETAIL_CTL_UNIT = 1
const val COURSE_DETAIL_CTL_CHAPTER = 2

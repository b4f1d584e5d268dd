/*
 * One catalogue row: the display text, a row type that matches the type constants, and the model
 * it came from.
 */
package ucux.app.v4.infoflow.course

class CourseCatalogueData(
        val content: String,
        val type: Int,//1->unit 2->chapter
        val data: Any
)

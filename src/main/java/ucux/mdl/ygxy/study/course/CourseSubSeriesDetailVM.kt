/*
 * Adapts a CourseSubSeriesDetail to ThumbTextVTemplate2VM by wrapping each course in an
 * InfoFlowVItem2VMShell and copying width, height and title from the model.
 */
package ucux.mdl.ygxy.study.course

import ucux.app.v4.infoflow.viewmodel.InfoFlowVItem2VM
import ucux.app.v4.infoflow.viewmodel.InfoFlowVItem2VMShell
import ucux.app.v4.infoflow.viewmodel.ThumbTextVTemplate2VM
import ucux.mdl.ygxy.model.CourseSubSeriesDetail

class CourseSubSeriesDetailVM(val data: CourseSubSeriesDetail) : ThumbTextVTemplate2VM {
    /**
     * Null when the model has no course list, and mapped only once at construction, unlike
     * vmTitle, which reads data.Title on every access.
     */
    override val vmItems: List<InfoFlowVItem2VM>? = data.Courses?.map { InfoFlowVItem2VMShell(it) }
    override val vmRatioWidth: Int = data.Width
    override val vmRatioHeight: Int = data.Height
    override val vmTemplateType: Int = 10
    override val vmTitle: String?
        get() = data.Title
    override var vmSubTitle: String? = null
        private set
    override var vmAction: String? = null
        private set
}

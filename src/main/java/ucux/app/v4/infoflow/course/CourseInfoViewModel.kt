/*
 * Kept per activity by ViewModelProviders, so it survives rotation. The detail is stored through
 * setCourseDetailApiMode and read when study starts; onStartStudyEvent carries no data, and any
 * value set on it means start.
 */
package ucux.app.v4.infoflow.course

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import ucux.core.ui.base.BaseMultiStateViewModel
import ucux.mdl.ygxy.model.CourseDetailApiModel

/**
 * Shared by [CourseInfoActivity] and its fragments: holds the loaded course detail and carries the
 * start-study request from the detail page to the activity.
 */
class CourseInfoViewModel(application: Application) : BaseMultiStateViewModel(application) {

    var courseDetailApiModel: CourseDetailApiModel? = null
        private set

    val onStartStudyEvent = MutableLiveData<Any>()

    fun setCourseDetailApiMode(data: CourseDetailApiModel) {
        courseDetailApiModel = data
    }
}

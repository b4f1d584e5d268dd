/*
 * Puts the detail fragment into the content area on first creation only, then listens on the
 * shared CourseInfoViewModel for start requests. Each request takes the first playable chapter
 * from the stored course detail and swaps in the player fragment on the back stack, so Back
 * returns to the detail. Failures, including a course with no chapter, go to the app's exception
 * alert.
 */
package ucux.app.v4.infoflow.course

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle

import ucux.core.app.CoreApp
import ucux.frame.activity.base.BaseActivityWithSkin

/**
 * Course page: shows [CourseDetailFragment]; the start button of the detail (posted to
 * [CourseInfoViewModel.onStartStudyEvent]) opens the player on the first chapter of the course.
 */
class CourseInfoActivity : BaseActivityWithSkin() {
    companion object {
        private const val EXTRA_DATA = "extra_data"

        @JvmStatic
        fun newIntent(ctx: Context, courseId: Long): Intent {
            // The course id goes under EXTRA_DATA; onCreate reads 0 if it is missing.
            return Intent(ctx, CourseInfoActivity::class.java).putExtra(EXTRA_DATA, courseId)
        }
    }

    private val viewModel: CourseInfoViewModel by lazy {
        ViewModelProviders.of(this).get(CourseInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            val courseId = intent.getLongExtra(EXTRA_DATA, 0L)
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, CourseDetailFragment.newInstance(courseId))
                    .commit()
        }
        // The ViewModel outlives rotation, and LiveData hands its current value to a new observer,
        // so without this skip an old start event would open the player again after rotation.
        var skipRetainedEvent = viewModel.onStartStudyEvent.value != null
        viewModel.onStartStudyEvent.observe(this, Observer {
            if (skipRetainedEvent) {
                skipRetainedEvent = false
                return@Observer
            }
            try {
                startStudy()
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(this, e)
            }
        })
    }

    private fun startStudy() {
        // Units play in SNO order, chapters in server order, as the catalogue lists them.
        val chapter = viewModel.courseDetailApiModel?.Units
                ?.sortedBy { it.SNO }
                ?.firstOrNull { it.Chapters.orEmpty().isNotEmpty() }
                ?.Chapters?.first()
                ?: throw IllegalStateException("课程暂无可学习的章节")
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CourseStudyPlayerFragment.newInstance(chapter))
                .addToBackStack(null)
                .commit()
    }
}

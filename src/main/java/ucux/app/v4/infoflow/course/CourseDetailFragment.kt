/*
 * Shows a course detail screen with a cover, a summary, a unit and chapter catalogue, and lecturer
 * info. newInstance stores the course id in the arguments. initViews wires up the views, observes
 * the view model's result event and then calls initRequest with that id. Each result is drawn by
 * renderCourseDetail, which also passes the model to the activity-level CourseInfoViewModel.
 * onClick finishes the activity or posts a start-study event.
 */
package ucux.app.v4.infoflow.course

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import halo.android.pig.ui.multistate.PigMultiState
import halo.common.util.orDefault

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.app.screenWidth
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.core.ui.base.BaseMultiStateFragment
import ucux.mdl.common.widget.applyScale16To9ByWidthLayoutParams
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.CourseDetailApiModel

class CourseDetailFragment : BaseMultiStateFragment<CourseDetailViewModel>(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance(courseId: Long): CourseDetailFragment {
            return CourseDetailFragment().apply {
                this.arguments = Bundle().apply {
                    putLong("extra_data", courseId)
                }
            }
        }

        @JvmStatic
        fun newIntent(ctx: Context, courseId: Long): Intent {
            // This returns an intent for CourseInfoActivity, not for this fragment.
            return CourseInfoActivity.newIntent(ctx, courseId)
        }
    }

    /**
     * A null arguments Bundle falls back to orDefault(), and a Bundle without the key gives 0 from
     * getLong.
     */
    private val courseId: Long by lazy {
        arguments?.getLong("extra_data").orDefault()
    }

    /**
     * requireContext throws if the fragment is not attached, so first use must come after attach.
     */
    private val catalogueAdapter: CDCtlAdapter by lazy {
        CDCtlAdapter(requireContext())
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_course_detail_fragment, container, false)
    }

    /**
     * The model is fetched again through getActivityViewModel on every access and is never cached.
     */
    private val activityViewModel: CourseInfoViewModel
        get() = getActivityViewModel(CourseInfoViewModel::class.java)

    /**
     * It is set in initViews, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var multiStateView: PigMultiState

    override fun getMultiStateView(): PigMultiState = multiStateView

    override fun initViews(view: View) {
        multiStateView = view.findViewById(com.coinsight.hxw.R.id.multiStateView)

        view.findViewById<View>(R.id.fake_status_bar).setBackgroundResource(R.color.transparent)
        view.findViewById<View>(ucux.bl.R.id.navBar).setBackgroundResource(R.color.transparent)
        view.findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)

        view.findViewById<View>(R.id.startBtn).setOnClickListener(this)

        val catalogueRecycler = view.findViewById<RecyclerView>(R.id.catalogueRecycler).apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = catalogueAdapter
        }

        // Results are ignored while there is no context. A null result fails at !!, and that
        // failure goes to alertException together with any render error.
        viewModel.onDataResultEvent.observe(this, Observer {
            context?.apply {
                try {
                    this@CourseDetailFragment.renderCourseDetail(it!!)
                } catch (e: Exception) {
                    CoreApp.instance().funcDelegate.alertException(this, e)
                }
            }
        })

        viewModel.initRequest(courseId)
    }

    private fun renderCourseDetail(data: CourseDetailApiModel) {
        // The model is stored before the view is touched, so it is kept even when view is null and
        // the rest is skipped.
        activityViewModel.setCourseDetailApiMode(data)
        view?.apply {
            findViewById<ImageView>(R.id.coverImage).apply {
                this.applyScale16To9ByWidthLayoutParams(screenWidth)
                loadImageUrl(data.Thumb, Ygxy.imagePlaceholder)
            }

            findViewById<TextView>(R.id.abstractCount).apply {
                text = data.ChapterCnts
            }

            findViewById<TextView>(R.id.abstractTitle).apply {
                text = data.Title
            }

            findViewById<TextView>(R.id.abstractDesc).apply {
                text = data.Summary
            }

            // Units are sorted by SNO and each unit is followed by its chapters in their given
            // order. Units A (SNO 2, chapter a1) and B (SNO 1, chapters b1, b2) give B, b1, b2, A,
            // a1. Null Units leaves the list empty, and missing titles become "".
            val catalogueList = ArrayList<CourseCatalogueData>()
            data.Units?.sortedBy { it.SNO }?.forEach {
                catalogueList.add(CourseCatalogueData(it.Title.orEmpty(), COURSE_DETAIL_CTL_UNIT, it))
                it.Chapters?.let { chapterList ->
                    if (chapterList.isNotEmpty()) {
                        chapterList.forEach { chapters ->
                            catalogueList.add(CourseCatalogueData(chapters.Title.orEmpty(), COURSE_DETAIL_CTL_CHAPTER, chapters))
                        }
                    }
                }

            }
            catalogueAdapter.replaceAll(catalogueList)

            findViewById<ImageView>(R.id.teacherHead).apply {
                loadImageUrl(data.LecturerPic, Ygxy.avatarPlaceholder)
            }

            findViewById<TextView>(R.id.teacherName).apply {
                text = data.LecturerName
            }

            findViewById<TextView>(R.id.teacherSub).apply {
                text = data.LecturerTitle
            }

            findViewById<TextView>(R.id.teacherDesc).apply {
                text = data.LecturerDesc
            }
        }
    }

    /**
     * This does nothing while the fragment has no context, and failures go to alertException.
     */
    override fun onClick(v: View) {
        context?.apply {
            try {
                when (v.id) {
                    ucux.bl.R.id.navBack -> activity?.finish()
                    // postValue delivers a fresh Any() to observers later on the main thread.
                    R.id.startBtn -> activityViewModel.onStartStudyEvent.postValue(Any())
                }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(this, e)
            }

        }
    }
}

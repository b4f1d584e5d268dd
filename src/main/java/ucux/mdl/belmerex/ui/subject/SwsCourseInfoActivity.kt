/*
 * Shows the details of one course, whose id comes from the "id" query parameter of the launching
 * Intent's data URI. The course is loaded through SwsCourseInfoPresenter, and the results come
 * back through the SwsCourseInfoView render callbacks. After a successful load, the cover, title,
 * tabs and pager are filled in, and the edit controls are shown only when isCanEdit() is true.
 * Edit, lesson-create and lesson-detail screens are started with separate request codes.
 * onActivityResult then updates mData and the live fragments in place rather than reloading.
 * mCourseId and mData are the state that every path reads.
 */
package ucux.mdl.belmerex.ui.subject

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.fenrovio.integration.converter.toJson

import halo.common.util.friendlyString
import halo.common.util.orDefault

import kotlinx.android.synthetic.main.activity_sws_subject_info.*

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.core.mgr.AlertBuilder
import ucux.entity.content.BaseContent
import ucux.entity.content.WebPageContent
import ucux.entity.sws.course.SwsCourseEditDetl
import ucux.frame.FrameApp
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.toast
import ucux.frame.delegate.ShareConfig
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.app.SwsRouter
import ucux.mdl.belmerex.ui.subject.detl.SwsCourseDetlBaseActivity
import ucux.mdl.belmerex.ui.subject.lesson.SwsCourseItemEditBaseActivity
import ucux.mdl.belmerex.ui.subject.lesson.SwsCourseItemInfoActivity
import ucux.mdl.belmerex.viewmodel.toShareContent
import ucux.mdl.belmerex.viewmodel.course.SwsCourseItemVM
import ucux.mdl.belmerex.viewmodel.course.SwsCourseViewDetlVM

class SwsCourseInfoActivity : BaseActivityWithSkin(), View.OnClickListener, SwsCourseInfoView {
    override fun onClick(v: View?) {
        // Any throwable raised while handling a click goes to SwsCourseInfoClickErrorHandler
        // instead of propagating out of the listener.
        val onError: (Throwable) -> Unit = SwsCourseInfoClickErrorHandler(this)
        try {
            when (v?.id) {
                R.id.navBack -> finish()
                // The click listener is set on navMore only in initContentViews, so this branch is
                // reachable only after content has been bound and navMore has been assigned.
                R.id.navMore -> {
                    AlertBuilder.createPopMenu(
                        this,
                        navMore,
                        R.menu.sws_subject_info_more,
                        onMenuClick = { mi ->
                            onMoreItemClick(mi)
                            true
                        }
                    )
                        .show()
                }
                R.id.addBtn -> {
                    onAddNewLessonClick()
                }
            }
        } catch (e: Throwable) {
            onError(e)
        }
    }

    private fun onMoreItemClick(menuItem: MenuItem) {
        // Failures from the edit, share and delete paths, such as a missing CourseEditDetl in
        // onEditCourseInfoClick, land in this handler.
        val onError: (Throwable) -> Unit = SwsCourseInfoMoreItemClickErrorHandler(this)
        try {
            when (menuItem.itemId) {
                R.id.set -> {
                    onEditCourseInfoClick()
                }
                R.id.share -> {
                    onShareClick()
                }
                R.id.delete -> {
                    onDeleteCourseClick()
                }
            }
        } catch (e: Throwable) {
            onError(e)
        }
    }

    /**
     * Returns the live list from mData, so additions and removals made in onActivityResult are
     * visible to callers; it is null until data has loaded.
     */
    override fun getCourseItemList(): MutableList<SwsCourseItemVM>? {

        return mData?.CourseItems
    }

    private fun onEditCourseInfoClick() {
        // The !! throws if mData or its CourseEditDetl is null; that exception is caught by
        // onMoreItemClick.
        startActivityForResult(
            SwsCourseDetlBaseActivity.SwsSubjectDetl.newEditIntent(
                mActivity,
                mData?.CourseEditDetl!!
            ), _REQUEST_CODE_SET_INFO
        )
    }

    private fun onShareClick() {
        if (mData == null) {
            toast("数据错误，无法分享。")
            return
        }
        // The server supplies the forward content for this course. A null response falls back to
        // share content built from mData; otherwise the response's url is replaced with the app's
        // own /zkdetail link.
        apiScheduler(SwsApi.getForwardContent(mCourseId))
            .subscribe(object : ApiSubscriber<WebPageContent?>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    showRequestError(e)
                }

                override fun onStart() {
                    super.onStart()
                    showRequestLoading("正在请求，请稍后...")
                }

                override fun onNext(t: WebPageContent?) {
                    super.onNext(t)

                    var sc: BaseContent? = null
                    val shareLink = UriBiz.genSchemaUrlWrapper(
                        SwsRouter.createSwsUriValue(
                            "/zkdetail",
                            "id" to mCourseId.toString()
                        )
                    )


                    if (t == null) {
                        sc = mData!!.toShareContent()
                    } else {
                        t.url = shareLink
                        sc = t
                    }

                    FrameApp.instance()
                        .getUxDelegate()
                        .shareContent(
                            mActivity,
                            sc,
                            ShareConfig.ShareType.All
                        )
                    // Loading is hidden here only on the success path; the error path calls
                    // showRequestError instead.
                    hideRequestLoading()
                }
            })
    }

    private fun onDeleteCourseClick() {
        // The confirm action dismisses the dialog if it is still showing and then asks the
        // presenter to remove the course.
        AlertBuilder.buildAlert(this, "确定删除该课程？", null, "确定" to { d: SweetAlertDialog ->
            if (d.isShowing) {
                d.dismiss()
            }
            deleteImpl()

        }, null, false, false, true)
    }

    private fun deleteImpl() {
        mPresenter.removeCourse(mCourseId)
    }

    /**
     * Called back after a successful removal. The caller gets extra_type = RESULT_TYPE_DELETE (3)
     * and extra_data = the course id, then this screen closes.
     */
    override fun renderCourseRemoveSuccess() {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("extra_type", RESULT_TYPE_DELETE)
            putExtra("extra_data", mCourseId)
        })
        finish()
    }

    private fun onAddNewLessonClick() {
        var ced = mData?.CourseEditDetl
        if (ced == null) {
            toast("数据不正确；null")
            return
        }

        // The new lesson is created against the current CourseEditDetl; its result comes back
        // under _REQUEST_CODE_CREATE_LESSON.
        startActivityForResult(
            SwsCourseItemEditBaseActivity.newIntentForCourseCreate(this, ced)
            , _REQUEST_CODE_CREATE_LESSON
        )
    }

    /**
     * Parsed in onCreate: a URI with ?id=42 gives 42. A non-numeric id makes toLong() throw, which
     * onCreate's catch handles.
     */
    private var mCourseId: Long = 0L


    private var mData: SwsCourseViewDetlVM? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_sws_subject_info)
            mCourseId = intent.data?.getQueryParameter("id")?.toLong().orDefault()
            applyThemeColorStatusBar()
            initCommonView()

            // Starts the first load immediately; the outcome arrives through the render callbacks
            // below.
            mPresenter.getCourseDetl(mCourseId)

        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }


    private fun initCommonView() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        findViewById<TextView>(R.id.navTitle).text = "课程详情"
    }


    override fun renderRequestDetlInfoLoading() {
        multiStateView.showMultiStateLoading()
    }

    override fun renderRequestDetlInfoError(e: Throwable?) {
        multiStateView.showMultiStateText(
            "获取数据失败：${e?.getFriendlyMessage()}\n点击重新加载"
        ) {
            // Tapping the error text retries the load with the same mCourseId.
            mPresenter.getCourseDetl(mCourseId)

        }
    }


    override fun renderDetlInfo(data: SwsCourseViewDetlVM?) {

        // mData is stored even when it is null or lacks CourseEditDetl, so isCanEdit and
        // getCourseItemList reflect the latest response.
        mData = data
        if (data?.CourseEditDetl == null) {

            multiStateView.showMultiStateText("课程信息不存在～", null)
            contentLayout.visibility = View.GONE
        } else {
            contentLayout.visibility = View.VISIBLE
            multiStateView.hideMultiState()
            // initContentViews must run before binding, because it assigns navMore and wires the
            // owner controls.
            initContentViews()
            bindContentViewValues(data)
        }
    }

    private var isContentViewInit = false


    private fun initContentViews() {
        // The guard makes the owner-control setup run once, so visibility is decided from the
        // first successfully loaded data only.
        if (isContentViewInit) {
            return
        }
        // This is the only assignment of the lateinit navMore; touching it earlier throws
        // UninitializedPropertyAccessException.
        navMore = findViewById(R.id.navMore) as ImageButton
        if (isCanEdit()) {
            navMore.setImageResource(R.drawable.ic_more)
            navMore.setOnClickListener(this)
            navMore.visibility = View.VISIBLE
            addBtn.visibility = View.VISIBLE
            addBtn.setOnClickListener(this)
        } else {
            navMore.visibility = View.GONE
            addBtn.visibility = View.GONE
        }

        isContentViewInit = true
    }

    private fun isCanEdit() = mData?.IsOwner.orDefault()

    private fun bindContentViewValues(data: SwsCourseViewDetlVM) {

        subjectCoverImage.loadImageUrl(
            data.CourseEditDetl?.Pic,
            R.drawable.ph_img_loading
        )

        subjectTitle.text = data.CourseEditDetl?.Title
        // The friendly date text is followed by the lesson count, so ItemCnt = 5 ends the line
        // with "第5讲".
        subjectDesc.text =
                "${data.CourseEditDetl?.Date.friendlyString()} 更新 第" +
                        "${data.CourseEditDetl?.ItemCnt}讲"

        // A new adapter is built on every bind from the whole view model.
        contentPager.adapter = SwsCourseInfoPagerAdapter(
            this,
            data,
            supportFragmentManager
        )

        // Existing tabs are cleared before the TabLayout is relinked, so the tabs are rebuilt from
        // the new adapter's pages.
        subjectTab.removeAllTabs()
        subjectTab.setupWithViewPager(contentPager)


    }

    override fun onCourseItemClick(data: SwsCourseItemVM) {
        startActivityForResult(
            SwsCourseItemInfoActivity.newIntent(this, data.CourseItemID),
            _REQUEST_CODE_COURSE_ITEM_INFO
        )
    }

    @SuppressLint("RestrictedApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed child screens are ignored, and nothing is changed locally.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val onError: (Throwable) -> Unit = SwsCourseInfoActivityResultErrorHandler(this)
        try {
            when (requestCode) {
                _REQUEST_CODE_SET_INFO -> {
                    // Only the pieces shown elsewhere are patched here: the stored CourseEditDetl,
                    // any description fragment, the title and the cover.
                    val ced = SwsCourseDetlBaseActivity.SwsSubjectDetl.resolveData(data)
                    if (ced != null) {
                        mData?.CourseEditDetl = ced
                        supportFragmentManager.fragments?.forEach {
                            if (it is SwsCourseInfoDescFragment) {
                                it.reBindData(ced)
                            }
                        }
                        subjectTitle.text = ced.Title
                        subjectCoverImage.loadImageUrl(
                            ced.Pic,
                            R.drawable.ph_img_loading
                        )
                    }

                }

                _REQUEST_CODE_CREATE_LESSON -> {
                    // The created lesson is appended to mData and to the catalog fragment. Its
                    // detail screen then opens straight away, and that screen's result returns
                    // under _REQUEST_CODE_COURSE_ITEM_INFO.
                    val courseItem = SwsCourseItemEditBaseActivity.resoleSaveResultToCourseItemVM(data)
                    if (courseItem != null) {
                        mData?.CourseItems?.add(courseItem)
                        supportFragmentManager.fragments?.forEach {
                            if (it is SwsSubjectInfoCatalogFragment) {
                                it.addNewCreateCourseItem(courseItem)
                            }
                        }
                        //打开讲次详情
                        onCourseItemClick(courseItem)
                    }
                }
                _REQUEST_CODE_COURSE_ITEM_INFO -> {
                    val resultType = SwsCourseItemInfoActivity.resolveResultType(data)
                    // Result type 3 is treated as lesson deletion. The removed lesson's id is read
                    // from extra_data, defaulting to 0L, and dropped from both mData and the
                    // catalog fragment.
                    if (resultType == 3) {
                        val itemId =
                            data?.getLongExtra("extra_data", 0L).orDefault()
                        mData?.CourseItems?.removeAll(SwsCourseInfoCourseItemIdPredicate(itemId))
                        supportFragmentManager.fragments?.forEach {
                            if (it is SwsSubjectInfoCatalogFragment) {
                                it.removeCourseItem(itemId)
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            onError(e)
        }
    }

    /**
     * Created lazily on first use in onCreate, with this activity as its view.
     */
    private val mPresenter by lazy {
        SwsCourseInfoPresenter(this)
    }
    private lateinit var navMore: ImageButton

    companion object {

        /**
         * Public because callers of this screen compare extra_type against it.
         */
        const val RESULT_TYPE_DELETE = 3

        /**
         * The three request codes are distinct, so onActivityResult can route each child screen's
         * result.
         */
        private const val _REQUEST_CODE_SET_INFO = 1
        private const val _REQUEST_CODE_CREATE_LESSON = 2
        private const val _REQUEST_CODE_COURSE_ITEM_INFO = 3

        @JvmStatic
        fun newIntent(courseItemID: Long): Intent {
            return SwsRouter.createSwsIntent(
                "/zkdetail",
                "id" to courseItemID.toString()
            )
        }

        @JvmStatic
        internal fun newSubjectInfoCatalogFragment(data: SwsCourseViewDetlVM): SwsSubjectInfoCatalogFragment {
            val f = SwsSubjectInfoCatalogFragment()
            val b = Bundle()
            b.putString("extra_data", data.toJson())
            f.arguments = b
            return f
        }

        @JvmStatic
        internal fun newCourseInfoDescFragment(data: SwsCourseEditDetl): SwsCourseInfoDescFragment {
            val f = SwsCourseInfoDescFragment()
            val b = Bundle()
            b.putString("extra_data", data.toJson())
            f.arguments = b
            return f
        }
    }
}

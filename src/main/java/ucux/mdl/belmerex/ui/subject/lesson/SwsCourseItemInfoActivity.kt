/*
 * Shows one course item, loaded by the ID passed in the launching intent, and lets its owner edit
 * the ordered list of metas attached to it. The presenter fetches the detail and calls back the
 * render methods, which switch the multi-state view between loading, error, empty and content. The
 * content is a player view above a tabbed pager, and the pager's fragments read and change the
 * shared mCurrentMetaList through the interaction interface. Adding, removing or reordering metas
 * enables the commit button, which acts as the unsaved-changes flag that onBackPressed checks.
 * Saving either clears the meta data or runs a chapter upload task, and then stores the course
 * detail through the presenter.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.fenrovio.integration.converter.toJson

import halo.common.util.orDefault

import org.json.JSONObject

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.core.mgr.AlertBuilder
import ucux.core.mgr.toLoading
import ucux.entity.sws.course.SwsCourseItemEditDetl
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.ui.share.meta.mergesort.MetaMergeSortFragment
import ucux.mdl.belmerex.ui.share.meta.select.MetaSelectListActivity
import ucux.mdl.belmerex.ui.share.player.SwsPlayerView
import ucux.mdl.belmerex.viewmodel.course.SwsCourseItemViewDetlVM
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

class SwsCourseItemInfoActivity : BaseActivityWithSkin(), View.OnClickListener
        , SwsCourseItemInfoView, SwsCourseItemInfoMetaListInteraction {

    // Read from the "extra_data" extra, defaulting to 0. It is reused for retry, for deletion and
    // in the delete result.
    internal var courseItemID: Long = 0

    // Stops initContentViews from wiring listeners twice when renderCourseItemDetl runs again.
    private var isContentViewInit: Boolean = false
    // Set only inside the playerView initializer, so onPause and onDestroy can skip the player
    // without creating it just to release it.
    internal var isPlayerViewInit: Boolean = false

    internal var mData: SwsCourseItemViewDetlVM? = null
    // The working list the user edits. It is cleared and refilled rather than replaced, because
    // mergeSortMetaList and courseItemInfoMetaList hand this same instance to the fragments.
    internal var mCurrentMetaList: MutableList<MetaDetlVM> = mutableListOf() // init from mData.MetaCourseDetl.Metas
    private var mCacheMetaList: MutableList<MetaDetlVM>? = null // init from mData.MetaCourseDetl.Metas

    private val mPresenter: SwsCourseItemInfoPresenter by lazy { SwsCourseItemInfoPresenter(this) }
    // Built on first use and attached to the player container in bindContentViewValues.
    private val playerView: SwsPlayerView by lazy {
        SwsPlayerView(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            isPlayerViewInit = true
        }
    }

    // Editing is allowed only after a load whose IsOwner is true. It is false while mData is null.
    override val isCanEditMeta: Boolean get() = mData?.IsOwner ?: false

    private val isCanEdit get() = isCanEditMeta

    // The body is a try expression, so any setup failure is reported through
    // AppUtil.onActivityLoadError instead of crashing. The keep-screen-on flag is set before
    // super.onCreate.
    override fun onCreate(savedInstanceState: Bundle?): Unit = try {
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sws_subject_item_info)
        courseItemID = intent.getLongExtra("extra_data", 0)
        applyThemeColorStatusBar()
        initCommonView()

        // The empty let makes the try branch evaluate to Unit, matching the declared return type.
        // Results arrive later through the render callbacks.
        mPresenter.getCourseItemDetl(courseItemID).let { }
    } catch (ex: Exception) {
        ex.printStackTrace()
        AppUtil.onActivityLoadError(this, ex)
    }

    private fun initCommonView() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        (findViewById<View>(R.id.navTitle) as TextView).text = "组课"
    }

    override fun renderRequestCourseItemDetlLoading() {
        findViewById<MultiStateView>(R.id.multiStateView).showMultiStateLoading()
    }

    // Tapping the error text repeats the same request for courseItemID.
    override fun renderRequestCourseDetlError(e: Throwable?) {
        findViewById<MultiStateView>(R.id.multiStateView)
                .showMultiStateText("获取数据失败：${e?.getFriendlyMessage()}\n点击重新加载") {
                    mPresenter.getCourseItemDetl(courseItemID)
                }
    }

    // Each render rebuilds mCurrentMetaList from the loaded Metas; a null or empty Metas leaves it
    // empty. The elements are the same objects as in the loaded detail, so later edits to a meta's
    // fields show up there too.
    override fun renderCourseItemDetl(data: SwsCourseItemViewDetlVM?) {
        mData = data
        mCacheMetaList = mData?.MetaCourseDetl?.Metas
        mCurrentMetaList.clear()
        if (!mData?.MetaCourseDetl?.Metas.isNullOrEmpty()) {
            mCurrentMetaList.addAll(mData?.MetaCourseDetl?.Metas!!)
        }

        // The metas are copied even when CourseItemEditDetl is null. In that case only the empty
        // message is shown and the content stays hidden.
        if (data?.CourseItemEditDetl == null) {
            findViewById<MultiStateView>(R.id.multiStateView).showMultiStateText("课时信息不存在～", null)
            findViewById<ConstraintLayout>(R.id.contentLayout).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.contentLayout).visibility = View.VISIBLE
            findViewById<MultiStateView>(R.id.multiStateView).hideMultiState()
            initContentViews()
            bindContentViewValues(data)
        }
    }

    // Kept as the anchor view for the popup menu opened in onClick.
    private lateinit var navMore: ImageButton //用于获取点击事件使用
    // Needs mData set first, because isCanEdit reads IsOwner. It runs once, so the owner state
    // from the first successful load decides which controls are shown.
    private fun initContentViews() {
        if (isContentViewInit) {
            return
        }

        navMore = findViewById<View>(R.id.navMore) as ImageButton
        if (isCanEdit) {
            navMore.visibility = View.VISIBLE
            navMore.setImageResource(R.drawable.ic_more)
            navMore.setOnClickListener(this)
            findViewById<LinearLayout>(R.id.bottomlayout).visibility = View.VISIBLE
            findViewById<Button>(R.id.newBtn).setOnClickListener(this)
            findViewById<Button>(R.id.sortBtn).setOnClickListener(this)
            findViewById<Button>(R.id.commitBtn).setOnClickListener(this)
        } else {
            navMore.visibility = View.GONE
            findViewById<LinearLayout>(R.id.bottomlayout).visibility = View.GONE
        }

        isContentViewInit = true
    }

    // A non-empty ResKey loads that source and wires the start button. Otherwise playback is
    // paused and the play button hidden.
    private fun resetPlayerSource() {
        val metaCourseDetl = mData?.MetaCourseDetl
        if (metaCourseDetl != null && !metaCourseDetl.ResKey.isNullOrEmpty()) {
            val resKey = metaCourseDetl.ResKey ?: ""
            playerView.setSwlId(resKey)
            playerView.setStartButtonClick { playerView.start() }
        } else {
            playerView.onPause()
            playerView.hidePlayButton()
        }
    }

    private fun bindContentViewValues(data: SwsCourseItemViewDetlVM) {

        // Disabling commit marks a freshly bound item as having no unsaved changes. Adding,
        // removing or reordering metas turns it back on.
        val newBtn = findViewById<Button>(R.id.commitBtn)
        newBtn.isEnabled = false

        val firstMeta = mCurrentMetaList.firstOrNull()//获取第一个知识元
        firstMeta?.isExpand = true//将第一个知识元设置为展开状态

        //初始化播放器容器组件
        val existingView = findViewById<FrameLayout>(R.id.playerViewContainer).getChildAt(0)
        // Adds the player only if it is not already child 0, so a second bind does not attach it
        // again.
        if (existingView == null || existingView != playerView) {
            findViewById<FrameLayout>(R.id.playerViewContainer).addView(playerView, 0)
        }

        val detl = data.CourseItemEditDetl
        playerView.showCoverImage(detl?.Pic)
        playerView.setLandscapeParentGroup(findViewById(R.id.landscapeGroup), true)
        resetPlayerSource()

        val viewPager = findViewById<ViewPager>(R.id.contentPager)
        // A new adapter is created on every bind. The old tabs are removed before the TabLayout
        // rebuilds them from the pager.
        viewPager.adapter = SwsCourseItemInfoPagerAdapter(this, data, supportFragmentManager)

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.removeAllTabs()
        tabLayout.setupWithViewPager(findViewById(R.id.contentPager))
    }

    override fun onClick(v: View?) {
        // errors are handed to the UI error handler
        val onError: (Throwable) -> Unit = SwsCourseItemInfoClickErrorHandler(this)
        try {
            when (v?.id) {
                R.id.navBack -> onBackPressed()
                R.id.newBtn -> onAddMetaClick()
                // The popup is anchored at navMore. Returning true marks the selected menu item as
                // consumed.
                R.id.navMore ->
                    AlertBuilder.createPopMenu(this@SwsCourseItemInfoActivity, navMore, R.menu.sws_subject_item_info_more) {
                        onMoreItemClick(it)
                        true
                    }.show()
                R.id.sortBtn -> onSortMetaClick()
                R.id.commitBtn -> onCommitClick()
            }
        } catch (e: Throwable) {
            onError(e)
        }
    }

    // Grade and subject IDs fall back to 0 when the detail is missing. The selection comes back in
    // onActivityResult under _REQUEST_CODE_META_ADD.
    private fun onAddMetaClick() {
        startActivityForResult(MetaSelectListActivity.newIntent(this@SwsCourseItemInfoActivity,
                mData?.CourseItemEditDetl?.PopGradeID ?: 0,
                mData?.CourseItemEditDetl?.SubjectID ?: 0, null), _REQUEST_CODE_META_ADD)
    }

    // Passing false means the activity stays open after the save.
    private fun onCommitClick() {
        saveMetaCourseInfo(AlertBuilder.buildLoadingAlert(this@SwsCourseItemInfoActivity,
                "准备保存...", true), false)
    }

    private fun onSortMetaClick() {
        val listFragment = findMetaListFragment()
        // Sorting needs the meta list fragment to exist and hold at least one meta. A fragment the
        // pager has not created yet also triggers the toast.
        if (listFragment?.getMetaList().let { it == null || it.isEmpty() }) {
            toast(this@SwsCourseItemInfoActivity, "请先添加知识元数据")
            return
        }

        val vid = R.id.content_root
        val fragmentName = MetaMergeSortFragment::class.java.name
        val arg = MetaMergeSortFragment.newArgs(false)
        val fm = supportFragmentManager
        val f = fm.findFragmentByTag(_FRAGMENT_TAG_MERGE_SORT)

        // An existing sort fragment is reused only if it is hidden. It is attached with commitNow
        // before the show transaction so that show acts on an added fragment.
        if (f != null && f is MetaMergeSortFragment) {
            if (f.isHidden) {
                var ft = fm.beginTransaction()
                if (!f.isAdded) {
                    ft.add(vid, f, _FRAGMENT_TAG_MERGE_SORT).commitNow()
                    ft = fm.beginTransaction()
                }
                // The back-stack entry is named with the tag so requestSortMetaItemList can pop it
                // inclusively.
                ft.show(f).addToBackStack(_FRAGMENT_TAG_MERGE_SORT).commit()
            }
        } else {
            val ft = fm.beginTransaction()
            val nf = Fragment.instantiate(this, fragmentName, arg)
            ft.add(vid, nf, _FRAGMENT_TAG_MERGE_SORT).commitNow()
            fm.beginTransaction().show(nf).addToBackStack(_FRAGMENT_TAG_MERGE_SORT).commit()
        }
    }

    override val mergeSortMetaList: List<MetaDetlVM>?
        get() = mCurrentMetaList

    override fun requestMergeMetaItemList(dataList: List<MetaDetlVM>, sender: MetaMergeSortFragment) {

    }

    // Compares MetaIDs position by position. For example, [A,B,C] returned as [B,A,C] differs at
    // index 0, so the working list is replaced, the list fragment refreshed and commit enabled. An
    // unchanged order changes nothing.
    override fun requestSortMetaItemList(data: List<MetaDetlVM>, sender: MetaMergeSortFragment) {
        var isDiff = false
        data.forEachIndexed { index, meta ->
            if (mCurrentMetaList[index].MetaID != meta.MetaID) {
                isDiff = true
            }
        }
        if (isDiff) {
            mCurrentMetaList.clear()
            mCurrentMetaList.addAll(data)
            val metaList = findMetaListFragment()
            metaList?.refreshList()
            val newBtn = findViewById<Button>(R.id.commitBtn)
            newBtn.isEnabled = true
        }
        // The sort fragment is closed whether or not the order changed.
        val fm = supportFragmentManager
        fm.popBackStack(_FRAGMENT_TAG_MERGE_SORT, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    // Looks only at fragments attached to supportFragmentManager. Returns null if no meta list
    // fragment has been created yet.
    @SuppressLint("RestrictedApi")
    private fun findMetaListFragment(): SwsCourseItemInfoMetaListFragment? {
        val list = supportFragmentManager.fragments
        return list?.firstOrNull { it is SwsCourseItemInfoMetaListFragment } as? SwsCourseItemInfoMetaListFragment
    }

    @SuppressLint("RestrictedApi")
    private fun findDescFragment(): SwsCourseItemInfoDescFragment? {
        val list = supportFragmentManager.fragments
        return list?.firstOrNull { it is SwsCourseItemInfoDescFragment } as? SwsCourseItemInfoDescFragment
    }

    private fun onMoreItemClick(item: MenuItem) {
        // errors are handed to the UI error handler
        val onError: (Throwable) -> Unit = SwsCourseItemInfoMoreItemClickErrorHandler(this)
        try {
            when (item.itemId) {
                R.id.set -> onEditCourseItemInfoClick()
                R.id.delete -> onDeleteCourseItemClick()
            }
        } catch (e: Throwable) {
            onError(e)
        }
    }

    // Asks for confirmation, then dismisses the dialog and asks the presenter to delete. The empty
    // let discards the dialog so the function returns Unit.
    private fun onDeleteCourseItemClick() = AlertBuilder.buildAlert(this, "确定删除该课时？",
            okPair = Pair<String, ((SweetAlertDialog) -> Unit)?>("确定") { alert ->
                if (alert.isShowing) {
                    alert.dismiss()
                }
                deleteImpl()
            }, autoShow = true).let { }

    private fun deleteImpl() {
        mPresenter.removeCourseItem(courseItemID)
    }

    // Returns RESULT_TYPE_DELETE and the ID under the same extra keys used to start this screen.
    // Callers read the type with resolveResultType.
    override fun renderOnCourseItemDeleteSuccess() {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("extra_type", RESULT_TYPE_DELETE)
            putExtra("extra_data", courseItemID)
        })
        finish()
    }


    private fun onEditCourseItemInfoClick() {
        // The more menu is wired only after a load with a non-null CourseItemEditDetl, which is
        // what these assertions rely on.
        val detl = mData!!.CourseItemEditDetl!!
        val intent = SwsCourseItemEditBaseActivity.newIntentForEdit(this@SwsCourseItemInfoActivity, detl)
        startActivityForResult(intent, _REQUEST_CODE_EDIT_INFO)
    }

    override val courseItemInfoMetaList: List<MetaDetlVM>?
        get() = mCurrentMetaList

    // The meta is removed by equality. Commit is enabled and the row removed only if the meta was
    // actually in the list.
    override fun onRemoveCourseItemMetaClick(data: MetaDetlVM) {
        AlertBuilder.buildAlert(this, content = "确定删除该知识元'${data.MetaName}'?",
                okPair = Pair<String, ((SweetAlertDialog) -> Unit)?>("删除") { alert ->
                    if (alert.isShowing) {
                        alert.dismiss()
                    }
                    if (mCurrentMetaList.remove(data)) {
                        val newBtn = findViewById<Button>(R.id.commitBtn)
                        newBtn.isEnabled = true
                        findMetaListFragment()?.removeItem(data)
                    }
                },
                cancelPair = Pair<String, ((SweetAlertDialog) -> Unit)?>("取消", null),
                autoShow = true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        try {
            if (requestCode == _REQUEST_CODE_META_ADD && data != null) {
                val list = MetaSelectListActivity.resolveData(data)
                var isAdd = false
                list.forEach {
                    // Selected metas already in the list, by equals, are skipped. Commit is
                    // enabled only if at least one new meta was appended to the end.
                    if (!mCurrentMetaList.contains(it)) {
                        mCurrentMetaList.add(it)
                        isAdd = true
                    }
                }
                if (isAdd) {
                    val newBtn = findViewById<Button>(R.id.commitBtn)
                    newBtn.isEnabled = true
                    findMetaListFragment()?.refreshList()
                }
            }

            // A saved edit replaces the in-memory detail, rebinds the description tab and
            // refreshes the player cover.
            if (requestCode == _REQUEST_CODE_EDIT_INFO) {
                val info = SwsCourseItemEditBaseActivity.resolveSaveResult(data)
                if (info != null) {
                    mData?.CourseItemEditDetl = info// 更新课时信息
                    findDescFragment()?.reBindData(info)
                    playerView.setCoverImage(info.Pic, R.drawable.ph_img_loading)// 更新课时信息
                }
            }


        } catch (e: Throwable) {
            // Failures while applying a result are only printed, and the screen keeps its current
            // state.
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        // The prompt appears only when no fragment, such as the sort fragment, is on the back
        // stack and commit is enabled. Otherwise back behaves normally and pops the sort fragment
        // first.
        if (fm.backStackEntryCount == 0) {
            val newBtn = findViewById<Button>(R.id.commitBtn)
            if (newBtn.isEnabled) {
                AlertBuilder.buildAlert(this, content = "您已经修改了知识元信息，是否" +
                        "提交保存修改信息？继续退出将不会保存" +
                        "修改的信息。",
                        okPair = Pair<String, ((SweetAlertDialog) -> Unit)?>("保存") { alert ->
                            saveMetaCourseInfo(alert, true)
                        },
                        cancelPair = Pair<String, ((SweetAlertDialog) -> Unit)?>("退出") { alert ->
                            if (alert.isShowing) {
                                alert.dismiss()
                            }
                            super.onBackPressed()
                        },
                        autoShow = true)
                return
            }
        }
        super.onBackPressed()
    }

    private fun saveMetaCourseInfo(sweetLoading: SweetAlertDialog, isActByExit: Boolean = false) {
        // upload metas
        sweetLoading.toLoading("正在保存，请稍后...")

        // Uploads a snapshot, so changes made to the list while saving do not change what is sent.
        val metaData = mCurrentMetaList.toList()
        // With no metas, there is nothing to upload, and the detail is saved with its resource key
        // and metas cleared.
        if (metaData.isEmpty()) {// metas is empty
            prepareMetaDetlData(sweetLoading, isActByExit)
        } else {
            // With metas present, the chapter upload task runs through the engine, and the engine
            // callback gets the loading dialog.
            BelmerexMgr.onEngineInitRun(SwsCourseItemInfoSaveEngineCallback(sweetLoading)
                    , SwsCourseItemInfoSaveChapterTask(this@SwsCourseItemInfoActivity
                    , metaData, sweetLoading, isActByExit))
        }
    }

    private fun prepareMetaDetlData(sweetLoading: SweetAlertDialog, isActByExit: Boolean) {
        // Reuses the loaded detail object, or a new one if none was loaded, and edits it in place.
        val detl = this@SwsCourseItemInfoActivity.mData?.MetaCourseDetl ?: MetaCourseDetlVM()
        detl.ResKey = ""
        detl.Metas = null
        saveMetaCourseDetl(sweetLoading, isActByExit, detl)
    }

    // Takes ResKey from "swlid" and gives each "kplist" entry's "klgid" and JSON to the meta at
    // the same index. With 3 metas and 2 entries, only the first two metas are saved; extra
    // entries are dropped. A missing key makes org.json throw JSONException.
    fun prepareMetaDetlData(sweetLoading: SweetAlertDialog, isActByExit: Boolean, result: JSONObject) {
        val detl = this@SwsCourseItemInfoActivity.mData?.MetaCourseDetl
                ?: MetaCourseDetlVM()
        detl.ResKey = result.getString("swlid")

        val newMetas = mutableListOf<MetaDetlVM>()
        result.getJSONArray("kplist").run {
            (0 until this.length())
                    .map { this.getJSONObject(it) }
                    .forEachIndexed { index, jsonObj ->
                        val klgId = jsonObj.getString("klgid")
                        mCurrentMetaList.getOrNull(index)?.apply {
                            this.ResKey = klgId
                            this.ResExtJson = jsonObj.toString()
                            newMetas.add(this)
                        }
                    }
        }
        // save detl
        detl.Metas = newMetas
        saveMetaCourseDetl(sweetLoading, isActByExit, detl)
    }

    // Saves against CourseItemID from the edit detail, or 0 if it is absent. The subscriber
    // receives the loading dialog and the exit flag.
    private fun saveMetaCourseDetl(
            sweetLoading: SweetAlertDialog
            , isActByExit: Boolean
            , metaCourseDetal: MetaCourseDetlVM) {
        mPresenter
                .createSaveMetaCourseDetlTask(metaCourseDetal, mData?.CourseItemEditDetl?.CourseItemID ?: 0)
                .apiScheduler()
                .subscribe(SwsCourseItemInfoSaveDetlSubscriber(this@SwsCourseItemInfoActivity, sweetLoading, isActByExit))
    }

    override fun onPause() {
        super.onPause()
        try {
            // The flag check avoids building the player only to pause it.
            if (isPlayerViewInit) playerView.onPause()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (isPlayerViewInit) playerView.onDestroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    companion object {

        /**
         * Request codes that tell the meta picker result apart from the edit-info result.
         */
        private const val _REQUEST_CODE_META_ADD = 1
        private const val _REQUEST_CODE_EDIT_INFO = 2
        private const val _FRAGMENT_TAG_MERGE_SORT = "mergesortfragment"

        /**
         * Result types read by callers of resolveResultType.
         */
        const val RESULT_TYPE_OTHER = 0
        const val RESULT_TYPE_DELETE = 3

        @JvmStatic
        fun newIntent(ctx: Context, courseItemID: Long) = Intent(ctx, SwsCourseItemInfoActivity::class.java)
                .apply { putExtra("extra_data", courseItemID) }

        @JvmStatic
        internal fun newMetaListFragment() = SwsCourseItemInfoMetaListFragment()

        /**
         * The description tab receives the edit detail serialized as JSON under "extra_data".
         */
        @JvmStatic
        internal fun newDescFragment(data: SwsCourseItemEditDetl) = SwsCourseItemInfoDescFragment().apply {
            arguments = Bundle().apply {
                putString("extra_data", data.toJson())
            }
        }

        /**
         * Returns RESULT_TYPE_OTHER (0) when the intent or the "extra_type" extra is missing.
         */
        fun resolveResultType(intent: Intent?): Int {
            return intent?.getIntExtra("extra_type", RESULT_TYPE_OTHER).orDefault(0)
        }
    }
}

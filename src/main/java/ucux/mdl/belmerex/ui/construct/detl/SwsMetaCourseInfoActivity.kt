/*
 * Shows one micro-course for editing, with its player and its list of knowledge elements, and lets
 * the owner add, sort, merge, edit and remove elements, rename the course, share it, publish it
 * into a course or delete it. onCreate reads the course id and asks the presenter for the detail.
 * A non-null result goes through a SwsMetaPublishStateSynchronizer, whose listener callbacks reach
 * renderRequestMetaCourseResultImpl. That method fills the player and the adapter. The state
 * shared by every action is mData together with the adapter's list. Saves copy the adapter list
 * into mData.Metas, send mData through a presenter task and then replace both with the server's
 * answer. Actions that need the local engine run through BelmerexMgr.onEngineInitRun, and changes
 * the caller must know about are reported through setResult with an "extra_type" code.
 */
package ucux.mdl.belmerex.ui.construct.detl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault

import kotlin.jvm.JvmStatic

import self.lucio.component.sweetdialog.InputAlertDialog
import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.core.mgr.AlertBuilder
import ucux.core.mgr.toError
import ucux.core.mgr.toSuccess
import ucux.entity.content.WebPageContent
import ucux.frame.FrameApp
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.toast
import ucux.frame.delegate.ShareConfig
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.api.InjectApi
import ucux.mdl.belmerex.app.MdlBelmerex
import ucux.mdl.belmerex.app.SwsRouter
import ucux.mdl.belmerex.integration.BelmerexCallback
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.integration.model.SwsPublishState
import ucux.mdl.belmerex.ui.share.meta.MetaItemEditAdapter
import ucux.mdl.belmerex.ui.share.meta.attribute.MetaAttributeBaseActivity
import ucux.mdl.belmerex.ui.share.meta.mergesort.MetaMergeSortFragment
import ucux.mdl.belmerex.ui.share.meta.select.MetaSelectListActivity
import ucux.mdl.belmerex.ui.share.player.SwsPlayerView
import ucux.mdl.belmerex.ui.subject.lesson.SwsCourseItemEditBaseActivity
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM
import ucux.mdl.belmerex.viewmodel.toShareContent

/**
 * 编辑微课知识元
 */
class SwsMetaCourseInfoActivity : BaseActivityWithSkin(), View.OnClickListener, SwsMetaCourseInfoView, SwsMetaPublishStateCheckerListener,
        SwsMetaCoursePublishProcessDialogInteraction {

    /**
     * Fragment tags let a dialog or fragment that is already showing be found again instead of
     * stacked. The request codes tell onActivityResult which launched screen answered, and the two
     * menu labels double as the keys matched in the save dialog's callback.
     */
    companion object {
        private const val _FRAGMENT_TAG_SAVE_ALERT = "save_alert_fragment"
        private const val _FRAGMENT_TAG_PUBLISH_ALERT_DIALOG = "publish_alert_dialog"
        private const val _FRAGMENT_TAG_PUBLISH_PROGRESS_DIALOG = "publish_progress_dialog"
        private const val _FRAGMENT_TAG_MERGE_SORT = "mergesort"
        private const val _REQUEST_CODE_META_ADD = 1
        private const val _REQUEST_CODE_META_EDIT = 2
        private const val _REQUEST_CODE_PUBLISH = 3
        private const val MENU_SAVE_TO_LOCAL = "保存到本地"
        private const val MENU_SAVE_TO_COURSE = "添加到课程"

        /**
         * 返回类型：删除
         */
        const val RESULT_TYPE_DELETE = 1
        /**
         * 返回类型：名称改变
         */
        const val RESULT_TYPE_NAME_CHANGED = 2

        /**
         * Builds the "/lkdetail" route with the id as a string; onCreate reads the same "id" key
         * back as a query parameter of the intent's data.
         */
        @JvmStatic
        fun newIntent(metaCourseId: Long): Intent {
            return SwsRouter.createSwsIntent("/lkdetail",
                    "id" to metaCourseId.toString())
        }
    }

    /**
     * Stays 0 until onCreate parses the id, and is the key for every server call on this screen
     * (rename, share content, delete, item removal).
     */
    internal var mMetaCourseId: Long = 0
    /**
     * Created on first access only. renderRequestMetaCourseResultImpl is the first place that
     * touches it, so a course that never loads never builds a player.
     */
    private val playerView by lazy {
        SwsPlayerView(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            isPlayerViewInit = true
        }
    }
    /**
     * Assigned only when a non-null course arrives in renderRequestMetaCourseResult. The publish,
     * share, delete and listener methods read it without a check and would throw if the load had
     * failed or returned null; only the observer register and unregister methods test
     * isInitialized.
     */
    internal lateinit var mPublishStateSynchronizer: SwsMetaPublishStateSynchronizer
    /**
     * Checked in onPause and onDestroy so that those lifecycle calls reach playerView only when
     * this flag is true, rather than going through the lazy property unconditionally.
     */
    internal var isPlayerViewInit = false
    /**
     * These three views are bound in initContentViews, so updateMetaListEmptyViewState and
     * everything that calls it must run only after the first non-null course has been rendered.
     */
    private lateinit var metaRecyclerView: RecyclerView
    private lateinit var metaEmptyView: TextView
    private lateinit var navMore: ImageButton
    private val metaAdapter by lazy {
        MetaItemEditAdapter(this, this)
    }

    /**
     * Built lazily with this activity as its view; the render* overrides below are its callbacks.
     */
    internal val mPresenter by lazy {
        SwsMetaCourseInfoPresenter(this)
    }
    /**
     * Replaced wholesale by load, save, sync and publish results; outside code can read it but
     * only this class sets it.
     */
    internal var mData: MetaCourseDetlVM? = null
        private set

    /**
     * 是否允许编辑
     * @return true表示允许
     */
    private fun isCanEdit(): Boolean {
        // True only for an unpublished course owned by the user. For example IsPub=false and
        // IsOwner=true gives true, while a published course or a missing mData gives false. The
        // return inside let exits the whole function.
        return mData?.let {
            return !it.IsPub && it.IsOwner
        } ?: false
    }

    /**
     * 是否处于发布中
     * @return true表示正在发布
     */
    private fun isPublishing(): Boolean {
        // A publish record stored locally under the course's ResKey means an upload is still in
        // progress; item add, sort, edit, delete and rename all refuse to run while it exists.
        return MdlBelmerex.dao.queryMetaCoursePublishRecord(mData?.ResKey) != null
    }

    /**
     * Any failure during setup, including a non-numeric id that makes toLong throw, is handed to
     * AppUtil.onActivityLoadError instead of crashing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // The keep-screen-on flag is set before the content view exists, so it applies to the
            // window from the start, which keeps the display awake during playback.
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_sws_construction_info)
            mMetaCourseId = intent.data?.getQueryParameter("id")?.toLong().orDefault()
            applyThemeColorStatusBar()
            initCommonView()
            // The load result comes back through renderRequestMetaCourseResult or
            // renderRequestMetaCourseError.
            mPresenter.getMetaCourseDetl(mMetaCourseId)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    private fun initCommonView() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        findViewById<TextView>(R.id.navTitle).text = "微课编辑"
    }

    /**
     * Runs on every non-null render, so the owner menu and the bottom edit bar always follow the
     * latest mData. The views are also looked up again and their listeners set again on each call.
     */
    private fun initContentViews() {
        navMore = findViewById(R.id.navMore)
        metaRecyclerView = findViewById(R.id.metaRecyclerView)
        metaRecyclerView.layoutManager = LinearLayoutManager(this)
        metaRecyclerView.addItemDecoration(ItemDecorationLinearColor(1, resources.getColor(R.color.divider_gray)))
        metaRecyclerView.adapter = metaAdapter
        metaEmptyView = findViewById<LinearLayout>(R.id.metaListContentLayout).findViewById(R.id.empty_text)
        metaEmptyView.text = "无相关知识元数据"
        // Only owners get the "more" menu (rename, share, publish, delete); everyone else sees no
        // button at all.
        if (mData?.IsOwner.orDefault()) {
            navMore.setImageResource(R.drawable.ic_more)
            navMore.setOnClickListener(this)
            navMore.visibility = View.VISIBLE
        } else {
            navMore.visibility = View.GONE
        }
        // The new and sort buttons live in the bottom bar, which is shown only while the course is
        // editable.
        if (isCanEdit()) {
            findViewById<LinearLayout>(R.id.bottomlayout).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.newBtn).setOnClickListener(this)
            findViewById<FrameLayout>(R.id.sortBtn).setOnClickListener(this)
        } else {
            findViewById<LinearLayout>(R.id.bottomlayout).visibility = View.GONE
        }
    }


    /**
     * Shows the empty text instead of the list when the adapter holds no items, for example after
     * a null Metas list.
     */
    private fun updateMetaListEmptyViewState() {
        if (metaAdapter.itemCount <= 0) {
            metaEmptyView.visibility = View.VISIBLE
            metaRecyclerView.visibility = View.GONE
        } else {
            metaEmptyView.visibility = View.GONE
            metaRecyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Each item is marked as a draft when the course is unpublished, so the adapter can treat
     * draft elements differently. The default passed to orDefault is used when mData or IsPub is
     * null.
     */
    private fun setMetaDataList(dataList: List<MetaDetlVM>?) {
        dataList?.forEach {
            it.isDraft = !mData?.IsPub.orDefault(true)
        }
        metaAdapter.replaceAll(dataList)
        updateMetaListEmptyViewState()
    }

    /**
     * Exceptions from any click handler are shown through the app's alertException instead of
     * escaping.
     */
    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.navBack -> onNavBackClick()
                R.id.navMore -> {
                    AlertBuilder.createPopMenu(this, navMore, R.menu.sws_construction_info_more) { item ->
                        onMoreMenuItemClick(item)
                        true
                    }.show()
                }
                R.id.newBtn -> addNewMetaClick()
                R.id.sortBtn -> onSortMetaClick()
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }
    }

    /**
     * If the save dialog is already added under its tag the method returns, so a double tap does
     * not open two list dialogs.
     */
    private fun onSaveButtonClick() {
        supportFragmentManager?.let {
            it.findFragmentByTag(_FRAGMENT_TAG_SAVE_ALERT)?.let {
                if (it.isAdded) {
                    return
                }
            }
            AlertBuilder.createListDialog(arrayOf(MENU_SAVE_TO_LOCAL, MENU_SAVE_TO_COURSE)) {
                when (it) {
                    MENU_SAVE_TO_LOCAL -> saveMetaCourseDetl()
                    MENU_SAVE_TO_COURSE -> onPublishClick()
                }
            }.show(it, _FRAGMENT_TAG_SAVE_ALERT)
        }
    }

    /**
     * 保存微课详情
     */
    private fun saveMetaCourseDetl() {
        // The adapter's current order is written into mData first, so the save sends exactly what
        // the user sees; mData must already be loaded or the !! throws.
        mData?.apply {
            Metas = metaAdapter.getDataList()
        }
        mPresenter.saveMetaCourseDetl(mData!!)
    }

    /**
     * A save result replaces both mData and the shown list; a null result leaves mData null and
     * the list empty.
     */
    override fun renderSaveMetaCourseDetlSuccess(data: MetaCourseDetlVM?) {
        mData = data
        setMetaDataList(data?.Metas)
    }

    private fun onNavBackClick() {
        finish()
    }

    /**
     * 添加新的知识元
     */
    private fun addNewMetaClick() {
        // Adding elements is blocked while a publish record exists, because the course is still
        // being uploaded.
        if (isPublishing()) {
            AlertBuilder.buildAlert(this, "该微课尚未发布完成，请稍后进行操作。", cancelPair = null, autoShow = true)
            return
        }
        startActivityForResult(MetaSelectListActivity.newIntent(this, 0L, 0L, shouldDownload = true), _REQUEST_CODE_META_ADD)
    }

    /**
     * 合并排序知识元点击
     */
    private fun onSortMetaClick() {
        // Both checks must pass before the sort fragment opens: no publish in progress, and at
        // least two items, since one item has nothing to reorder.
        if (isPublishing()) {
            AlertBuilder.buildAlert(this, "该微课尚未发布完成，请稍后进行操作。", cancelPair = null, autoShow = true)
            return
        }
        if (metaAdapter.itemCount <= 1) {
            toast(this, "排序操作至少需要两个及以上知识元。")
            return
        }
        val contentResId = R.id.content_root
        val args = MetaMergeSortFragment.newArgs(true)
        // An existing sort fragment is reused only when it is hidden; if it is already visible
        // nothing happens. A fresh fragment is added with commitNow so that the separate show
        // transaction can be put on the back stack, and the back key then pops the fragment.
        supportFragmentManager.also { fm ->
            var transaction: FragmentTransaction
            val lastMetaListFragment = fm.findFragmentByTag(_FRAGMENT_TAG_MERGE_SORT)
            if (lastMetaListFragment is MetaMergeSortFragment) {
                if (lastMetaListFragment.isHidden) {
                    transaction = fm.beginTransaction()
                    if (!lastMetaListFragment.isAdded) {
                        transaction.add(contentResId, lastMetaListFragment, _FRAGMENT_TAG_MERGE_SORT).commitNow()
                        transaction = fm.beginTransaction()
                    }
                    transaction.show(lastMetaListFragment)
                    transaction.addToBackStack(_FRAGMENT_TAG_MERGE_SORT)
                    transaction.commit()
                }
            } else {
                transaction = fm.beginTransaction()
                val fragment = Fragment.instantiate(this, MetaMergeSortFragment::class.java.name, args)
                transaction.add(contentResId, fragment, _FRAGMENT_TAG_MERGE_SORT).commitNow()
                transaction = fm.beginTransaction().show(fragment)
                transaction.addToBackStack(_FRAGMENT_TAG_MERGE_SORT)
                transaction.commit()
            }
        }
    }

    /**
     * 请求对当前微课的知识元进行保存
     * @param data 当前list
     * @param sender 响应请求的排序fragment，方便提交完成后关闭界面
     */
    override fun requestSortMetaItemList(data: List<MetaDetlVM>, sender: MetaMergeSortFragment) {
        // Decides whether anything changed by comparing MetaIDs position by position. Current
        // [5,7] against [7,5] differs at index 0 and is saved, while a list of another length
        // always counts as changed. An identical order only pops the sort fragment and its back
        // stack entry without a server call.
        val currentMetaList = metaAdapter.getDataList()
        var isDiff = false
        if (currentMetaList.size == data.size) {
            data.forEachIndexed { index, item ->
                if (currentMetaList[index].MetaID != item.MetaID) {
                    isDiff = true
                }
            }
        } else {
            isDiff = true
        }
        if (isDiff) {
            saveMetaSortResultToServer(data, sender)
        } else {
            supportFragmentManager.popBackStack(_FRAGMENT_TAG_MERGE_SORT, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            "顺序没有发生变化，直接关闭对话框".prependIndent("requestSortMetaItemList")
        }
    }

    /**
     * 保存排序结果到服务器
     * @param newList 排序列表
     * @param sender 响应请求的排序fragment，方便提交完成后关闭界面
     */
    private fun saveMetaSortResultToServer(newList: List<MetaDetlVM>, sender: MetaMergeSortFragment) {
        // The same loading alert goes to the engine callback and to the task, so whichever
        // finishes can close or update it.
        val alert = AlertBuilder.buildLoadingAlert(this, "正在保存排序信息...", true)
        BelmerexMgr.onEngineInitRun(SwsMetaCourseInfoMetaSortEngineCallback(alert),
                SwsMetaCourseInfoMetaSortTask(this, newList, alert))
    }

    /**
     * Merging runs inside the engine through a task that receives this activity, the chosen items
     * and the requesting fragment.
     */
    override fun requestMergeMetaItemList(dataList: List<MetaDetlVM>, sender: MetaMergeSortFragment) {
        BelmerexMgr.onEngineInitRun(BelmerexMgr.createInvokeEngineMethodCallBack(this),
                SwsMetaCourseInfoMergeMetaItemListTask(this, dataList, sender))
    }

    /**
     * 保存合并结果到服务器
     * @param removeItems 排除列表
     * @param sender 发起请求的对象
     */
    internal fun saveMetaMergeResultToServer(removeItems: List<MetaDetlVM>, sender: MetaMergeSortFragment) {
        // Builds the merged list by dropping every element of removeItems that equals an adapter
        // item, stores it in mData.Metas and saves the whole course. It is internal so the merge
        // task can call it from outside the class.
        val currentMetaList = metaAdapter.getDataList().toMutableList()
        currentMetaList.removeAll(removeItems)
        mData?.apply {
            Metas = currentMetaList
        }
        val alert = AlertBuilder.buildLoadingAlert(this, "正在保存合并信息...", true)
        // On success the returned course replaces mData and the list first, and only then is the
        // sort fragment told to reload, so it sees the merged data.
        apiScheduler(mPresenter.createSaveMetaCourseDetlTask(mData!!)).subscribe(object : ApiSubscriber<MetaCourseDetlVM?>() {
            override fun onNext(result: MetaCourseDetlVM?) {
                super.onNext(result)
                renderSaveMetaCourseDetlSuccess(result)
                sender.updateRecyclerData()
                alert.toSuccess("合并完成.")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                alert.toError("保存合并信息失败:${getFriendlyMessage(e)}")
            }
        })
    }

    override fun renderRequestMetaCourseDetlLoading() {
        findViewById<MultiStateView>(R.id.multiStateView).showMultiStateLoading()
    }

    /**
     * The error view doubles as a retry button that repeats the same detail request.
     */
    override fun renderRequestMetaCourseError(e: Throwable?) {
        findViewById<MultiStateView>(R.id.multiStateView).showMultiStateText("获取数据失败：${getFriendlyMessage(e)}\n点击重新加载") {
            mPresenter.getMetaCourseDetl(mMetaCourseId)
        }
    }

    /**
     * A non-null course is first reconciled by a new synchronizer, which replaces any earlier one.
     * Rendering happens when it calls back; a null course is rendered straight away as "not
     * found".
     */
    override fun renderRequestMetaCourseResult(data: MetaCourseDetlVM?) {
        if (data != null) {
            mPublishStateSynchronizer = SwsMetaPublishStateSynchronizer(this, data, this)
            mPublishStateSynchronizer.syncMetaCoursePublishState()
        } else {
            renderRequestMetaCourseResultImpl(null)
        }
    }

    /**
     * Both synchronizer callbacks end in the same render path, whether the course comes back as
     * loaded or as changed by the local publish state.
     */
    override fun onSwsMetaCourseOriginalReturn(data: MetaCourseDetlVM) {
        renderRequestMetaCourseResultImpl(data)
    }

    /**
     * 返回或者与本地最新状态进行比较，直接赋值
     */
    override fun onSwsMetaCourseStateChanged(data: MetaCourseDetlVM?) {
        renderRequestMetaCourseResultImpl(data)
    }

    /**
     * Sets mData before drawing, so every helper called below reads the new course.
     */
    private fun renderRequestMetaCourseResultImpl(data: MetaCourseDetlVM?) {
        mData = data
        if (data == null) {
            findViewById<MultiStateView>(R.id.multiStateView).showMultiStateText("课程信息不存在～", null)
            findViewById<ConstraintLayout>(R.id.contentLayout).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.contentLayout).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.playerViewContainer).let {
                // The player is inserted as the first child only when it is not already there, so
                // repeated renders (after sync or publish) do not add it twice.
                if (it.getChildAt(0) == null || it.getChildAt(0) != playerView) {
                    it.addView(playerView, 0)
                }
            }
            findViewById<MultiStateView>(R.id.multiStateView).hideMultiState()
            // The content views must be bound before setMetaDataList, because that method touches
            // the RecyclerView and the empty text.
            initContentViews()
            playerView.showCoverImage(data?.Pic, R.drawable.ic_sws_lk_placeholder)
            playerView.setLandscapeParentGroup(findViewById(R.id.landscapeGroup), true)
            resetPlayerSource()
            setMetaDataList(data?.Metas)
            // Progress observing is started only for unpublished courses, whose local upload may
            // still be running.
            if (!mData?.IsPub.orDefault()) {
                registerProcessObserver()
            }
        }
    }

    /**
     * 重置播放资源
     */
    internal fun resetPlayerSource() {
        // Chooses the playback source from ResKey. An empty key pauses the player and hides the
        // play button; an unpublished course plays the local draft by ResKey; a published one
        // plays the server resource, whose key is known to be non-empty here.
        val source: String? = mData?.ResKey
        if (source.isNullOrEmpty()) {
            playerView.onPause()
            playerView.hidePlayButton()
        } else {
            if (!mData?.IsPub.orDefault()) {
                playerView.setLocalId(mData?.ResKey ?: "")
            } else {
                playerView.setSwlId(mData!!.ResKey!!)
            }
            playerView.setStartButtonClick {
                playerView.start()
            }
        }
    }

    /**
     * 注册进度监听器
     */
    private fun registerProcessObserver() {
        // Guarded because the synchronizer exists only after a non-null course has loaded.
        if (this::mPublishStateSynchronizer.isInitialized)
            mPublishStateSynchronizer.registerProcessObserver()
    }

    /**
     * 撤销进度监听器
     */
    private fun unregisterProcessObserver() {
        if (this::mPublishStateSynchronizer.isInitialized)
            mPublishStateSynchronizer.unregisterProcessObserver()
    }


    /**
     * Each cleanup step has its own try, so a failure while unregistering still lets the player be
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterProcessObserver()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            if (isPlayerViewInit) {
                playerView.onDestroy()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            if (isPlayerViewInit) {
                playerView.onPause()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Maps the pop-up menu ids to their handlers; exceptions are reported the same way as in
     * onClick.
     */
    private fun onMoreMenuItemClick(item: MenuItem) {
        try {
            when (item.itemId) {
                R.id.setName -> onSetNameClick()
                R.id.share -> onShareClick()
                R.id.publish -> onPublishClick()
                R.id.delete -> onDeleteClick()
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }
    }

    private fun onSetNameClick() {
        if (isPublishing()) {
            AlertBuilder.buildAlert(this, "该微课尚未发布完成，请稍后进行操作。", cancelPair = null, autoShow = true)
            return
        }
        // The input starts with the current name. An empty name or an unchanged name only shows a
        // toast and sends no request.
        AlertBuilder.createInputAlert(this, null, null, mData?.MetaCourseName ?: "", "请输入微课名称", null, { content, alert ->
            try {
                if (content.isEmpty()) {
                    toast(this, "微课名称不能为空。")
                } else if (content == mData?.MetaCourseName) {
                    toast(this, "与之前名字相同。")
                } else {
                    requestSetMetaCourseName(content, alert)
                }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(this, e)
            }
        }, onCancelClick = null, cancelable = true, autoShow = true)
    }

    private fun requestSetMetaCourseName(content: String, alert: InputAlertDialog) {
        // On success the local name is updated and the new name is reported to the caller before
        // the input dialog closes. On error the input dialog stays open, so the user can retry.
        apiScheduler(InjectApi.modifyMetaCourseName(mMetaCourseId, content)).subscribe(object : ApiSubscriber<Any?>() {
            override fun onStart() {
                super.onStart()
                showRequestLoading("正在处理，请稍后...")
            }

            override fun onNext(result: Any?) {
                super.onNext(result)
                mData?.apply {
                    this.MetaCourseName = content
                }
                setNameChangedTypeResult(content)
                hideRequestLoading()
                alert.apply {if (isShowing) dismiss()}
                toast(this@SwsMetaCourseInfoActivity, "修改成功。")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                showRequestError(e)
            }
        })
    }

    //region 发布相关--------------------------------------------------------------------------------------

    internal fun showPublishAlert(type: Int) {
        // type is passed through unchanged to the progress dialog: 1 means share afterwards, any
        // other value means add to a course. The dialog cannot be cancelled, so the user must
        // confirm or use its own controls.
        val dialog = SwsMetaCoursePublishAlertDialog.newInstance(mData!!).apply {
            isCancelable = false
        }
        dialog.setConfirmClickAction { item1, item2 ->
            showPublishProgress(type, item1, item2)
        }
        dialog.show(supportFragmentManager, _FRAGMENT_TAG_PUBLISH_ALERT_DIALOG)
    }

    /**
     * Code -1 offers to delete the course (through the presenter) or to leave the screen. Code -3
     * closes the dialog with no message, and any other code shows "发布失败" with the message.
     */
    override fun onMetaCoursePublishError(code: Int, msg: String, dialog: SwsMetaCoursePublishProcessDialog) {
        try {
            dialog.dismiss()
            if (code == -1) {
                AlertBuilder.buildAlert(this, "本地资源已损坏，请删除微课草稿",
                        okPair = Pair("删除", {
                            it.apply { if (isShowing) dismiss() }
                            mPresenter.removeMetaCourse(mMetaCourseId)
                        }),
                        cancelPair = Pair("取消", {
                            it.apply { if (isShowing) dismiss() }
                            finish()
                        }),
                        autoShow = true, alertType = 1)
            } else if (code != -3) {
                AppUtil.showExceptionMsg(this, "发布失败:$msg")
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }
    }

    /**
     * 稍后处理，关闭页面
     */
    override fun onMetaCoursePublishLaterClick(dialog: SwsMetaCoursePublishProcessDialog) {
        try {
            dialog.dismiss()
            finish()
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }
    }

    /**
     * A successful upload is recorded on the server through the synchronizer. Only after that sync
     * succeeds is mData replaced and the follow-up action offered; a null state is reported as an
     * error instead.
     */
    override fun onMetaCoursePublishSuccess(localId: String, data: SwsPublishState?, type: Int, dialog: SwsMetaCoursePublishProcessDialog) {
        if (data == null) {
            //意外错误，方法被意外调用了
            dialog.dismiss()
            AppUtil.showExceptionMsg(this, "发布错误，返回结果null")
        } else {
            val body = mPublishStateSynchronizer.createPostBody(data)
            mPublishStateSynchronizer.syncServer(body, true, object : SwsMetaPublishStateSynchronizer.OnDataSyncServerCallback {
                override fun onSyncServerSuccess(vm: MetaCourseDetlVM?) {
                    dialog.dismiss()
                    mData = vm
                    alertAfterPublishSuccess(type)
                }

                override fun onSyncServerError(e: Throwable?) {
                    dialog.dismiss()
                    AppUtil.showExceptionMsg(this@SwsMetaCourseInfoActivity, e)
                }
            })
        }
    }

    private fun alertAfterPublishSuccess(type: Int) {
        // type 1 offers sharing; every other type offers adding to a course.
        val actionName = if (type == 1) "分享" else "添加到课程"
        AlertBuilder.buildAlert(this, "微课已经发布成功了，是否现在$actionName",
                okPair = Pair(actionName, { it ->
                    it.apply { if (isShowing) dismiss() }
                    if (type == 1) {
                        shareDirectly()
                    } else {
                        addToCourseImpl()
                    }
                }), autoShow = true, alertType = 2)
    }

    /**
     * These three overrides forward the progress dialog's requests to the synchronizer, so they
     * need it to exist already.
     */
    override fun registerPublishListener(listener: SwsMetaCoursePublishListener) {
        mPublishStateSynchronizer.addSwsMetaCoursePublishListener(listener)
    }

    override fun unregisterPublishListener(listener: SwsMetaCoursePublishListener) {
        mPublishStateSynchronizer.removeSwsMetaCoursePublishListener(listener)
    }

    override fun startPublishCourse(localId: String, publishName: String, publishPic: String, handler: BelmerexCallback<String>) {
        mPublishStateSynchronizer.pushLocalSwl(localId, publishName, publishPic, handler)
    }

    /**
     * 显示发布进度对话框
     */
    private fun showPublishProgress(type: Int, publishName: String, publishImage: String) {
        // The two branches differ only in their texts (share versus add to course). Both use the
        // course's ResKey as the local id and the name and picture chosen in the publish alert.
        val dialog: SwsMetaCoursePublishProcessDialog
        if (type == 1) {
            dialog = SwsMetaCoursePublishProcessDialog.newInstance(mData!!.ResKey, type,
                    "微课发布后即可分享，请稍候", "稍后分享", publishName, publishImage)
        } else {
            dialog = SwsMetaCoursePublishProcessDialog.newInstance(mData!!.ResKey, type,
                    "微课发布后即可添加到课程，请稍候", "稍后添加到课程", publishName, publishImage)
        }
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, _FRAGMENT_TAG_PUBLISH_PROGRESS_DIALOG)
    }

    /**
     * 分享点击
     * 首先需要判断资源是否发送成功，否则需要重新发送
     */
    private fun onShareClick() {
        // For an editable course the synchronizer decides what to do. The first callback opens the
        // publish progress with the stored PublishName and PublishPic; the second callback takes
        // any refreshed course and then shares. A non-editable course is shared directly.
        if (isCanEdit()) {
            val action = SwsMetaCourseInfoPublishPromptForShare(this)
            mPublishStateSynchronizer.checkStateAction(action, {
                showPublishProgress(1, it.PublishName, it.PublishPic)
            }, {
                if (it != null) {
                    mData = it
                }
                shareDirectly()
            })
        } else {
            shareDirectly()
        }
    }

    /**
     * 点击分享
     */
    private fun shareDirectly() {
        if (mData == null) {
            toast(this, "数据错误，无法分享。")
        } else {
            // Fetches the server's share content for this course id, with a loading indicator that
            // the error handler replaces with an error display.
            apiScheduler(InjectApi.getForwardContent(mMetaCourseId)).subscribe(object : ApiSubscriber<WebPageContent?>() {
                override fun onStart() {
                    super.onStart()
                    showRequestLoading("正在请求，请稍后...")
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    showRequestError(e)
                }

                override fun onNext(result: WebPageContent?) {
                    super.onNext(result)
                    // The share link is rewritten to the app's own "/lkdetail" route for this id,
                    // wrapped by UriBiz. When the server returns null, a share built from mData is
                    // used instead.
                    val schemaUrl = SwsRouter.createSwsUriValue("/lkdetail",
                            "id" to mMetaCourseId.toString())
                    result?.let {
                        it.url = UriBiz.genSchemaUrlWrapper(schemaUrl)
                    }
                    val shareContent = result ?: mData!!.toShareContent()
                    FrameApp.instance().getUxDelegate().shareContent(mActivity, shareContent, ShareConfig.ShareType.All)
                    hideRequestLoading()
                }
            })
        }
    }


    /**
     * 添加到课程点击
     */
    private fun onPublishClick() {
        // Same flow as sharing, but with the course prompt and progress type 2, and it ends by
        // opening the course-item editor.
        if (isCanEdit()) {
            val action = SwsMetaCourseInfoPublishPromptForCourse(this)
            mPublishStateSynchronizer.checkStateAction(action, {
                showPublishProgress(2, it.PublishName, it.PublishPic)
            }, {
                if (it != null) {
                    mData = it
                }
                addToCourseImpl()
            })
        } else {
            addToCourseImpl()
        }
    }

    /**
     * 添加到课程的具体实现
     */
    private fun addToCourseImpl() {
        // Opens the course-item creation screen, seeded with the current course.
        startActivityForResult(SwsCourseItemEditBaseActivity.newIntentForCreate(this, mData!!), _REQUEST_CODE_PUBLISH)
    }

    //endregion

    private fun onDeleteClick() {
        // Deletion goes through the presenter only after the user confirms; the result arrives in
        // renderMetaCourseDeleteSuccess.
        AlertBuilder.buildAlert(this, "确定删除？",
                okPair = Pair("确定", { dialog ->
                    dialog.apply { if (isShowing) dismiss() }
                    mPresenter.removeMetaCourse(mMetaCourseId)
                }), autoShow = true)
    }

    override fun renderMetaCourseDeleteSuccess() {
        // Only a course known to be unpublished also removes its local draft; a null IsPub skips
        // this step.
        if (mData?.IsPub == false) {
            mPublishStateSynchronizer.deleteLocalSwl()
        }
        toast(this, "已删除。")
        // The delete result must be set before finish so that the caller receives it.
        setDeleteTypeResult()
        finish()
    }

    /**
     * The caller reads "extra_type" to tell the result kind apart and "extra_data" for the course
     * id; a rename adds the new name as "extra_string".
     */
    private fun setDeleteTypeResult() {
        val intent = Intent()
        intent.putExtra("extra_type", RESULT_TYPE_DELETE)
        intent.putExtra("extra_data", mMetaCourseId)
        setResult(Activity.RESULT_OK, intent)
    }

    private fun setNameChangedTypeResult(newName: String) {
        val intent = Intent()
        intent.putExtra("extra_type", RESULT_TYPE_NAME_CHANGED)
        intent.putExtra("extra_data", mMetaCourseId)
        intent.putExtra("extra_string", newName)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * 获取全部的数据，排除合并可能会有意外动作
     */
    override val mergeSortMetaList: List<MetaDetlVM>? get() {
        // Clears isSelectForMerge on every item returned by getDataList and hands that same list
        // to the sort fragment, so no merge selection left over from earlier carries into a new
        // session.
        return metaAdapter.getDataList().apply {
            forEach {
                it.isSelectForMerge = false
            }
        }
    }

    /**
     * Editing an element is blocked during publish and otherwise runs as an engine task for this
     * item.
     */
    override fun onMetaItemEditClick(data: MetaDetlVM) {
        if (isPublishing()) {
            AlertBuilder.buildAlert(this, "该微课尚未发布完成，请稍后进行操作。", cancelPair = null, autoShow = true)
            return
        }
        BelmerexMgr.onEngineInitRun(BelmerexMgr.createInvokeEngineMethodCallBack(this),
                SwsMetaCourseInfoMetaItemEditTask(this, data))
    }

    override fun onMetaItemEditAttributeClick(data: MetaDetlVM) {
        // Owners open the attribute editor and get the result back under _REQUEST_CODE_META_EDIT;
        // other users get a view-only screen with no result.
        if (mData?.IsOwner.orDefault()) {
            startActivityForResult(MetaAttributeBaseActivity.newEditIntent(this, data), _REQUEST_CODE_META_EDIT)
        } else {
            startActivity(MetaAttributeBaseActivity.newViewIntent(this, data))
        }
    }

    /**
     * Besides the publish check, at least one element must remain, so removing the last one shows
     * a toast and asks nothing.
     */
    override fun onMetaItemEditDeleteClick(data: MetaDetlVM) {
        if (isPublishing()) {
            AlertBuilder.buildAlert(this, "该微课尚未发布完成，请稍后进行操作。", cancelPair = null, autoShow = true)
        } else {
            if (metaAdapter.itemCount <= 1) {
                toast(this, "至少保留一个知识元")
            } else {
                AlertBuilder.buildAlert(this, "确定移除知识元'${data.listTitleHeading}'?",
                        okPair = Pair("确定", { alert ->
                            deleteMetaImpl(alert, data)
                        }), autoShow = true)
            }
        }
    }

    /**
     * 删除指定的知识元
     * @param alert 发起请求的对话框
     * @param data 指定的知识元
     */
    private fun deleteMetaImpl(alert: SweetAlertDialog, data: MetaDetlVM) {
        // The confirming alert is handed to the presenter, which drives its state while the
        // removal request runs.
        mPresenter.removeMetaCourseItem(alert, mMetaCourseId, data)
    }

    /**
     * 将项目从当前列表中删除，并且对sdk内部的文件进行删除
     */
    override fun renderMetaDeleteSuccess(data: MetaDetlVM) {
        // Removes the matching item from the list first, then deletes the item's clip files
        // through the engine, keyed by the course ResKey (or "" when it is missing) and the item's
        // ResKey.
        metaAdapter.removeAll(SwsMetaCourseInfoSameMetaIdPredicate(data))
        BelmerexMgr.onEngineInitRun(SwsMetaCourseInfoMetaDeleteEngineCallback(), {
            val localId = mData?.ResKey ?: ""
            val clipsId = data.ResKey
            BelmerexMgr.deleteCourseClips(localId, clipsId, SwsMetaCourseInfoClipsDeleteLogHandler)
        })
    }

    /**
     * Results that are not RESULT_OK are ignored, and any exception while applying a result is
     * only printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        try {
            when (requestCode) {
                _REQUEST_CODE_META_ADD -> {
                    if (data != null) {
                        // Picked elements go to addMetaList, which imports them through the engine
                        // before saving.
                        val list = MetaSelectListActivity.resolveData(data)
                        addMetaList(list)
                    }
                }
                _REQUEST_CODE_META_EDIT -> {
                    val result = MetaAttributeBaseActivity.resolveResult(data)
                    if (result != null) {
                        // The edited item keeps the expand state of the list item with the same
                        // MetaID, so updating it does not collapse its row.
                        val sourceItem = metaAdapter.getDataList().firstOrNull {
                            it.MetaID == result.MetaID
                        }
                        if (sourceItem != null) {
                            result.isExpand = sourceItem.isExpand
                        }
                        metaAdapter.update(result)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun addMetaList(selectList: List<MetaDetlVM>?) {
        // Returns when nothing was picked; otherwise one loading alert is shared by the engine
        // callback and the import task.
        if (selectList.isNullOrEmpty()) return
        val alert = AlertBuilder.buildLoadingAlert(this, "正在处理，请稍后...", true)
        BelmerexMgr.onEngineInitRun(SwsMetaCourseInfoAddMetaListEngineCallback(alert),
                SwsMetaCourseInfoAddMetaListTask(this, selectList!!, alert))
    }

    /**
     * 添加到微课列表并保存信息
     */
    internal fun addMetaListToServer(alert: SweetAlertDialog, list: List<MetaDetlVM>, result: List<String>) {
        val newList = mutableListOf<MetaDetlVM>()
        result.forEachIndexed { index, resKey ->
            list.getOrNull(index)?.let {
                it.MetaID = 0
                it.ResKey = resKey
                it.ResExtJson = null
                it.IsShow = false
                newList.add(it)
            }
        }
        // The old list is held in cacheList so mData.Metas can be put back if the save fails.
        val cacheList = metaAdapter.getDataList()
        val currentMetaList = cacheList + newList
        mData?.apply {
            Metas = currentMetaList
        }
        // The alert shows the saving text at start. Success replaces mData and the list and closes
        // the alert; an error restores the previous Metas and turns the alert into an error.
        apiScheduler(mPresenter.createSaveMetaCourseDetlTask(mData!!)).subscribe(object : ApiSubscriber<MetaCourseDetlVM?>() {
            override fun onStart() {
                super.onStart()
                alert.setContentText("正在保存信息，请稍后...")
            }

            override fun onNext(vm: MetaCourseDetlVM?) {
                super.onNext(vm)
                renderSaveMetaCourseDetlSuccess(vm)
                alert.apply {if (isShowing) dismiss()}
                toast(this@SwsMetaCourseInfoActivity, "添加成功")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mData?.apply {
                    Metas = cacheList
                }
                alert.toError(e)
            }
        })
    }

}

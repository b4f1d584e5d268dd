package ucux.mdl.belmerex.ui.material.select

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import kotlin.Pair

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.mgr.AlertBuilder
import ucux.core.mgr.sweetDialogCloseLambda
import ucux.core.mgr.toSuccess
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.activity.base.BaseView
import ucux.frame.activity.base.BaseViewImpl
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.material.SwsMaterialDetalActivity
import ucux.mdl.belmerex.ui.material.content.SwsMaterialListSearchFilterFragment
import ucux.mdl.belmerex.ui.material.content.SwsMaterialListSelectInteraction
import ucux.mdl.belmerex.ui.prepare.display.SwsPrePkgSelectDialogFragment
import ucux.mdl.belmerex.ui.prepare.display.SwsPrePkgSelectDialogInteraction
import ucux.mdl.belmerex.viewmodel.common.MaterialVM
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

/**
 * 素材中心：选择素材后可删除、收藏、加入备课包或查看详情
 * */
class SwsMaterialSelectCenterActivity : BaseActivityWithSkin(),
        SwsMaterialListSelectInteraction,
        View.OnClickListener,
        SwsMaterialCenterView,
        SwsPrePkgSelectDialogInteraction {

    /**
     * Sends every material held in the action layout's tag, whether one or several, to the chosen
     * prepackage; if no tag has been set yet, nothing is sent.
     */
    override fun onPrePkgSelected(data: PrePkgDetlVM) {
        getTagData()?.let {
            val ids = it.map { it.ResRefID }
            // Only each material's ResRefID is passed, together with the package name and id, so
            // the presenter can report the name back through onMaterialAddToPrePkgSuccess.
            mPresenter.addPrePkgItems(data.PrePkgName, data.PrePkgID, ids)
        }
    }

    /**
     * Turns the progress shown by the base view into a success message that names the package; if
     * the base view is not a BaseViewImpl, nothing is shown.
     */
    override fun onMaterialAddToPrePkgSuccess(prePkgName: String) {
        (baseView as? BaseViewImpl)?.uxProgress?.toSuccess("添加到备课包'$prePkgName'成功。")
    }

    /**
     * After the adapter drops the removed items, the selection is rebuilt from the previously
     * selected items that were not removed. If the list is now empty, the
     * selection is empty and the action bar is hidden.
     */
    override fun onMaterialRemoveSuccess(ids: List<Long>) {
        findContentFragment()?.let {
            it.mAdapter.removeAll { ids.contains(it.ResRefID) }
            // The kept items are worked out before the clear below, because the filter reads
            // mSelectedList itself; for example, with {A, B, C} selected, ids [B] and items left
            // in the list, the selection becomes {A, C}.
            val kept = mSelectedList.filter { s -> !ids.contains(s.ResRefID) }
            mSelectedList.clear()
            val items = it.mAdapter.getDataList()
            if (!items.isEmpty()) {
                mSelectedList.addAll(kept)
            }
            // When the selection is not empty this also rewrites the action layout's tag, so later
            // button clicks act only on the kept items; when it is empty, only the layout is
            // hidden.
            updateBottomActionLayoutState()
        }
    }

    /**
     * Hides only the favorite button; the selection, the tag and the other buttons stay as they
     * are, and the ids are not used.
     */
    override fun onMaterialAddFavorSuccess(ids: List<Long>) {
        findViewById<Button>(R.id.favorMtlBtn).visibility = View.GONE
    }

    /**
     * The prepackage dialog is shown and looked up under this tag, so a later tap on join can find
     * the same dialog instance again.
     */
    private val _DIALOG_FRAGMENT_PREPKG = "dialog_fragment_prepkg"
    private fun findPrePkgDialogFragment(): SwsPrePkgSelectDialogFragment? {
        return supportFragmentManager
                .findFragmentByTag(_DIALOG_FRAGMENT_PREPKG) as? SwsPrePkgSelectDialogFragment

    }

    /**
     * Created lazily, so the presenter is built the first time a click or callback uses it rather
     * than during onCreate.
     */
    val mPresenter: SwsMaterialCenterPresenter by lazy { SwsMaterialCenterPresenter(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup, including one from super.onCreate, goes to
        // AppUtil.onActivityLoadError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.sws_activity_material_center)
            applyThemeColorStatusBar()
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    private fun initViews() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        findViewById<TextView>(R.id.navTitle).text = "素材中心"

        findViewById<ImageButton>(R.id.sws_dialog_title_more).setOnClickListener(this)
        findViewById<Button>(R.id.delMtlBtn).setOnClickListener(this)
        findViewById<Button>(R.id.favorMtlBtn).setOnClickListener(this)
        findViewById<Button>(R.id.editMtlBtn).setOnClickListener(this)
        findViewById<Button>(R.id.joinMtlBtn).setOnClickListener(this)
        findViewById<Button>(R.id.detailMtlBtn).setOnClickListener(this)


        // The list fragment is added only when the container is empty; after recreation the
        // fragment manager restores the existing one, and this check keeps it from being replaced
        // by a new instance.
        if (supportFragmentManager.findFragmentById(R.id.realContentLayout) == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.realContentLayout,
                            SwsMaterialListSearchFilterFragment
                                    .newInstance(true))
                    .commit()
        }
    }

    /**
     * Returns null if the container holds no fragment or holds a fragment of another type.
     */
    private fun findContentFragment(): SwsMaterialListSearchFilterFragment? {
        return supportFragmentManager.findFragmentById(R.id.realContentLayout) as? SwsMaterialListSearchFilterFragment

    }

    /**
     * Holds the selected materials in the order they were selected; with several selected, the
     * first entry alone decides whether delete or favorite is offered.
     */
    private val mSelectedList: MutableList<MaterialVM> = arrayListOf()
    override val selectedMaterialItemList: List<MaterialVM>? get() {
        return mSelectedList
    }

    /**
     * Called after the item's isSelect flag has changed: a selected item is appended, and a
     * deselected one is removed as the first equal element.
     */
    override fun onMaterialItemSelectChanged(item: MaterialVM) {
        if (item.isSelect) {
            mSelectedList.add(item)
        } else {
            mSelectedList.remove(item)
        }
        updateBottomActionLayoutState()
    }

    /**
     * The count picks the layout: with exactly 1 item, edit and detail can show; with 2 or more,
     * both are hidden. The title shows the count, so 3 items give 已选3个文件.
     */
    private fun updateBottomActionLayoutState() {
        if (mSelectedList.isEmpty()) {
            findViewById<ConstraintLayout>(R.id.actionLayout).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.actionLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.sws_dialog_title).text = "已选${mSelectedList.size}个文件"
            if (mSelectedList.size == 1) {
                updateBottomLayoutState(mSelectedList.first())
            } else {
                updateBottomLayoutState(mSelectedList)
            }
        }
    }

    /**
     * Delete and favorite never show together: sourceType 1 shows delete only, any other value
     * shows favorite only, and null hides both, while join is always shown.
     */
    private fun updateCommonBottomLayoutState(selected: MaterialVM?) {
        //设置删除、收藏按钮显示
        if (selected == null) {
            findViewById<Button>(R.id.delMtlBtn).visibility = View.GONE
            findViewById<Button>(R.id.favorMtlBtn).visibility = View.GONE
        } else {
            if (selected.sourceType == 1) {
                findViewById<Button>(R.id.delMtlBtn).visibility = View.VISIBLE
                findViewById<Button>(R.id.favorMtlBtn).visibility = View.GONE
            } else {
                findViewById<Button>(R.id.delMtlBtn).visibility = View.GONE
                findViewById<Button>(R.id.favorMtlBtn).visibility = View.VISIBLE
            }
        }
        findViewById<Button>(R.id.joinMtlBtn).visibility = View.VISIBLE
    }

    private fun updateBottomLayoutState(selected: MaterialVM) {
        // The tag is stored as a one-element list, so the click handlers read the same List shape
        // for one selected item or many.
        findViewById<ConstraintLayout>(R.id.actionLayout).setTag(R.id.tag_data, listOf(selected))
        //设置编辑按钮显示、隐藏
        if (selected.ResType == 2) {
            findViewById<Button>(R.id.editMtlBtn).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.editMtlBtn).visibility = View.GONE
        }

        updateCommonBottomLayoutState(selected)

        findViewById<Button>(R.id.detailMtlBtn).visibility = View.VISIBLE
    }

    private fun updateBottomLayoutState(selecteds: List<MaterialVM>) {
        findViewById<ConstraintLayout>(R.id.actionLayout).setTag(R.id.tag_data, selecteds)
        findViewById<Button>(R.id.editMtlBtn).visibility = View.GONE

        // Only the first item is checked, so if the first selected item has sourceType 1, delete
        // is offered for the whole selection even when the later items differ.
        updateCommonBottomLayoutState(selecteds.firstOrNull())

        findViewById<Button>(R.id.detailMtlBtn).visibility = View.GONE
    }

    /**
     * Any Throwable from a handler is shown through AppUtil.showExceptionMsg instead of
     * propagating.
     */
    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.navBack -> finish()
                R.id.sws_dialog_title_more -> {
                    // Hides the bar without clearing mSelectedList or the tag, so the next
                    // selection change shows it again with the full selection.
                    findViewById<ConstraintLayout>(R.id.actionLayout).visibility = View.GONE
                }
                R.id.delMtlBtn -> {
                    // The items and ids are captured from the tag at click time; the presenter is
                    // called only when 确定 is pressed in the confirmation dialog.
                    getTagData()?.let {
                        val ids = it.map { it.ResRefID }
                        AlertBuilder.buildAlert(this@SwsMaterialSelectCenterActivity,
                                "确定删除选中的素材?", null,
                                Pair("确定", { mPresenter.removeMaterials(it, ids) })
                                , sweetDialogCloseLambda, false, false, true)
                    }
                }
                R.id.favorMtlBtn -> {
                    getTagData()?.let {
                        val ids = it.map { it.ResRefID }
                        AlertBuilder.buildAlert(this@SwsMaterialSelectCenterActivity,
                                "确定收藏选中的素材?", null,
                                Pair("确定", { mPresenter.addFavorites(it, ids) })
                                , sweetDialogCloseLambda, false, false, true)
                    }
                }
                R.id.editMtlBtn -> {
                    toast("未处理")
                }
                R.id.joinMtlBtn -> {
                    this@SwsMaterialSelectCenterActivity.let {
                        // An existing dialog that is not visible is shown again, a visible one is
                        // left alone, and a new one is created only when none is found under the
                        // tag.
                        var fragment = findPrePkgDialogFragment()
                        if (fragment != null) {
                            if (!fragment.isVisible) {
                                fragment.show(supportFragmentManager, _DIALOG_FRAGMENT_PREPKG)
                            }
                        } else {
                            SwsPrePkgSelectDialogFragment()
                                    .show(supportFragmentManager, _DIALOG_FRAGMENT_PREPKG)
                        }
                    }
                }
                R.id.detailMtlBtn -> {
                    // Opens the detail screen for the first tagged item; the button is visible
                    // only when exactly one item is selected.
                    getSingleTagData()?.let {
                        startActivity(SwsMaterialDetalActivity.newIntent(this, it.ResRefID));
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }
    }

    private fun getTagData(): List<MaterialVM>? {
        // The cast checks only that the tag is a List, not the type of its elements; it returns
        // null while no tag has been set.
        return findViewById<ConstraintLayout>(R.id.actionLayout).getTag(R.id.tag_data) as? List<MaterialVM>
    }

    private fun getSingleTagData(): MaterialVM? {
        // Returns null when the tag is missing or the list is empty.
        return (getTagData())?.firstOrNull()
    }
}

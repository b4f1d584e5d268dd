/*
 * Shows a panel of checkable material-type tags with reset and confirm buttons, and reports the
 * checked types to a listener. A caller seeds the earlier selection with startRequest, which then
 * asks the presenter for the type list. The presenter drives the loading, result and error render
 * methods, and a non-empty result rebuilds one CheckBox tag per type. Each tag carries its
 * MaterialTypeVM under R.id.tag_data, and the shared check listener keeps that object's isSelect
 * and mSelectMaterialTypeList in step as the user taps. Confirm passes a copy of the selection to
 * the interaction, while reset clears it and unchecks every tag.
 */
package ucux.mdl.belmerex.ui.material.filter.type

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout

import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.core.app.CoreApp
import ucux.core.getFriendlyMessage
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.widget.createSwsCheckTagView
import ucux.mdl.belmerex.viewmodel.common.MaterialTypeVM

class MaterialTypeFilterView : FrameLayout, MaterialTypeView, View.OnClickListener {
    /**
     * Built lazily, so the presenter is created only when a request first starts or is retried.
     */
    private val mPresenter by lazy { MaterialTypePresenter(this) }

    private val mTypeContainer: FlowLayout
    private val mResetBtn: Button
    private val mConfirmBtn: Button
    private val mMultiStateView: MultiStateView
    private val mContentLayout: View

    private val tagTextColor: ColorStateList by lazy { context.resources.getColorStateList(R.color.skin_black_text_to_primary_checked) }
    /**
     * Shared by every tag: it reads the tag's view model, copies the new check state into
     * isSelect, and adds it to or removes it from the selection. A tag with no view model is
     * ignored, and any exception is shown as an alert instead of propagating.
     */
    private val onTagCheckChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        try {
            val encityData = getTagViewData(buttonView)
            if (encityData != null) {
                encityData.isSelect = isChecked
                if (encityData.isSelect) {
                    mSelectMaterialTypeList.add(encityData)
                } else {
                    mSelectMaterialTypeList.remove(encityData)
                }
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
    }

    /**
     * Last list delivered by the presenter; it is null until a result arrives and is replaced on
     * each result, even an empty one.
     */
    private var mAllMaterialTypeList: List<MaterialTypeVM>? = null
    /**
     * Current selection, used by the tag listener, reset, seeding and tag building; its order
     * follows the order in which tags were checked.
     */
    private val mSelectMaterialTypeList = mutableListOf<MaterialTypeVM>()
    private var mInteraction: MaterialTypeFilterInteraction? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * All constructors end here. The views are looked up only after inflation, so each id must
     * exist in that layout or the casts throw; a null context also throws at context!!.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setBackgroundResource(R.color.white)

        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.sws_layout_filter_view_material_type, this, true)
        mContentLayout = findViewById(R.id.contentLayout)
        mTypeContainer = findViewById(R.id.typeContainer) as FlowLayout
        mResetBtn = findViewById(R.id.sws_btn_reset) as Button
        mConfirmBtn = findViewById(R.id.sws_btn_confirm) as Button
        mMultiStateView = findViewById(R.id.multiStateView) as MultiStateView

        mConfirmBtn.setOnClickListener(this)
        mResetBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                // Sends a copy, so later taps do not change the list the listener received.
                R.id.sws_btn_confirm -> mInteraction?.onMaterialTypeFilterResult(mSelectMaterialTypeList.toList())
                R.id.sws_btn_reset -> onResetButtonClick()
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
    }

    /**
     * Clears the selection, then unchecks each tag with its listener detached, so the cleared list
     * is not touched again.
     */
    private fun onResetButtonClick() {
        mSelectMaterialTypeList.clear()
        val count = mTypeContainer.childCount
        for (index in 0 until count) {
            setTagViewSelect(index, false)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setSelectMaterialTypeList(data: List<MaterialTypeVM>?) {
        mSelectMaterialTypeList.clear()
        if (!data.isNullOrEmpty()) {
            mSelectMaterialTypeList.addAll(data!!)
        }
        val count = mTypeContainer.childCount
        for (index in 0 until count) {
            updateTagViewSelectState(index)
        }
    }

    private fun setTagViewSelect(view: CheckBox?, isSelect: Boolean) {
        // Detach the listener so the programmatic change does not touch the selection list
        view?.setOnCheckedChangeListener(null)

        view?.isChecked = isSelect

        view?.setOnCheckedChangeListener(onTagCheckChangeListener)
    }

    private fun setTagViewSelect(index: Int, isSelect: Boolean) {
        val view = getTagView(index)
        // Sets the model flag here because the detached listener will not.
        getTagViewData(view)?.isSelect = isSelect
        setTagViewSelect(view, isSelect)
    }

    /**
     * Rechecks one tag from its membership in the selection; a tag without a view model is shown
     * unchecked.
     */
    private fun updateTagViewSelectState(index: Int) {
        val view = getTagView(index)
        val data = getTagViewData(view)
        if (data != null) {
            data.isSelect = mSelectMaterialTypeList.contains(data)
        }
        setTagViewSelect(view, data?.isSelect ?: false)
    }

    private fun getTagView(index: Int) = mTypeContainer.getChildAt(index) as? CheckBox

    private fun getTagViewData(view: View?) = view?.getTag(R.id.tag_data) as? MaterialTypeVM

    fun setMaterialTypeFilterInteraction(interaction: MaterialTypeFilterInteraction?) {
        mInteraction = interaction
    }

    /**
     * Seeds the selection first, so the tags built from the coming result start checked to match;
     * with no argument the selection starts empty.
     */
    fun startRequest(data: List<MaterialTypeVM>? = null) {
        setSelectMaterialTypeList(data)
        mPresenter.getMaterialTypeList()
    }

    /**
     * Rebuilds all tags from scratch, setting each item's isSelect from the current selection
     * before its view is created.
     */
    private fun setTagUIValues() {
        mTypeContainer.removeAllViews()
        if (mAllMaterialTypeList != null) {
            for (item in mAllMaterialTypeList!!) {
                item.isSelect = mSelectMaterialTypeList.contains(item)
                addMaterialTypeTag(item, item.isSelect)
            }
        }
    }

    private fun addMaterialTypeTag(data: MaterialTypeVM, isSelect: Boolean) {
        val tagView = createSwsCheckTagView(context, tagTextColor)
        tagView.text = data.MatrTypeName
        // Checked before the listener is attached, so building the view does not add to the
        // selection.
        tagView.isChecked = isSelect
        tagView.setTag(R.id.tag_data, data)
        tagView.setOnCheckedChangeListener(onTagCheckChangeListener)
        mTypeContainer.addView(tagView)
    }

    override fun renderRequestMaterialTypeLoading() {
        mContentLayout.visibility = View.GONE
        mMultiStateView.showMultiStateLoading()
    }

    /**
     * Either shows the empty text and hides the content, or reveals the content and rebuilds the
     * tags from the stored list.
     */
    override fun renderRequestMaterialTypeResult(result: List<MaterialTypeVM>?) {
        mAllMaterialTypeList = result
        if (result.isNullOrEmpty()) {
            mMultiStateView.showMultiStateText("无相关类别信息。")
            mContentLayout.visibility = View.GONE
        } else {
            mMultiStateView.hideMultiState()
            mContentLayout.visibility = View.VISIBLE
            setTagUIValues()
        }
    }

    override fun renderRequestMaterialTypeError(e: Throwable?) {
        // Tapping the message repeats the same presenter request.
        mMultiStateView.showMultiStateText("获取数据失败（${e?.getFriendlyMessage()}），点击重试") {
            mPresenter.getMaterialTypeList()
        }
        mContentLayout.visibility = View.GONE
    }
}

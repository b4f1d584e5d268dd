/*
 * Fills the shared attribute form from a MetaDetlVM read out of the launching intent. It writes
 * the form's values back into that same object and hands it, with an optional cover path, to the
 * presenter for saving. Grade and subject are restored through the same selection callbacks that
 * user picks use.
 */
package ucux.mdl.belmerex.ui.share.meta.attribute

import android.os.Bundle

import kotlinx.android.synthetic.main.activity_meta_attribute.*

import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.sws.common.Knowledge
import ucux.mdl.belmerex.ui.share.knowledge.dialogfragment.KnowledgeDialogWithTagHelper
import ucux.mdl.belmerex.viewmodel.PopGradeVM
import ucux.mdl.belmerex.viewmodel.SubjectVM
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

/**
 * Edits the attributes of one knowledge element (the owner's view); the saved element is
 * returned as the result.
 */
open class MetaAttributeEditActivity : MetaAttributeBaseActivity() {

    /**
     * Holds the element being edited; it is both the source of the initial field values and the
     * object that is mutated and saved.
     */
    protected lateinit var mData: MetaDetlVM

    /**
     * Lazy, so it first reads mData's grade and subject ids after onCreate has assigned mData.
     */
    override val mKnowledgeHelper by lazy { KnowledgeDialogWithTagHelper(this, mData.PopGradeID, mData.SubjectID, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so anything the base onCreate triggers can already read mData
        // and the lazy helper; reading a lateinit before assignment throws.
        mData = resolveData(intent)
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        super.initViews()
        // A null name shows as an empty field.
        nameEdit.setText(mData.MetaName ?: "")
        // Passing the stored ids and names through onGradeDataSelected and onSubjectDataSelected
        // fills the views the same way a user pick would.
        onGradeDataSelected(PopGradeVM().apply {
            PopGradeID = mData.PopGradeID
            PopGradeName = mData.PopGradeName
        })
        onSubjectDataSelected(SubjectVM().apply {
            SubjectID = mData.SubjectID
            SubjectName = mData.SubjectName
        })
        // Knowledge tags are restored after grade and subject, so the restored tags are the last
        // ones set.
        mKnowledgeHelper.onKnowledgeDataSelected(mData.Knowledges)
        sws_share_remark_edit.setText(mData.Desc)
        // A null or failed Pic url shows defaultCoverImageRes instead.
        sws_cover_image.loadImageUrl(mData.Pic, defaultCoverImageRes)
        perCheck.isChecked = mData.IsOpen
        isShowCheck.isChecked = mData.IsShow
    }

    override fun onActionButtonClickImpl(name: String, gradeData: PopGradeVM?, subjectData: SubjectVM?,
                                         selectedKnowledges: List<Knowledge>?, desc: String?, imagePath: String?,
                                         isOpen: Boolean, isShow: Boolean) {
        mData.MetaName = name
        // A missing grade or subject is stored as id 0 with a null name.
        mData.PopGradeID = gradeData?.PopGradeID ?: 0
        mData.PopGradeName = gradeData?.PopGradeName
        mData.SubjectID = subjectData?.SubjectID ?: 0
        mData.SubjectName = subjectData?.SubjectName
        mData.Knowledges = selectedKnowledges
        mData.Desc = desc
        mData.IsOpen = isOpen
        mData.IsShow = isShow
        // The same mData instance is sent; the presenter may replace its Pic with an uploaded url
        // before saving.
        mPresenter.saveMetaDetl(imagePath, mData)
    }
}

/*
 * Reuses the edit screen's field filling, then makes everything read-only after super.initViews
 * has run, so the values stay visible but can no longer change.
 */
package ucux.mdl.belmerex.ui.share.meta.attribute

import android.view.View

import kotlinx.android.synthetic.main.activity_meta_attribute.*

/**
 * Shows the attributes of a knowledge element that the user does not own: the fields are filled
 * but cannot be changed or saved.
 */
class MetaAttributeViewActivity : MetaAttributeEditActivity() {

    override fun initViews() {
        super.initViews()
        mConfirmBtn.visibility = View.GONE
        nameEdit.isEnabled = false
        sws_share_remark_edit.isEnabled = false
        perCheck.isEnabled = false
        isShowCheck.isEnabled = false
        // Clearing these listeners stops the grade, subject and cover pickers from opening.
        sws_share_grade_layout.setOnClickListener(null)
        sws_share_subject_layout.setOnClickListener(null)
        sws_cover_image.setOnClickListener(null)
        mKnowledgeHelper.addBtn.visibility = View.GONE
    }
}

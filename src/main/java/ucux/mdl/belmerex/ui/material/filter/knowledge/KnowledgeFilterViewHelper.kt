/*
 * Links a KnowledgeFilterView to the knowledge-list loading inherited from
 * KnowledgeContentListHelper. Requests go out with the stored subject and grade ids, and the
 * overridden loading, result and error hooks pass through to the view. startRequest only reloads
 * when the subject or grade changes, and it records the new ids and selection first. onClick
 * reloads with the stored values, but only once both ids are positive.
 */
package ucux.mdl.belmerex.ui.material.filter.knowledge

import android.view.View
import android.widget.Toast

import ucux.entity.sws.common.Knowledge
import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeContentListHelper
import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeDataWrapper

class KnowledgeFilterViewHelper(val view: KnowledgeFilterView, val interaction: KnowledgeFilterViewInteraction) : KnowledgeContentListHelper() {

    /**
     * A value of 0 or below counts as "not chosen" in onClick.
     */
    var popGradeID: Long = 0

    var subjectID: Long = 0

    /**
     * Set only through startRequestImpl; onClick reuses it for reloads.
     */
    var mSelectedKnowledgeData: List<Knowledge>? = null
        private set

    /**
     * The init block runs before this body, so the view gets its callback first.
     */
    constructor(view: KnowledgeFilterView, popGradeID: Long, subjectID: Long, interaction: KnowledgeFilterViewInteraction)
    : this(view, interaction) {
        this.popGradeID = popGradeID
        this.subjectID = subjectID
    }

    init {
        view.callback = interaction
    }

    fun onClick(v: View?) {
        // Builds the missing-part label, e.g. grade 0 with subject 5 gives "年级", and both 0 gives
        // "年级和科目".
        var judgeFilter: String = ""
        if (popGradeID <= 0) {
            judgeFilter = "年级"
        }
        if (subjectID <= 0) {
            if (judgeFilter.isEmpty()) {
                judgeFilter = "科目"
            } else {
                judgeFilter += "和科目"
            }
        }

        if (judgeFilter.isNotEmpty()) {
            Toast.makeText(view.context, "请先选择$judgeFilter", Toast.LENGTH_SHORT).show()
            return
        }

        requestUpdateKnowledgeList(subjectID, popGradeID, mSelectedKnowledgeData)

    }

    fun startRequest(subjectId: Long, gradeId: Long, selected: List<Knowledge>?) {
        // If the same ids come in again, nothing happens and the passed selection is dropped.
        if (subjectID != subjectId || popGradeID != gradeId) {
            //清空 上次选择的数据
            view.setKnowledgeDataSelected(null)
            subjectID = subjectId
            popGradeID = gradeId
            startRequestImpl(subjectId, gradeId, selected)
        }
    }

    private fun startRequestImpl(subjectId: Long, gradeId: Long, selected: List<Knowledge>?) {
        mSelectedKnowledgeData = selected
        requestUpdateKnowledgeList(subjectId, gradeId, selected)
    }

    override fun onRequestKnowledgeWrapperListResult(knowledgeWrapperList: MutableList<KnowledgeDataWrapper>, selected: List<Knowledge>?) {
        // Reports the helper's current ids, which startRequest has already updated.
        view.requestKnowledgeListResult(subjectID, popGradeID, knowledgeWrapperList, selected)
    }

    override fun requestKnowledgeListLoading() {
        view.requestKnowledgeListLoading()
    }

    override fun requestKnowledgeListError(e: Throwable?) {
        view.requestKnowledgeListError(e)
    }
}

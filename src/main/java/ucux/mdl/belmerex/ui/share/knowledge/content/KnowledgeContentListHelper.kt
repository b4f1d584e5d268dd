/*
 * Loads a knowledge point tree for a subject and grade, and marks the chosen items in it. A
 * request with the same subject and grade as the last loaded result only resets the check marks on
 * the kept list. Any other request goes to the presenter. The presenter answers through
 * requestKnowledgeListResult, which stores the ids and the list and then runs the same marking
 * step. Subclasses get each outcome through onRequestKnowledgeWrapperListResult.
 */
package ucux.mdl.belmerex.ui.share.knowledge.content

import ucux.entity.sws.common.Knowledge

abstract class KnowledgeContentListHelper : KnowledgeView {

    private val mPresenter: KnowledgePresenter by lazy { KnowledgePresenter(this) }
    /**
     * Assigned only in requestKnowledgeListResult, so the first request has to fetch before the
     * cache branch can read this list.
     */
    private lateinit var knowledgeWrapperList: MutableList<KnowledgeDataWrapper>

    /**
     * 选择知识点时，当学科、学段与上次请求相等时，使用缓存
     * 否则，重新拉取知识点数据
     */
    private var lastRequestSubjectId: Long = -1
    private var lastRequestPopGradeID: Long = -1

    /**
     * 请求知识点数据
     * @param currentSelect 已选中的知识点
     */
    fun requestUpdateKnowledgeList(subjectID: Long,
                                   popGradeID: Long,
                                   currentSelect: List<Knowledge>? = null) {
        if (lastRequestSubjectId == subjectID && lastRequestPopGradeID == popGradeID) {
            refreshDataListSelectState(currentSelect)
        } else {
            mPresenter.getKnowledgeList(subjectID, popGradeID, currentSelect)
        }
    }

    /**
     * 根据已选中的知识点刷新选中状态；更新树形列表
     */
    private fun refreshDataListSelectState(selected: List<Knowledge>? = null) {
        // Clears every mark first, so items dropped from the new selection lose their check; a
        // null selection leaves all items unchecked.
        knowledgeWrapperList.forEach {
            it.setSelfCheck(false)
        }

        selected?.forEach { currK ->
            knowledgeWrapperList.forEach {
                if (it.data.KnowledgeID == currK.KnowledgeID)
                    it.setSelfCheck(true)
            }
        }
        onRequestKnowledgeWrapperListResult(knowledgeWrapperList, selected)
    }

    abstract fun onRequestKnowledgeWrapperListResult(knowledgeWrapperList: MutableList<KnowledgeDataWrapper>, selected: List<Knowledge>? = null)

    override fun requestKnowledgeListResult(subjectID: Long,
                                            popGradeID: Long,
                                            result: MutableList<KnowledgeDataWrapper>?,
                                            currentSelect: List<Knowledge>?) {
        lastRequestSubjectId = subjectID
        lastRequestPopGradeID = popGradeID
        // A null result becomes an empty list, and the ids are still cached for the next request.
        this.knowledgeWrapperList = result ?: ArrayList()
        refreshDataListSelectState(currentSelect)
    }
}

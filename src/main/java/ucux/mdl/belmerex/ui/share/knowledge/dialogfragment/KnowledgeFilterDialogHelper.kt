package ucux.mdl.belmerex.ui.share.knowledge.dialogfragment

import ucux.entity.sws.common.Knowledge
import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeContentListHelper
import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeDataWrapper

open class KnowledgeFilterDialogHelper(val interaction: KnowledgeFilterDialogInteraction) : KnowledgeContentListHelper() {

    var popGradeID = 0L
    var subjectID = 0L
    private var lastRequestFailed = false

    val knowledgeDialog:KnowledgeDialog by lazy {
        KnowledgeDialog.newInstance(interaction.isKnowledgeSelectCanEmpty())
    }

    constructor(popGradeID: Long,subjectID: Long,interaction: KnowledgeFilterDialogInteraction):this(interaction){
        this.popGradeID = popGradeID
        this.subjectID = subjectID
    }

    /**
     * With the same subject and grade, the cached dialog is reshown without a new request,
     * unless the last load failed, in which case the list is requested again.
     * Otherwise the old selection is reported as cleared, unless activeEventWhenIdNotSame is
     * false, and the list is reloaded.
     */
    fun startRequest(subjectId: Long,gradeId: Long,selected: List<Knowledge>?,activeEventWhenIdNotSame:Boolean = true)
    {
        if( this.subjectID == subjectId && this.popGradeID == gradeId){
            if(lastRequestFailed)
                startRequestImpl(subjectId,gradeId,selected)
            else
                showDialog()
        }else{
            if(activeEventWhenIdNotSame)
                interaction.onKnowledgeDataSelected(null)
            // Ids are stored before the request finishes, so a failed load still counts as the
            // current pair on the next call.
            this.subjectID = subjectId
            this.popGradeID = gradeId
            startRequestImpl(subjectId,gradeId,selected)
        }
    }

    private fun startRequestImpl(subjectId: Long,gradeId: Long,selected: List<Knowledge>?){
        lastRequestFailed = false
        requestUpdateKnowledgeList(subjectId,gradeId,selected)
    }

    override fun onRequestKnowledgeWrapperListResult(knowledgeWrapperList: MutableList<KnowledgeDataWrapper>, selected: List<Knowledge>?) {
        knowledgeDialog.knowledgeWrapperList = knowledgeWrapperList
        showDialog()
        interaction.hideRequestLoading()
    }

    private fun showDialog(){
        // skip if the dialog is already showing
        val fg = interaction.getFragmentManager_2().findFragmentByTag("knowledge")
        if( fg != null && fg.isAdded)
            return

        knowledgeDialog.callback = interaction
        knowledgeDialog.show(interaction.getFragmentManager_2(), "knowledge")

    }

    override fun requestKnowledgeListLoading() {
        interaction.showRequestLoading("正在加载，请稍后...")
    }

    override fun requestKnowledgeListError(e: Throwable?) {
        lastRequestFailed = true
        interaction.showRequestError(e)
    }

}

/*
 * Drives knowledge selection on an activity screen. bind() looks up the add button, hint text and
 * tag container. A click on the add button checks that a grade and a subject are set, then
 * requests the knowledge list through the base helper. The loaded list opens a reused
 * KnowledgeDialog, and its selection comes back through onKnowledgeDataSelected to be stored and
 * shown as tags. Call bind() before any click or tag update, since the lateinit views and the lazy
 * tag helper depend on it.
 */
package ucux.mdl.belmerex.ui.share.knowledge.dialogfragment

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.Toast

import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.entity.sws.common.Knowledge
import ucux.frame.activity.base.BaseView
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeContentListHelper
import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeDataWrapper
import ucux.mdl.belmerex.ui.share.knowledge.tagshow.KnowledgeTagShowHelper
import ucux.mdl.belmerex.ui.share.knowledge.tagshow.OnKnowledgeSelectedItemRemoved
import ucux.mdl.belmerex.ui.share.knowledge.tagshow.OnKnowledgeSelectedListener

open class KnowledgeDialogWithTagHelper(val activity: FragmentActivity,val view:BaseView) : KnowledgeContentListHelper() , View.OnClickListener,OnKnowledgeSelectedListener {

    var popGradeID = 0L
    var subjectID = 0L
    lateinit var  addBtn:View
    lateinit var hintText:View
    lateinit var containerLayout: FlowLayout
    var mSelectedKnowledgeData: List<Knowledge>? = null
        private set

    /**
     * Created on first use, so containerLayout must already be bound. Its callbacks keep
     * mSelectedKnowledgeData matching the tags left after a removal.
     */
    private val tagShowHelper: KnowledgeTagShowHelper by lazy{
        KnowledgeTagShowHelper(activity,containerLayout, object : OnKnowledgeSelectedItemRemoved{
            override fun onKnowledgeSelectRemoved(removed: Knowledge, selected: List<Knowledge>?) {
                onKnowledgeSelectUpdate(selected)
            }

            override fun onKnowledgeSelectUpdate(selected: List<Knowledge>?) {
                mSelectedKnowledgeData = selected
                // The hint shows only when no tag remains; removing the last tag drops childCount
                // to 0, which hides the container.
                if(containerLayout.childCount > 0){
                    hintText.visibility = View.GONE
                    containerLayout.visibility = View.VISIBLE
                }else{
                    hintText.visibility = View.VISIBLE
                    containerLayout.visibility = View.GONE
                }
            }

        })
    }
    /**
     * Created with false and reused for every list result.
     */
    val knowledgeDialog:KnowledgeDialog by lazy {
        KnowledgeDialog.newInstance(false)
    }

    constructor(activity: FragmentActivity,popGradeID:Long,subjectID:Long,view:BaseView):this(activity,view){
        this.popGradeID = popGradeID
        this.subjectID = subjectID
    }

    fun bind(){
        addBtn = activity.findViewById(R.id.sws_share_knowledge_add_btn)
        hintText = activity.findViewById(R.id.sws_share_knowledge_hint_text)
        containerLayout = activity.findViewById(R.id.sws_share_knowledge_container_layout) as FlowLayout
        addBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // grade and subject must both be chosen before the knowledge list can be requested
        var toastMsg = ""
        if( popGradeID <= 0 ){
            toastMsg += "年级"
        }
        if( subjectID <= 0 ){
            if (toastMsg.length == 0){
                toastMsg += "科目"
            }else{
                toastMsg += "和科目"
            }
        }
        if( toastMsg.length > 0 ){
            var toast = Toast.makeText(activity,"请先选择${toastMsg}", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // Passes the current selection along with the request.
        requestUpdateKnowledgeList(subjectID,popGradeID,mSelectedKnowledgeData)
    }

    fun updateSubjectAndGradeId(subjectId:Long,gradeId:Long){
        // Changing either id asks the tag helper to clear the shown tags; the same ids leave them
        // untouched.
        if(this.subjectID != subjectId || this.popGradeID!=gradeId){
            tagShowHelper.onKnowledgeDataSelected(null)
            this.subjectID = subjectId
            this.popGradeID = gradeId
        }
    }

    override fun requestKnowledgeListLoading() {
        view.showRequestLoading("正在加载，请稍后...")
    }

    override fun requestKnowledgeListError(e: Throwable?) {
        view.showRequestError(e)
    }

    override fun onRequestKnowledgeWrapperListResult(knowledgeWrapperList: MutableList<KnowledgeDataWrapper>, selected: List<Knowledge>?) {
        knowledgeDialog.knowledgeWrapperList = knowledgeWrapperList
        // Registers this helper as the dialog's selection listener.
        knowledgeDialog.callback = this
        knowledgeDialog.show(activity.supportFragmentManager, "knowledge")
        view.hideRequestLoading()
    }

    override fun onKnowledgeDataSelected(data: List<Knowledge>?) {
        // Keeps its own list copy of the incoming selection.
        mSelectedKnowledgeData = data?.toMutableList()
        tagShowHelper.onKnowledgeDataSelected(data)
    }
}

/*
 * Fetches the knowledge tree for a subject and grade, turns it into KnowledgeDataWrapper nodes and
 * reports loading, result or error to the view. The ids and currentSelect are passed through
 * unchanged, so the view can cache the result and mark the selection.
 */
package ucux.mdl.belmerex.ui.share.knowledge.content

import ucux.core.content.net.base.apiScheduler
import ucux.entity.sws.common.Knowledge
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.common.widget.treelist.data.tileNodeListTo
import ucux.mdl.belmerex.api.SwsCommonApi

class KnowledgePresenter(private val view: KnowledgeView) {

    fun getKnowledgeList(subjectID: Long, popGradeID: Long, currentSelect: List<Knowledge>?) {
        SwsCommonApi.getKnowledgeList(subjectID, popGradeID)
                .map { if (it != null) transformToWrapperList(it) else null }
                .apiScheduler()
                .subscribe(object : ApiSubscriber<MutableList<KnowledgeDataWrapper>?>() {
                    override fun onStart() {
                        super.onStart()
                        view.requestKnowledgeListLoading()
                    }

                    // A null response reaches the view as null.
                    override fun onNext(result: MutableList<KnowledgeDataWrapper>?) {
                        view.requestKnowledgeListResult(subjectID, popGradeID, result, currentSelect)
                    }

                    override fun onError(e: Throwable?) {
                        view.requestKnowledgeListError(e)
                    }
                })
    }

    private fun transformToWrapperList(dataList: List<Knowledge>): MutableList<KnowledgeDataWrapper> {
        val list = ArrayList<KnowledgeDataWrapper>()
        // Each top-level record is wrapped recursively, and the built roots are handed to
        // tileNodeListTo, which fills list.
        dataList.map { transformToNodeData(null, it) }.tileNodeListTo(list)
        return list
    }

    /**
     * 转换为树形结构数据
     */
    private fun transformToNodeData(parent: KnowledgeDataWrapper?, data: Knowledge): KnowledgeDataWrapper {
        //递归包装子节点，完成后将原始数据的子节点置空
        return KnowledgeDataWrapper(data, parent, null).apply {
            // Children are wrapped depth first with this node as their parent; the raw Children
            // list is then cleared, which changes the input Knowledge objects.
            children = data.Children?.map { transformToNodeData(this, it) }
            //清理，不需要保留
            data.Children = null
        }
    }

    fun getView(): KnowledgeView = view
}

/*
 * Fetches a textbook's chapter tree, turns each chapter into a linked ChapterNodeVM node, and
 * passes the list through tileNodeList. It reports start, result and error to the view it was
 * given.
 */
package ucux.mdl.belmerex.ui.share.chapter.chapter

import rx.Subscription
import ucux.core.content.net.base.apiScheduler
import ucux.entity.sws.common.Chapter
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.common.widget.treelist.data.tileNodeList
import ucux.mdl.belmerex.api.SwsCommonApi
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM

open class ChapterPresenter(open val view: ChapterContentView) {


    /**
     * The returned Subscription lets the caller cancel the request. A null chapter list stays null
     * through the map, and each top-level chapter becomes a node with a null parent.
     */
    fun getChapterList(textBookID: Long): Subscription {

        val observable = SwsCommonApi.getChapterList(
                textBookID, 1)
                .map { it?.map { transformToNodeData(null, it) }?.tileNodeList() }

        return apiScheduler(observable).subscribe(object : ApiSubscriber<List<ChapterNodeVM>?>() {
            override fun onStart() {
                view.renderRequestChapterListProcess()
            }

            override fun onNext(result: List<ChapterNodeVM>?) {
                view.renderRequestChapterListResult(result)
            }

            override fun onError(e: Throwable?) {
                view.renderRequestChapterListError(e)
            }
        })
    }

    /**
     * The conversion recurses down the tree, giving each child the node being built (this inside
     * apply) as its parent. When Children is null, children stays null.
     */
    protected fun transformToNodeData(parent: ChapterNodeVM?, data: Chapter): ChapterNodeVM {

        return ChapterNodeVM(data, parent, null).apply {
            this.children = data.Children?.map { transformToNodeData(this, it) }
        }
    }

}

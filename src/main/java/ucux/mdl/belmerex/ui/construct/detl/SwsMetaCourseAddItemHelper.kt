/*
 * Sorts each selected item by whether its knowledge points are already downloaded, then passes
 * control to a download step and reports the final lists. start() clears the state and calls
 * onMetaItemDownloadStart. It then builds an Observable that queries every item's status and waits
 * on a CountDownLatch until each item has reported. Next it emits one Unit into
 * SwsMetaCourseAddItemDownloadFunc, which receives this helper and totalSize. The shared lists and
 * currentIndex are mutated from engine callbacks and read again by that step and by the final
 * subscriber.
 */
package ucux.mdl.belmerex.ui.construct.detl

import com.belmerex.api.BelmerexEventHandler
import halo.common.android.util.logD
import rx.Observable
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM
import java.util.concurrent.CountDownLatch

class SwsMetaCourseAddItemHelper(val callBack: MetaDetalDownloadCallback, val selected: List<MetaDetlVM>) {

    val TAG = "SwsMetaCourseAddItemHelper"

    // 需要下载的数据
    val needDownloadList: MutableList<MetaDetlVM> = mutableListOf();
    /**
     * Items that are already downloaded or count as finished successfully; the final result
     * callback receives this list.
     */
    val successList: MutableList<MetaDetlVM> = mutableListOf();
    /**
     * Items with no kpList, a failed engine call or an exception during the per-item check.
     */
    val failedList: MutableList<MetaDetlVM> = mutableListOf();
    /**
     * Counts only items settled as success or failed during the check; items moved to
     * needDownloadList do not advance it, so the progress value stays where it was for them.
     */
    var currentIndex = 0


    /**
     * 重置所有参数
     */
    private fun reset() {
        needDownloadList.clear();
        successList.clear();
        failedList.clear();
        isStart = false
        currentIndex = 0
    }

    /**
     * Only reset() clears this flag, and start() calls reset() before setting it to true again, so
     * any later start() returns at the guard.
     */
    private var isStart = false
    /**
     * 下载动作
     */
    fun start() {

        if (isStart) return
        reset();
        isStart = true
        // The floor of 1 avoids dividing by zero when selected is empty. With 4 items, the second
        // settled item reports 2*100/4 = 50.
        val totalSize = Math.max(1, selected.size)

        callBack.onMetaItemDownloadStart()

        val observable = Observable.create<Unit> { subscriber ->
            subscriber.onStart();
            // 每个知识点检测结束时计数一次
            val latch = CountDownLatch(selected.size)

            logD("检测知识点是否已下载流程", TAG)
            selected.forEach {
                try {

                    logD("开始检测 知识点${it.MetaName}", TAG)

                    val kpList = it.kpList
                    // A missing kpList cannot be queried, so the item fails at once and still
                    // advances the progress.
                    if (kpList == null) {
                        logD("开始检测 知识点${it.MetaName}kplist == null 视为下载失败", TAG)
                        failedList.add(it)
                        latch.countDown()
                        currentIndex++
                        callBack.onMetaItemDownloadProcess(it, currentIndex * 100 / totalSize, false)
                    } else {
                        logD("开始检测 获取知识点${it.MetaName}下载状态", TAG)

                        // The status query is wrapped in a lambda and passed to
                        // BelmerexMgr.onEngineInitRun instead of being called here.
                        val invoke = {
                            BelmerexMgr.getAddKnowledgesStatus(kpList, object : BelmerexEventHandler {
                                override fun onBelmerexEventHandler(p0: Int, p1: Any?) {
                                    try {
                                        // Code 0 marks the item as already present. Any other code
                                        // queues it for download without reporting progress.
                                        if (p0 == 0) {
                                            logD("开始检测 知识点${it.MetaName}已下载，不用再次下载", TAG)
                                            successList.add(it)
                                            latch.countDown()
                                            currentIndex++
                                            callBack.onMetaItemDownloadProcess(it, currentIndex * 100 / totalSize, true)
                                        } else {
                                            logD("开始检测 知识点${it.MetaName}未已下载，需要下载", TAG)
                                            needDownloadList.add(it)
                                            latch.countDown()
                                        }
                                    } catch (e: Exception) {
                                        // A throw inside the handler queues the item for download
                                        // instead of failing it.
                                        e.printStackTrace()
                                        logD("开始检测 知识点${it.MetaName}状态检测异常，需要下载", TAG)
                                        needDownloadList.add(it)
                                        latch.countDown()
                                    }
                                }
                            })
                        }

                        // 引擎未初始化就先初始化
                        BelmerexMgr.onEngineInitRun(object : BelmerexMgr.InvokeEngineMethodCallBack {
                            override fun onEngineMethodInvokeFailed(msg: String) {
                                // A failed engine invocation marks the item failed and reports
                                // progress with isSuccess false.
                                logD("开始检测 获取知识点${it.MetaName}状态失败，视为下载失败", TAG)
                                failedList.add(it)
                                latch.countDown()
                                currentIndex++
                                callBack.onMetaItemDownloadProcess(it, currentIndex * 100 / totalSize, false)
                            }

                            override fun onEngineMethodInvokePrepare(msg: String) {

                            }

                            override fun onEngineMethodInvokeSuccess() {

                            }
                        }, invoke)
                    }


                } catch (e: Exception) {
                    // Despite the log text, this path adds the item to failedList and not to
                    // needDownloadList.
                    logD("开始检测 知识点${it.MetaName}状态检测异常2，需要下载", TAG)
                    failedList.add(it)
                    latch.countDown()
                    currentIndex++
                    callBack.onMetaItemDownloadProcess(it, currentIndex * 100 / totalSize, false)
                }
            }

            // Blocks the subscribing thread until every item's check has counted down.
            if (latch.count > 0) {
                latch.await()
            }


            // The single Unit triggers the flatMap download step, which reads needDownloadList
            // from this helper.
            subscriber.onNext(Unit);
            subscriber.onCompleted();
        }.flatMap(SwsMetaCourseAddItemDownloadFunc(this, totalSize));

        apiScheduler(observable)
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        logD("流程结束onError total=${selected.size} success=${successList.size} failed=${failedList.size}", TAG)
                        // Errors still report the lists as they stand at that moment.
                        callBack.onMetaItemDownloadResult(selected, successList, failedList)
                    }

                    override fun onNext(result: Any?) {
                        logD("流程结束onNext total=${selected.size} success=${successList.size} failed=${failedList.size}", TAG)
                        super.onNext(result)
                        // Runs once per value emitted by the download step, reporting the same
                        // shared lists each time.
                        callBack.onMetaItemDownloadResult(selected, successList, failedList)
                    }
                })
    }


    /**
     * 知识点下载事件回调
     */
    interface MetaDetalDownloadCallback {

        /**
         * 下载前调用
         */
        fun onMetaItemDownloadStart()

        /**
         * 下载进度回调
         * @param process 进度百分制
         */
        fun onMetaItemDownloadProcess(item: MetaDetlVM, process: Int, isSuccess: Boolean)

        /**
         * 下载结果回调
         * @param total 下载对象总列表
         * @param successList 成功列表
         * @param failed 失败列表
         */
        fun onMetaItemDownloadResult(total: List<MetaDetlVM>, successList: List<MetaDetlVM>, failed: List<MetaDetlVM>)
    }


}

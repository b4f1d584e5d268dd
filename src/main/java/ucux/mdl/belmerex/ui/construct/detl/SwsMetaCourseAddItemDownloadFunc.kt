/*
 * Turns the helper's list of items still to download into an Observable that downloads them one at
 * a time. For each item it waits for the engine through BelmerexMgr.onEngineInitRun, then runs
 * SwsMetaCourseAddItemDownloadTask. Every outcome puts the item in the helper's successList or
 * failedList and advances currentIndex, which gives the percent passed to the helper's callBack.
 * totalSize is the divisor for that percent, so it must be non-zero whenever there are items to
 * download.
 */
package ucux.mdl.belmerex.ui.construct.detl

import halo.common.android.util.logD
import rx.Observable
import rx.functions.Func1
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM
import java.util.concurrent.CountDownLatch

/**
 * 知识点下载适配器
 */
internal class SwsMetaCourseAddItemDownloadFunc(val helper: SwsMetaCourseAddItemHelper, val totalSize: Int) : Func1<Unit, Observable<*>> {
    override fun call(u: Unit): Observable<*> {
        // The size is read once and the buffer below depends on it, so needDownloadList must not
        // change while the chain runs.
        val size = helper.needDownloadList.size
        logD("开始下载知识点流程", helper.TAG)
        return if (size > 0) {
            logD("开始下载知识点流程 size=" + size, helper.TAG)
            // buffer(size) gathers all per-item results into one list, so downstream sees a single
            // emission after every item has finished.
            Observable.from<MetaDetlVM>(helper.needDownloadList).map(object : DownloadStep(this) {
                // The await at the end blocks the thread that runs this step for as long as the
                // item takes.
                override fun call(meta: MetaDetlVM) {
                    logD("开始下载知识点流程 下载知识点" + meta.MetaName, helper.TAG)
                    // The map step blocks its worker thread until the latch is counted down, so
                    // items are downloaded strictly one after another; the failure callback counts
                    // down, and the latch is also handed to the download task so the success path can
                    // release it.
                    val latch = CountDownLatch(1)
                    BelmerexMgr.onEngineInitRun(object : BelmerexMgr.InvokeEngineMethodCallBack {
                        override fun onEngineMethodInvokePrepare(msg: String) {
                        }

                        override fun onEngineMethodInvokeFailed(msg: String) {
                            logD("开始下载知识点流程 下载知识点${meta.MetaName}失败，sdk错误，视为下载失败", helper.TAG)
                            helper.failedList.add(meta)
                            latch.countDown()
                            // currentIndex counts finished items of either outcome; with totalSize
                            // 4, the third finished item reports 3 * 100 / 4 = 75.
                            helper.currentIndex++
                            helper.callBack.onMetaItemDownloadProcess(meta, helper.currentIndex * 100 / totalSize, false)
                        }

                        override fun onEngineMethodInvokeSuccess() {
                        }
                    }, SwsMetaCourseAddItemDownloadTask(this, meta, latch))
                    // 阻塞直到该知识点处理结束
                    latch.await()
                }
            }).buffer(size)
        } else {
            logD("开始下载知识点流程 没有需要下载的知识点", helper.TAG)
            // With nothing to download, one Unit is still emitted so the chain continues.
            Observable.just(Unit)
        }
    }
}

/**
 * The per-item download step of SwsMetaCourseAddItemDownloadFunc above; the download callback reaches the helper
 * through owner.
 */
internal abstract class DownloadStep(val owner: SwsMetaCourseAddItemDownloadFunc) : Func1<MetaDetlVM, Unit>

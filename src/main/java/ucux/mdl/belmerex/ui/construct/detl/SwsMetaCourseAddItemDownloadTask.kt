/*
 * Runs one item's download through BelmerexMgr.downloadKnowledge and sorts the SDK's event codes:
 * 0 is success, 1 is progress, and any other code is failure. On a final outcome it records the
 * item in the helper's success or failed list, releases the latch that the waiting map step is
 * blocked on, and advances currentIndex to report the percent done. The helper and totalSize are
 * reached through inner.owner.
 */
package ucux.mdl.belmerex.ui.construct.detl

import com.belmerex.api.BelmerexEventHandler
import halo.common.android.util.logD
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM
import java.util.concurrent.CountDownLatch

/**
 * Downloads one item's knowledge points. The caller passes the latch, and this counts it down once
 * when the download ends in success or failure.
 */
internal class SwsMetaCourseAddItemDownloadTask(val inner: DownloadStep, val vm: MetaDetlVM, val latch: CountDownLatch) : () -> Unit {
    override fun invoke() {
        // Relies on the check step having put only items with a non-null kpList into
        // needDownloadList.
        BelmerexMgr.downloadKnowledge(vm.kpList!!, object : BelmerexEventHandler {
            override fun onBelmerexEventHandler(p0: Int, p1: Any?) {
                when (p0) {
                    0 -> {
                        logD("开始下载知识点流程 下载知识点${vm.MetaName}成功", inner.owner.helper.TAG)
                        inner.owner.helper.successList.add(vm)
                        latch.countDown()
                        inner.owner.helper.let { x ->
                            x.currentIndex++
                            x.callBack.onMetaItemDownloadProcess(vm, x.currentIndex * 100 / inner.owner.totalSize, true)
                        }

                    }
                    // Code 1 is an in-progress notice that may arrive many times, so it must not
                    // touch the latch or the lists.
                    1 -> {
                        logD("开始下载知识点流程 知识点${vm.MetaName}下载中 ：data=$p1", inner.owner.helper.TAG)
                    }
                    else -> {
                        // Any code other than 0 or 1 is final, so this one call both lists the
                        // item and releases the latch. The percent still advances, so a failed
                        // item counts toward 100.
                        logD("开始下载知识点流程 下载知识点${vm.MetaName}失败", inner.owner.helper.TAG)
                        inner.owner.helper.failedList.add(vm)
                        latch.countDown()

                        inner.owner.helper.let { x ->
                            x.currentIndex++
                            x.callBack.onMetaItemDownloadProcess(vm, x.currentIndex * 100 / inner.owner.totalSize, false)
                        }
                    }
                }
            }
        })
    }
}

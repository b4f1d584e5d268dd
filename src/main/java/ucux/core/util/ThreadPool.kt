/*
 * Shared fixed-size executor, created on first use. Tasks queue while all of its threads are busy.
 */
package ucux.core.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.jvm.JvmStatic

object ThreadPool {

    private val _service: ExecutorService by lazy {
        val cpus = Runtime.getRuntime().availableProcessors()
        // Uses half the CPU count with a minimum of 2, so 8 cores give 4 threads and 2 cores give
        // 2.
        Executors.newFixedThreadPool(Math.max(cpus / 2, 2))
    }

    @JvmStatic
    fun execute(task: Runnable) {
        _service.execute(task)
    }

    @JvmStatic
    fun shutdown() {
        // The lazy instance is never recreated, so execute calls after this are rejected.
        _service.shutdown()
    }

}

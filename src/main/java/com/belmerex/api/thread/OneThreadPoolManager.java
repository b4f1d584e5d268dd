/*
 * Lazily fills a process-wide singleton at class load and wraps its ThreadPoolExecutor. There is
 * one core thread, an unbounded queue, and the label "one" for the thread factory. Because the
 * queue never fills, no thread beyond the core is started, and tasks run one at a time in the
 * order execute receives them. Null runnables are ignored by both methods.
 */
package com.belmerex.api.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OneThreadPoolManager {

    private ThreadPoolExecutor executor;

    private static final int CORE_POOL_SIZE = 1;

    private static final long KEEP_ALIVE_TIME = 30;

    private static OneThreadPoolManager mInstance = new OneThreadPoolManager();

    public static OneThreadPoolManager getInstance() {
        return mInstance;
    }

    /**
     * create the thread pool
     */
    private OneThreadPoolManager() {
        int maximumPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        BelmerexDefaultThreadFactory threadFactory = new BelmerexDefaultThreadFactory("one");
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                maximumPoolSize,
                KEEP_ALIVE_TIME,
                TimeUnit.HOURS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory,
                new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * AbortPolicy can only reject here after shutdown, since the LinkedBlockingQueue has no
     * capacity limit.
     */
    public void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        executor.execute(runnable);
    }

    /**
     * Only tasks still waiting in the queue can be taken out; the removal result is discarded.
     */
    public void remove(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        executor.remove(runnable);
    }
}

/*
 * Holds one ThreadPoolExecutor, created eagerly along with the class, and exposes only submit and
 * remove for it.
 */
package com.belmerex.api.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * General shared pool for the SDK's background work; unlike the single-thread pools it runs
 * up to one task per processor (plus one) at a time.
 */
public class BelmerexThreadPoolManager {

    private ThreadPoolExecutor executor;

    private static final long KEEP_ALIVE_TIME = 30;

    private static BelmerexThreadPoolManager mInstance = new BelmerexThreadPoolManager();

    public static BelmerexThreadPoolManager getInstance() {
        return mInstance;
    }

    /**
     * create the thread pool
     */
    private BelmerexThreadPoolManager() {
        // On 4 processors this gives 5 core threads and a maximum of 9; because the queue is
        // unbounded, tasks beyond the busy core threads wait in line instead of starting extra
        // threads.
        int corePoolSize = Runtime.getRuntime().availableProcessors() + 1;
        int maximumPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        BelmerexDefaultThreadFactory threadFactory = new BelmerexDefaultThreadFactory("pool");
        executor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory,
                new ThreadPoolExecutor.AbortPolicy());
        // Core threads also end after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        executor.execute(runnable);
    }

    public void remove(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Only a task still waiting in the queue can be taken out; a task that is already running
        // is not stopped.
        executor.remove(runnable);
    }
}

/*
 * One lazily created instance, shared by the whole process, owns both executors. Submitting
 * returns at once and gives no result or future back.
 */
package ucux.core.mgr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work: start() on a shared pool, startSingle() one task after another on a
 * single thread, so tasks that must not overlap keep their order.
 */
public class ThreadPoolManager {

    private static volatile ThreadPoolManager sInstance;

    public static ThreadPoolManager getInstance() {
        // Double-checked locking: the volatile field publishes the finished instance, and the
        // second check stops two racing threads from creating two managers.
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (sInstance == null)
                    sInstance = new ThreadPoolManager();
            }
        }
        return sInstance;
    }

    private final ExecutorService mPool;
    private final ExecutorService mSingle;

    private ThreadPoolManager() {
        int cpus = Runtime.getRuntime().availableProcessors();
        // Twice the processor count, at least four threads: 4 cores give 8 threads, and 1 core
        // gives 4.
        mPool = Executors.newFixedThreadPool(Math.max(cpus * 2, 4));
        mSingle = Executors.newSingleThreadExecutor();
    }

    public void start(Runnable runnable) {
        mPool.execute(runnable);
    }

    public void startSingle(Runnable runnable) {
        mSingle.execute(runnable);
    }
}

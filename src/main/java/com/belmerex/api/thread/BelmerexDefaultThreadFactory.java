/*
 * Creates named, non-daemon, normal-priority threads for a pool; each factory instance numbers its
 * threads from 1 upward.
 */
package com.belmerex.api.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool threads "belmerex-&lt;name&gt;-&lt;n&gt;" so the pools can be told apart in traces.
 */
public class BelmerexDefaultThreadFactory implements ThreadFactory {

    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public BelmerexDefaultThreadFactory(String name) {
        namePrefix = "belmerex-" + name + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
        // A new thread copies daemon status and priority from the thread that creates it, so both
        // are reset here; as non-daemon threads, pool threads keep the JVM running while they
        // live.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}

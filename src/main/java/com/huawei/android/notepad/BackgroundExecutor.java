/*
 * Holds one process-wide scheduled thread pool that callers reach through getInstance, either
 * handing it plain Runnables through execute or taking the ScheduledExecutorService itself to
 * schedule delayed or repeating work.
 */
package com.huawei.android.notepad;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * BackgroundExecutor
 *
 */
public final class BackgroundExecutor {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * Two threads per reported core plus one; on a 4-core device this gives 4 * 2 + 1 = 9 core
     * threads.
     */
    private static final int poolSize = cpuCount * 2 + 1;

    private static volatile BackgroundExecutor sInstance = new BackgroundExecutor();

    private static final Object mLock = new Object();

    private final ScheduledExecutorService scheduledExecutor;

    private BackgroundExecutor() {
        scheduledExecutor = Executors.newScheduledThreadPool(poolSize);
    }

    /**
     * get BackgroundExecutor Instance
     *
     * @return BackgroundExecutor Instance
     */
    public static BackgroundExecutor getInstance() {
        synchronized (mLock) {
            if (null == sInstance) {
                sInstance = new BackgroundExecutor();
            }
            return sInstance;
        }
    }

    /**
     * exec run.
     *
     * @param run Runnable run
     */
    public final void execute(Runnable run) {
        // A null Runnable is dropped silently instead of reaching the pool.
        if (null != run) {
            scheduledExecutor.execute(run);
        }
    }

    /**
     * get ScheduledExecutorService.
     *
     * @return ScheduledExecutorService Object
     */
    public final ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }
}

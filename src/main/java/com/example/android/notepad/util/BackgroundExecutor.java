/*
 * Runs submitted tasks on one shared background thread. The single instance wraps a
 * ThreadPoolExecutor with one core thread, one maximum thread and an unbounded queue, so tasks run
 * one at a time in the order they were queued.
 */
package com.example.android.notepad.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <线程池>.
 */
public final class BackgroundExecutor {
    private static BackgroundExecutor instance = new BackgroundExecutor();

    /* 初始化线程数 */
    private int corePoolSize = 1;

    private long keepAliveTime = 1;

    private TimeUnit keepAliveUnit = TimeUnit.HOURS;

    /**
     * Field initializers run in textual order, so this copies the core size of 1 that is already
     * set.
     */
    private int maxPoolSize = corePoolSize;

    private ThreadPoolExecutor threadPool;

    private BackgroundExecutor() {
        threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, keepAliveUnit,
            new LinkedBlockingQueue<>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * <BackgroundExecutor instance>
     *
     * @return BackgroundExecutor
     */
    public static BackgroundExecutor getInstance() {
        return instance;
    }

    /**
     * <线程池>
     *
     * @param r Runnable
     */
    public final void execute(Runnable r) {
        threadPool.execute(r);
    }
}

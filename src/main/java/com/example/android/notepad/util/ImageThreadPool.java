package com.example.android.notepad.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for image work (decoding and resizing pictures that go into notes), so that a
 * batch of shared images is handled a few at a time.
 */
public final class ImageThreadPool {
    /**
     * At most three images are worked on at once; further tasks wait in the pool's unbounded
     * queue.
     */
    private static final int POOL_SIZE = 3;

    private static ImageThreadPool instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);

    private ImageThreadPool() {
    }

    /**
     * Synchronized so that concurrent first calls never create two pools.
     */
    public static synchronized ImageThreadPool getInstance() {
        if (instance == null) {
            instance = new ImageThreadPool();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

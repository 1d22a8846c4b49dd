/*
 * Holds decoded bitmaps in an LRU cache measured in bytes, with a limit of one eighth of the
 * maximum heap. Entries beyond that limit are evicted least recently used first.
 */
package com.example.android.notepad.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmap cache shared through HwNotePadApplication, keyed by file path or URL.
 */
public final class SyncManager {
    private static final int CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);

    private final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public Bitmap getBitmap(String key) {
        // Null keys are filtered here because LruCache rejects them.
        return key == null ? null : bitmapCache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            bitmapCache.put(key, bitmap);
        }
    }

    public void saveBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    public void remove(String key) {
        if (key != null) {
            bitmapCache.remove(key);
        }
    }
}

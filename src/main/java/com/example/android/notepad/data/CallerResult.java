package com.example.android.notepad.data;

import android.annotation.SuppressLint;

import java.util.HashMap;

/**
 * 计数容器
 *
 */
final class CallerResult {
    /**
     * 类型 0 的数量
     */
    int failCount = 0;
    /**
     * 类型 1 的数量
     */
    int successCount = 0;
    /**
     * 类型 2 的数量
     */
    int skipCount = 0;
    /**
     * Id 映射表
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Long, Long> idMap = new HashMap<Long, Long>();

    /**
     * put
     *
     * @param key   键
     * @param value 值
     */
    public final void mapId(long key, long value) {
        // A repeated key replaces its earlier value; keys and values are boxed as Long.
        idMap.put(key, value);
    }
}

package com.example.android.notepad.data;

/**
 * 计数回调接口
 *
 */
public interface CountListener {
    /**
     * 回调的计数方法
     *
     * @param budCount 计数类型
     */
    void onCount(int budCount);
}
